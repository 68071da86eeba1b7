/*
 * Defines the view–presenter contract for the paged serve-history list. The presenter loads a page
 * from an offset, flagging whether it is the first load. The view receives the items, the total
 * count, and progress and refresh indicator states.
 */
package vn.lordarel.cashiers.ui.historyOrder.fragment.historylist

import vn.lordarel.cashiers.ui.historyOrder.HistoryOrderProductActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object HistoryOrderListContract {

    interface View : MvpView {
        fun getParent(): HistoryOrderProductActivity

        fun displayProgress(isDisplay: kotlin.Boolean)

        /**
         * isNotResult defaults to true, so callers may pass only isFirst.
         */
        fun updateUiByResult(isNotResult: Boolean = true, isFirst: Boolean)

        fun showServeHistoryList(list: List<Any>, isFirst: Boolean)

        fun displayTotal(total: Int)
        fun displayRefreshing(isDisplay: Boolean)

    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun loadHistoryProductReturnList(offset: Int, isFirst: kotlin.Boolean)

    }
}
