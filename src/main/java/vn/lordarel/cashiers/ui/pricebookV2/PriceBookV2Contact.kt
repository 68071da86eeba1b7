/*
 * Declares the MVP contract for the price book screen. The View interface lists the navigation,
 * dialog and refresh calls that the screen exposes. The abstract Presenter, bound to that View
 * through BasePresenter, declares tree-view loading, price book creation and partner group
 * fetching.
 */
package vn.lordarel.cashiers.ui.pricebookV2

import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.data.model.PriceBook
import vn.lordarel.cashiers.data.model.PriceBookProductResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object PriceBookV2Contact {
    interface View : ActivityView, MvpView {
        fun goToSearchActivity(session: List<Product>)
        fun updateCurrentStateInListSearchProduct()
        fun goToPriceListDetailFragment(treeView: TreeView)
        fun goToAddNewPriceListFragment(partnerGroup: List<PartnerGroup>)
        fun goToPriceBookListFragment(treeView: TreeView)
        fun showAddNewPriceBookDialog()
        fun showProcessDialog(isShow : Boolean)
        fun updateFragmentAfterDelete(priceBookProductResult: PriceBookProductResult)
        /**
         * The caller supplies the callback that receives the chosen TreeView.
         */
        fun showChoosePriceBook(action : (TreeView) -> Unit)
    }

    abstract class Presenter : BasePresenter<View>() {

        /**
         * Results come back through action rather than a return value, and offset defaults to 0
         * for the first page.
         */
        abstract fun loadTreeView(
            keySearch: String,
            offset: Int = 0,
            action: (List<TreeView>) -> Unit
        )

        abstract fun addNewPriceBook(priceBook: PriceBook, actionDone : (TreeView) -> Unit)
        abstract fun getPartnerGroup()
    }
}
