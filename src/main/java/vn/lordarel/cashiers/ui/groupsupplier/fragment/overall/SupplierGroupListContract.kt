/*
 * Declares the presenter and view roles of the supplier group list screen. The presenter loads
 * groups by type, search key, offset and filter, adds a group with a callback to run when done,
 * and drives a SearchView. The view renders lists, loading and empty states, and exposes its host
 * activity.
 */
package vn.lordarel.cashiers.ui.groupsupplier.fragment.overall

import androidx.appcompat.widget.SearchView

import vn.lordarel.cashiers.data.model.GroupMember
import vn.lordarel.cashiers.ui.groupsupplier.SupplierGroupActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object SupplierGroupListContract {

    abstract class Presenter : BasePresenter<View>() {
        /**
         * Offset counts the items already shown: the fragment passes 0 for a fresh list and the
         * current item count for a next page.
         */
        abstract fun loadSupplierGroup(
            type: Int?,
            keySearch: String,
            offset: Int,
            filter: String
        )

        abstract fun addNewSupplierGroup(
            supplierGroup: GroupMember,
            actionDone: () -> (Unit)
        )

        abstract fun searchGroup(searchView: SearchView)
    }

    interface View : MvpView {

        fun showGroupSupplierList(supplierGroup: List<GroupMember>)

        fun displayProgress(isDisplay: Boolean)

        fun displayRefreshing(isDisplay: Boolean)

        fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean)

        fun getParent(): SupplierGroupActivity

    }
}

/** The host screen (and its presenter) under the property names the callers read. */
val SupplierGroupListContract.View.parent: SupplierGroupActivity get() = getParent()
