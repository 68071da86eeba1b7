/*
 * Declares both sides of the CastFlow detail screen: the View operations a presenter calls to show
 * a record, progress and refresh state, load errors, save outcomes and partner suggestions, and
 * the Presenter operations the screen triggers to load, save, transfer and list partners.
 * Presenters reach shared data and dialogs through the host activity that getParent returns.
 */
package vn.lordarel.cashiers.ui.castflow.fragment.details

import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.ui.castflow.CastFlowActivity
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object CastFlowDetailContract {
    interface View : MvpView {
        fun showCastFlowDetail(castFlowResult: CastFlowResult)
        fun showNewCastFlowDetail(castFlowResult: CastFlowResult)
        fun displayProgress(isDisplay: Boolean)
        fun displayRefreshing(isDisplay: Boolean)
        fun showErrorLoad()
        fun getParent(): CastFlowActivity
        fun actionDeleteCastFlow()
        /**
         * In the shown presenter isTooFast is true on every success and on failures whose message
         * contains "400", and false on other failures.
         */
        fun showUpdateData(isSuccess: Boolean, isTooFast: Boolean)
        fun setAdapterAutoFillEditText(partners: List<Partner>)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun loadCastFlowDetail(castFlowResult: CastFlowResult)
        abstract fun loadDataPrinter(baseActivity: BaseActivity, castFlowResult: CastFlowResult)
        abstract fun postOnServer(castFlowResult: CastFlowResult)
        abstract fun loadPartnerList()
        abstract fun postOnServerTransfer(
            fromAccountId: Int?,
            toAccountId: Int?,
            amount: Double,
            description: String,
            toBranchId: Int?
        )
    }
}

/** The host screen under the property name the callers read. */
val CastFlowDetailContract.View.parent: CastFlowActivity get() = getParent()
