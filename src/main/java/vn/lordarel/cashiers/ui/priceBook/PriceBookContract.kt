/*
 * Splits the chooser into a View that only shows what it is given and a Presenter that fetches
 * pages by search text, default id and offset.
 */
package vn.lordarel.cashiers.ui.priceBook

import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

/**
 * The price book chooser: the price books in force, one page at a time, the current one marked.
 */
object PriceBookContract {

    interface View : MvpView, ActivityView {
        /** isFirst: the first page is empty (no price book at all), not the end of the list. */
        fun showPriceBookTreeViewEmpty(isFirst: Boolean)

        /**
         * isLoadMore says whether a further page may exist; PriceBookActivity stops requesting
         * pages when it is false.
         */
        fun showPriceBookTreeView(listTreeView: List<TreeView>, isLoadMore: Boolean)

        fun updateUIBySearch(isNotResult: Boolean, isFirst: Boolean)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun loadTreeView(keySearch: String, idTreeViewDefault: Int, offset: Int)

        abstract fun setChooseStateListTreeView(treeView: List<TreeView>, idTreeViewDefault: Int): List<TreeView>

        abstract fun loadOnlineTreeView()
    }
}
