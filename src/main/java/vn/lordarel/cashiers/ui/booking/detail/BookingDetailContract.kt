/*
 * Defines the booking detail MVP contract: an empty view interface and an abstract presenter typed
 * to it.
 */
package vn.lordarel.cashiers.ui.booking.detail

import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object BookingDetailContract {
    interface View : MvpView {

    }

    abstract class Presenter : BasePresenter<View>()
}
