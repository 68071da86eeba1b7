/*
 * Declares how the cash flow detail screen and its presenter talk to each other. The presenter's
 * save, delete and partner lookups report back through the callback passed into each call.
 * Accounting groups and detail data reach the screen through the View's show methods. The view
 * also exposes its host CashFlowActivityV2, which the extension property below wraps as parent.
 */
package vn.lordarel.cashiers.ui.cashflowV2.detail

import vn.lordarel.cashiers.data.model.AccountingTransactionGroup
import vn.lordarel.cashiers.data.model.AccountingTransactionGroupPost
import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.ui.cashflowV2.CashFlowActivityV2
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object CashflowDetailContract {
    interface View : MvpView {
        fun updateUi()
        fun getParent(): CashFlowActivityV2
        fun setTitleActionBarByTypeUi()
        fun showAccountingGroup(listAccountGroup: List<AccountingTransactionGroup>)
        fun showCashFlowDetail(cashFlowResult: CastFlowResult)

    }
    abstract class Presenter :BasePresenter<View>(){
        /**
         * The action callback takes no arguments, so a caller learns only that the call finished,
         * not what was saved.
         */
        abstract fun addOrUpdateCashFlow(cashFlowResult: CastFlowResult,action:()->Unit)
        abstract fun deleteCashFlow(cashFlowResult: CastFlowResult,action:()->Unit)

        abstract fun searchPartner(keySearch:String,action:(List<Partner>)->Unit)
        /**
         * Unlike searchPartner, this also takes an offset, so results can be fetched page by page
         * for the same key.
         */
        abstract fun getPartnerList(keySearch:String,offset:Int,action:(List<Partner>)->Unit)
        abstract fun getAccountingGroup(cashFlowResult: CastFlowResult)
        abstract fun addAccountingGroup(accountingGroup: AccountingTransactionGroupPost,cashFlowResult: CastFlowResult)


    }


}

/** The host screen under the property name the callers read. */
val CashflowDetailContract.View.parent: CashFlowActivityV2 get() = getParent()
