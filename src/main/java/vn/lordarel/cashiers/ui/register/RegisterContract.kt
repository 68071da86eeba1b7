/*
 * Links the register screen to its presenter: the view only toggles a loading state, and the
 * presenter adds nothing to BasePresenter.
 */
package vn.lordarel.cashiers.ui.register

import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object RegisterContract {
    interface View : MvpView, ActivityView {
        fun displayLoading(isShow: Boolean)
    }
    abstract class Presenter : BasePresenter<View>()
}
