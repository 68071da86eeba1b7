/*
 * Declares the view callbacks LauncherActivity implements and the presenter operations it calls.
 */
package vn.lordarel.cashiers.ui.launcher

import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object LauncherContract {

    /**
     * Navigation and progress callbacks that a presenter holding this view can invoke.
     */
    interface View : MvpView, ActivityView {
        fun goToLoginActivity()
        fun goToMainActivity()
        fun checkUsbPermission()
        fun showProgress(isShow: Boolean)
        fun goShop()
        fun goSelfOrderActivity()
        fun goRestaurant()
        fun goRetailActivity()
    }

    /**
     * The three operations that take lambdas deliver their results through them rather than
     * through return values, which goShop and goSelfOrderActivity rely on.
     */
    abstract class Presenter : BasePresenter<LauncherContract.View>() {
        abstract fun getOrCreateServerEventDefault(doSomeThing: (ServerEvents) -> Unit)
        abstract fun addServerEventDefault(doSomeThing: (ServerEvents) -> Unit)
        abstract fun checkVersion(action: (value: Boolean) -> Unit)
        abstract fun checkSession(baseActivity: BaseActivity)
        abstract fun clearCacheData()
    }
}
