/*
 * Defines the view and presenter pair for the room-group overview screen. The presenter loads,
 * searches and adds room groups. It reports back only through the view's progress, refresh, list
 * and empty-state callbacks.
 */
package vn.lordarel.cashiers.ui.grouptable.overall

import androidx.appcompat.widget.SearchView
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.ui.grouptable.GroupTableActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object GroupTableOverallContract {

    interface View : MvpView {
        fun displayProgress(isDisplay: Boolean)
        fun displayRefreshing(isDisplay: Boolean)
        fun showGroupTableList(isFirst: Boolean, roomGroups: List<RoomGroup>)
        val parent: GroupTableActivity
        /**
         * isFirst marks a fresh first-page load rather than an appended page, and with isNotResult
         * it decides whether the empty state shows.
         */
        fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun loadTableGroup(isFirst: Boolean, keySearch: String)
        abstract fun searchTableGroup(searchView: SearchView)
        abstract fun addNewTableGroup(roomGroup: RoomGroup, action: () -> Unit)
    }
}
