/*
 * Declares the login screen's MVP pair. View is what the screen exposes to its presenter: field
 * errors, the raw EditText inputs, loading state, dialogs and navigation to the next screen.
 * Presenter is an abstract BasePresenter bound to that View; it validates input, signs in, loads
 * privileges, switches branch and syncs data. Results that arrive later come back through Boolean
 * callbacks rather than return values.
 */
package vn.lordarel.cashiers.ui.login

import android.content.Context
import android.widget.EditText
import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.model.Branch
import vn.lordarel.cashiers.data.model.Session
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object LoginContract {
    interface View : MvpView, ActivityView {
        fun showNameError()
        fun showPasswordError()
        fun showAccountError()
        fun getLoginLayout(): android.view.View
        fun setupDataFollowAccount(session: Session)
        fun displayButtonSelfOrder(): Boolean
        fun startAnimationLogo()
        fun displayLoading(isShow: Boolean)
        fun goRegisterActivity()
        fun goMainActivity()
        fun goRestaurant()
        fun goRetailActivity()
        fun goCallActivity()
        fun goSelfOrderActivity()
        fun getNameView(): EditText
        fun getAccountView(): EditText
        fun getPasswordView(): EditText
        fun goShop()
        fun showMessageSyncDataError()
        /**
         * The callback receives only a Boolean, not a host name string.
         */
        fun showChooseLastHostName(doSomething: (hostName: Boolean) -> Unit)
        fun showDialogChooseBranch(branchs: List<Branch>)
        fun showMessagePermission()
        /**
         * The result is nullable, so presenter code must handle a screen that has no service to
         * hand out.
         */
        fun getService(): CashiersService?
        fun showMessageFieldFnb()
    }

    abstract class Presenter : BasePresenter<LoginContract.View>() {
        abstract fun checkName(): Boolean
        abstract fun checkPassword(): Boolean
        abstract fun checkAccount(): Boolean
        abstract fun getPrivileges(session: Session)
        abstract fun setupInitialData(field: Int, action: (success: Boolean) -> Unit)
        /**
         * Overrides cannot change this default, so any call that omits isCorrect passes false.
         */
        abstract fun updateUIAndDataPermission(
            isCorrect: Boolean = false,
        )

        abstract fun singIn()
        abstract fun changeBranch(branchId: Int)
        abstract fun animationWaite()
        abstract fun syncAllData()
        abstract fun isTelephonyEnabled(context: Context): Boolean
        abstract fun syncTreeView()
        abstract fun forgotPassword(email: String, actionDone: (success: Boolean) -> Unit)
        abstract fun initFirstDataShop()
    }
}
