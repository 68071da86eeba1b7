/*
 * Defines the scheduler MVP contract: an empty view interface and an abstract presenter typed to
 * it.
 */
package vn.lordarel.cashiers.ui.booking.scheduler

import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object BookingSchedulerContract {
    interface View : MvpView {

    }

    abstract class Presenter : BasePresenter<View>()
}
