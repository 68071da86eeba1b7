/*
 * Defines the cash-flow screen's contract: CashFlowActivityV2 implements View, and Presenter is a
 * BasePresenter over that View that declares two loading operations.
 */
package vn.lordarel.cashiers.ui.cashflowV2

import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.AccountingTransactionGroup
import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object CashFlowContractV2 {
    interface View : ActivityView, MvpView {
        fun goToEditableFragment(cashFlowResult: CastFlowResult)
        fun goToCashFlowListFragment()
        fun showLoadingDialog(isShow: Boolean)
        /**
         * Both dialog methods report the chosen radio id and its name through actionChoose.
         */
        fun showDialogAccountGroup(collection: List<AccountingTransactionGroup>, checkedId: Int, actionChoose: (Int, String) -> Unit)
        fun showDialogAccount(account: List<Account>, checkedId: Int, actionChoose: (Int, String) -> Unit)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun loadAccountingGroup()
        abstract fun loadPartnerList()
    }
}
