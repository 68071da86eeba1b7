/*
 * Defines the MVP contract for the template screen. The view switches between the input and
 * preview fragments and toggles a progress dialog, and the presenter adds nothing to
 * BasePresenter.
 */
package vn.lordarel.cashiers.ui.edit.temp

import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object TempContract {
    interface View: MvpView, ActivityView {
        fun goTempInputFragment()
        fun goTempShowFragment(html: String)
        fun displayProgressDialog(isShow: Boolean)
    }

    abstract class Presenter: BasePresenter<View>()  {

    }
}
