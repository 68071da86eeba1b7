/*
 * Pairs the supplier group detail view with its presenter: the presenter loads a group's member
 * suppliers page by page and deletes or updates the group, and the view shows the members and
 * their total count.
 */
package vn.lordarel.cashiers.ui.groupsupplier.fragment.detail

import vn.lordarel.cashiers.data.model.GroupMember
import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.ui.groupsupplier.SupplierGroupActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object SupplierGroupDetailContract {
    interface View : MvpView {
        fun setActionBarByUIType()
        fun showListMemberSupplierGroup(listSupplier: List<SupplierResult>)
        fun updateUiByResult(total: Int)
        fun handleDoneAction()
        /**
         * The presenter reads this host activity through the parent extension to show toasts and
         * the offline message.
         */
        fun getParent(): SupplierGroupActivity
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun getListMemberOfSupplierGroup(groupId: Int?, type: Int, offset: Int, isFirst: Boolean)
        abstract fun deleteSupplierGroup(groupMember: GroupMember, action: () -> Unit)
        abstract fun updateSupplierGroup(groupMember: GroupMember, action: () -> Unit)
    }
}

/** The host screen (and its presenter) under the property names the callers read. */
val SupplierGroupDetailContract.View.parent: SupplierGroupActivity get() = getParent()
