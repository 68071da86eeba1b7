/*
 * Declares the contract between the order screen's view and its presenter. The View interface
 * lists what the screen must render: room groups, tables, totals, progress, serving text and
 * filter state. The abstract Presenter is typed to that View through BasePresenter and lists the
 * loading and filtering operations. Filter arguments here are integer codes taken from
 * OrderPresenter's filter constants.
 */
package vn.lordarel.cashiers.ui.main.fragment.order

import androidx.recyclerview.widget.RecyclerView
import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object OrderContract {

    interface View : MvpView {
        fun syncMessage(result: Boolean = false)
        fun showTableEmpty(isLoadFirst: Boolean, isGroupAll: Boolean)

        fun showGroup(list: List<RoomGroup>?)

        fun showGroupEmpty()

        fun showTable(list: List<Any>, filterText: String = "")

        fun showTableAction(rvRoom: RecyclerView, pos: Int, isLoadFirst: Boolean = true)

        fun showTableActionSwipeLeft(rvRoom: RecyclerView)

        fun showTableActionSwipeRight(rvRoom: RecyclerView)

        fun displayProgressDialog(isShow: Boolean)

        fun displayProgress(display: Boolean)

        fun reloadData(pos: Int, isLoadFirst: Boolean = true)

        fun updateUITimeData()

        fun onClickWhenParentMainActivity(room: Room)

        fun onClickWhenParentSplitActivity(room: Room)

        fun onClickWhenParentTransformActivity(room: Room)

        fun updateAllRoomsTotalMoney(formatPrice: String?)

        fun updateUiByResult(isNotResult: Boolean = true)

        fun updateTextServing(serving: List<Any>?)

        fun updateStateServing(typeClick: Int, isSearching: Boolean = true)
    }

    // Filter types: 10 = all, 11 = serving, 12 = empty
    abstract class Presenter : BasePresenter<View>() {
        /**
         * syncData takes the CashiersService as an argument, so each call supplies the service it
         * runs against.
         */
        abstract fun syncData(isGroupAll: Boolean, cashierService: CashiersService, date: Int, isLoadFirst: Boolean)

        abstract fun repeatLoadRoom()
        abstract fun loadGroups()

        /**
         * Only isLoadFirst and isEnableEventMonitor must be passed. date falls back to 0 and
         * typeClick to FILTER_NORMAL, so a bare call uses the all filter.
         */
        abstract fun loadRooms(
            date: Int = 0,
            isLoadFirst: Boolean,
            isEnableEventMonitor: Boolean,
            typeClick: Int = OrderPresenter.FILTER_NORMAL
        )

        abstract fun filterRooms(typeClick: Int)
        /**
         * Each filter variant defaults typeClick to its own constant, so filterRoomsGreen() with
         * no argument passes FILTER_GREEN; an explicit argument overrides that default.
         */
        abstract fun filterRoomsAll(typeClick: Int = OrderPresenter.FILTER_NORMAL)
        abstract fun filterRoomsGreen(typeClick: Int = OrderPresenter.FILTER_GREEN)
        abstract fun filterRoomsWhite(typeClick: Int = OrderPresenter.FILTER_WHITE)

    }
}
