/*
 * Declares the MVP contract for a room detail screen. The View shows progress, completion and
 * error messages, and reaches its parent activity and presenter. The Presenter's room and group
 * operations report results through callbacks instead of return values.
 */
package vn.lordarel.cashiers.ui.edit.table.detail

import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.ui.edit.table.TableActivity
import vn.lordarel.cashiers.ui.edit.table.TablePresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object TableDetailContract {
    interface View : MvpView {
        fun showDialogProgress(isShow: Boolean)
        val parentPresenter: TablePresenter
        val parent: TableActivity
        fun handlerDoneAction()
        fun showMessageHandlerDataError()
        fun showMessageCheckInternet()
        fun showMessageHandlerDeleteDataError(roomName: String)
        fun displayUITypeAction()
        fun displayButton(typeScreen: Int)
  }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun getRoomGroupFollowId(room: Room, updateUI: () -> Unit)
        /**
         * Accepts Any, so each implementation decides which argument types it handles; the
         * callback receives the resulting Room.
         */
        abstract fun addOrUpdateRoom(room: Any, doAction: ( room : Room) -> Unit)
        abstract fun addRoomGroup(roomGroup: RoomGroup, action: (RoomGroup) -> Unit)
        abstract fun deleteRoom(room: Room, doAction: (Boolean) -> Unit)
    }
}
