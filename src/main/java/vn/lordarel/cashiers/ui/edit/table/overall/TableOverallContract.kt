/*
 * Declares the MVP contract for the room-group overview screen. The presenter either loads groups
 * or filters them through a SearchView. It pushes the results back through showRoomGroup or
 * showRoomGroupSearch, while initViewPager sets how many pages the pager keeps alive.
 */
package vn.lordarel.cashiers.ui.edit.table.overall

import androidx.appcompat.widget.SearchView

import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.ui.edit.table.TableActivity
import vn.lordarel.cashiers.ui.edit.table.TablePresenter
import vn.lordarel.cashiers.ui.edit.table.page.TableOverAllPage
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object TableOverallContract {
    interface View : MvpView {
        fun getParentPresenter(): TablePresenter
        fun getParent(): TableActivity
        fun getCurrentPage(): TableOverAllPage?
        fun showRoomGroup(roomGroups : List<RoomGroup>)
        fun initViewPager(pagerLimit : Int)
        fun showRoomGroupSearch(roomGroups : List<RoomGroup>)

    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun searchRoom(searchView : SearchView)
        abstract fun loadRoomGroups()
    }
}
