/*
 * Pairs a room-group detail view with its presenter; since getListMemberOfRoom returns nothing,
 * loaded rooms can only reach the screen through view calls such as showDetailRoom.
 */
package vn.lordarel.cashiers.ui.grouptable.detail

import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.ui.grouptable.GroupTableActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object GroupTableDetailContract {
    interface View : MvpView {
        fun showDetailRoom(rooms: List<Room>)

        val parent: GroupTableActivity

        fun setTitleActionBarByUi()
    }

    abstract class Presenter : BasePresenter<View>() {

        /**
         * The action takes no arguments, so the caller learns only that deletion finished.
         */
        abstract fun deleteRoomGroup(roomGroup: RoomGroup, action: () -> Unit)
        abstract fun getListMemberOfRoom(roomGroupId: Int)
        /**
         * The callback hands back a RoomGroup, which need not be the one passed in.
         */
        abstract fun updateRoomGroup(roomGroup: RoomGroup, action: (roomGroup: RoomGroup) -> Unit)
    }
}
