/*
 * Declares the contract between the map setting screen and its presenter. The presenter loads room
 * groups, rooms and room objects, and saves or deletes them. The view redraws tables and room
 * objects and opens a table's detail screen. Callbacks passed to presenter methods tell the caller
 * when each operation has finished.
 */
package vn.lordarel.cashiers.ui.mapsetting

import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.data.model.RoomObject
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object MapSettingContract {
    interface View : MvpView, ActivityView {

        fun drawCurrentTable(room: Room)
        fun drawCurrentRoomObject(roomObject: RoomObject)
        fun gotoMapTableDetailFragment(room: Room)
        fun setToolBar()
        /**
         * isFirst is passed through from loadRooms, so the view knows whether this is the first
         * load for a group.
         */
        fun showTable(rooms: List<Room>, isFirst: Boolean)
        fun showRoomObject(roomObjects: List<RoomObject>)
        fun reloadRoom()
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun initOrderPermission()
        abstract fun loadGroups(actionDone: (rooms: List<RoomGroup>) -> Unit)
        abstract fun loadRooms(idGroup: Int, isFirst: Boolean)
        abstract fun loadRoomObjects(idGroup: Int)
        abstract fun addOrUpdateRoomObject(roomObject: RoomObject, doAction: () -> Unit)
        abstract fun updateRoom(room: Room, doAction: () -> Unit)
        /**
         * The callback reports whether the room object was actually deleted.
         */
        abstract fun deleteRoomObject(roomObject: RoomObject, doAction: (deleted: Boolean) -> Unit)
    }
}
