/*
 * Defines the booking screen's MVP contract: a view that can show the scheduler fragment, and an
 * abstract presenter typed to that view.
 */
package vn.lordarel.cashiers.ui.booking

import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object BookingContract {
    interface View : MvpView, ActivityView {
        fun showBookingSchedulerFragment()
    }

    abstract class Presenter : BasePresenter<View>()
}
