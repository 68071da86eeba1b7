/*
 * Pairs a passive view with an abstract presenter for a screen that lists room groups, rooms and
 * room objects. The presenter's loaders take a group id and a first-load flag, and results come
 * back through the view's show, empty-state, progress and sync-message callbacks. The one
 * exception is loadGroups, which also hands its groups to a caller-supplied callback.
 */
package vn.lordarel.cashiers.ui.main.fragment.map

import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.data.model.RoomObject
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object MapContract {
        interface View : MvpView {
                fun displayProgress(isShow: Boolean)

                fun displayProgressDialog(isShow: Boolean)

                fun showGroup(groups: List<RoomGroup>)

                fun showGroupEmpty()

                fun showRoomObject(roomObjects: List<RoomObject>)

                fun showTable(rooms: List<Room>, isFirst: Boolean)

                fun showTableEmpty(isLoadFirst: Boolean, isGroupAll: Boolean)

                /**
                 * Callers that omit the flag pass true.
                 */
                fun updateUiByResult(isNotResult: Boolean = true)

                fun onClickWhenParentMainActivity(room: Room)

                fun showTableAction(position: Int, isLoadFirst: Boolean = true)

                fun showTableActionSwipeLeft()

                fun showTableActionSwipeRight()

                fun syncMessage(isDone: Boolean = false)

                fun updateTextHeader(rooms: List<Room>, totalAllRooms: Double)
        }

        abstract class Presenter : BasePresenter<View>() {

                /**
                 * idGroup defaults to 0 when omitted, while isLoadFirst has no default, so every
                 * caller must state it.
                 */
                abstract fun loadRooms(idGroup: Int = 0, isLoadFirst: Boolean)

                abstract fun loadGroups(actionDone: (groups: List<RoomGroup>) -> Unit)

                abstract fun loadRoomObjects(idGroup: Int)

                /**
                 * isSyncAll, idGroup and isLoadFirst are forwarded with the service the caller
                 * supplies.
                 */
                abstract fun syncData(
                        isSyncAll: Boolean,
                        service: CashiersService,
                        idGroup: Int,
                        isLoadFirst: Boolean
                )
        }
}
