/*
 * Defines the room-group screen's MVP pair: a View that switches between the overall and detail
 * fragments, and a Presenter bound to that View.
 */
package vn.lordarel.cashiers.ui.grouptable

import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object GroupTableContract {
    interface View: MvpView, ActivityView {

        fun goToOverallFragment()
        fun goToDetailFragment(roomGroup: RoomGroup)
    }
    abstract class Presenter: BasePresenter<View>()
}
