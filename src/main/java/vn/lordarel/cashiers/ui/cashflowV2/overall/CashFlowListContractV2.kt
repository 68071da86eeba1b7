/*
 * Declares how the cash flow list screen and its presenter talk to each other. The presenter loads
 * pages by offset, filter and account id, then drives the view's progress, refresh indicator,
 * list, empty state and four overview totals. The parent property below reads the host
 * CashFlowActivityV2 from the view.
 */
package vn.lordarel.cashiers.ui.cashflowV2.overall

import vn.lordarel.cashiers.data.model.CastFlow
import vn.lordarel.cashiers.ui.cashflowV2.CashFlowActivityV2
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object CashFlowListContractV2 {
    interface View : MvpView {
        /**
         * isEmpty defaults to true, so a call that omits it shows the empty state.
         */
        fun updateUiByResult(isEmpty: Boolean = true, isFirst: Boolean)
        fun showCashFlowList(cashFlow: CastFlow)
        fun getParent(): CashFlowActivityV2
        fun showProgress(isShow: Boolean)
        fun displayRefresh(isDisplay: Boolean)
        fun showOverView(beginningFun: Double, totalRevenue: Double, totalExpenditure: Double, fundBalance: Double)
    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun loadCashFlowList(offset: Int, isFirst: Boolean, filter: String,accountId:String)
        abstract fun reloadCashFlow()
    }
}

/** The host screen under the property name the callers read. */
val CashFlowListContractV2.View.parent: CashFlowActivityV2 get() = getParent()
