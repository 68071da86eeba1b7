/*
 * Defines the MVP contract for the CastFlow screen, pairing a View interface with an abstract
 * Presenter tied to it through BasePresenter. The view shows totals, opens detail and list
 * fragments, and hands selections from its filter dialogs back through callbacks. The presenter
 * takes totals to set and ids to delete, and returns loaded data through lambdas rather than
 * return values.
 */
package vn.lordarel.cashiers.ui.castflow

import androidx.appcompat.widget.SearchView
import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object CastFlowContract{
    interface View: ActivityView, MvpView {
        fun goToCastFlowDetailFragment(castFlowResult: CastFlowResult)
        fun goToCastFlowListOverAllFragment()
        fun showCastFlowInformation(primaryValueTotal: Double,ConfirmValueTotal: Double,DraftValueTotal: Double,primaryTotal: Long)
        fun updateFragmentAfterDelete(castFlowResult: CastFlowResult)
        fun showTotalCastFlow(total:Int)
        fun showCodeCastFlow(castFlowResult: CastFlowResult)
        fun actionDeteleteCastFlowItem(castFlowResult: CastFlowResult)
        fun setDate(transDate: String)
        fun showDialogFilter(actionChoose: (date: String, label: String) -> Unit)
        fun showDialogFilterPartner(actionChoose: (status: Int, label: Partner) -> Unit)
        fun showDialogLoading(isloading:Boolean)
        fun showAccountingTypeDialog()
        fun showProcessDialog(isShow: Boolean)
        fun showUpdateData(isSuccess : Boolean, isTooFast: Boolean)
    }

    abstract class Presenter : BasePresenter<View>(){
        /**
         * Every argument is nullable, so implementations must handle absent values.
         */
        abstract fun setValueCastFlow(lengthCast: Double?, valueCast: Double?, lengthCastOfMonth: Double?, totalInMonth: Long?)
        abstract fun setTotalCastFlow(total:Int?)
        abstract fun deleteCastFlow(castflowID:Int)
        abstract fun loadAccountingItemGroup(action: () -> Unit)

        /**
         * Takes the SearchView itself rather than a query string, and delivers results to action
         * as an untyped List<Any>.
         */
        abstract fun loadPartner(searchView: SearchView, action: (List<Any>) -> Unit)

        abstract fun loadPartnerListAll(action: (List<Any>) -> Unit)
    }
}
