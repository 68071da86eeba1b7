/*
 * Defines the supplier detail screen's view, which reports through its host activity, and the
 * presenter operations for deleting or saving a supplier and for adding or loading supplier
 * groups.
 */
package vn.lordarel.cashiers.ui.supplier.fragment.detail

import vn.lordarel.cashiers.data.model.GroupMember
import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.ui.supplier.SupplierActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object SupplierDetailContract {

    interface View : MvpView {
        fun getParent(): SupplierActivity
        fun displayUITypeAction()
        fun showGroupName(groupName:String)
        fun handlerDoneAction()
        fun handlerSupplierBeforeSend()
    }
    abstract class Presenter : BasePresenter<View>() {
        abstract fun deleteSupplier(supplierResult : SupplierResult,doAction:()->Unit)
        abstract fun insertOrUpdateSupplier(supplierResult : SupplierResult,doAction:(supplierResult:SupplierResult)->Unit)
        abstract fun addNewSupplierGroup(groupMember: GroupMember, doAction: () -> Unit)
        /**
         * The supplier may be null and no callback is taken, so the result reaches the screen
         * through View.showGroupName.
         */
        abstract fun  getSupplierGroupList(supplierResult: SupplierResult?)
    }
}
