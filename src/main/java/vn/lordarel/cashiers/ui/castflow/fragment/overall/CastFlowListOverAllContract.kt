/*
 * Defines the two sides of the overall cash flow list screen. The presenter loads pages by offset,
 * and `reloadCastFlow` gives it a reload hook. The view receives rows, progress and refresh state,
 * the loaded/total counts, and summary sums. `parent` gives callers a property for the host
 * activity that `getParent` returns.
 */
package vn.lordarel.cashiers.ui.castflow.fragment.overall

import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.ui.castflow.CastFlowActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object CastFlowListOverAllContract {
    abstract class Presenter : BasePresenter<View>() {
        abstract fun loadCastFlow(offset: Int,isFirst: Boolean,filter: String,accountId: String)
        abstract fun reloadCastFlow()
    }

    interface View : MvpView {
        fun showCastFlowList(list: List<CastFlowResult>)
        fun displayProgress(isDisplay: Boolean)
        fun updateCount(current: Int,total: Int)
        fun showTotalForm(total: Int?)
        fun showCastFlowInformation(sumIncomeValue: Double?,sumIncomeOrderValue: Double?,sumOutcomeOrderValue: Double?,totalCustomers: Long?)
        fun getParent(): CastFlowActivity
        fun displayRefreshing(isDisplay: Boolean)
        /**
         * `isNotResult` has a default but sits before the required `isFirst`, so a caller that
         * leaves it out must pass `isFirst` by name.
         */
        fun updateUiByResult(isNotResult: Boolean = true, isFirst: Boolean)
    }
}

/** The host screen under the property name the callers read. */
val CastFlowListOverAllContract.View.parent: CastFlowActivity get() = getParent()
