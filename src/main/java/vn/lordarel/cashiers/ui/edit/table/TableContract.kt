/*
 * Defines the MVP contract for a table (room) editing screen. The View handles detail and overview
 * navigation, group and time-product pickers, delete confirmation, and error or result messages.
 * The Presenter loads rooms for a room group.
 */
package vn.lordarel.cashiers.ui.edit.table

import io.reactivex.Observable
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object TableContract {

    interface View : MvpView, ActivityView {

        fun insertTableDetailFragment()

        fun updateTableDetailFragment(position: Int, room: Room)

        fun goTableOverAllFragment()

        fun showDialogProgress(isShow: Boolean)

        fun showMessageHandlerDataError()

        fun showMessageHandlerDeleteDataError(roomName: String)

        fun showMessageInputTableName()

        fun showDialogInputGroupName(actionAdd: (data: RoomGroup) -> Unit)

        fun showDialogConfirmDelete(doAction: () -> Unit)

        /**
         * The chosen RoomGroup comes back through actionChoose, not as a return value.
         */
        fun showDialogChooseGroupName(room: Room, roomGroups: List<RoomGroup>, actionChoose: (categorys: RoomGroup) -> Unit)

        fun showDialogChooseProductTime(room: Room, products: List<Product>, actionChoose: (product: Product) -> Unit)

        fun showMessagePayResultHttp400(errorString: String, fromServer: Boolean)

        fun showUpdateDataAddGroupRoom(isSuccess: Boolean, isTooFast: Boolean)

    }

    abstract class Presenter : BasePresenter<TableContract.View>() {

        /**
         * The list mixes types: TablePresenter fills it with RoomGroupSplit header entries
         * followed by Room items, so the receiver must check each element's type.
         */
        abstract fun getData(roomGroup: RoomGroup, showRoomData: (data: List<Any>) -> Unit)

        abstract fun getListRooms(roomGroup: RoomGroup): Observable<MutableList<Room>>
    }
}
