/*
 * Defines the MVP pair for the supplier group screen: a View offering the progress dialog and
 * navigation to the list or a group's detail, and a Presenter bound to it.
 */
package vn.lordarel.cashiers.ui.groupsupplier

import vn.lordarel.cashiers.data.model.GroupMember
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object SupplierGroupContract {
    interface View : MvpView ,ActivityView {
        fun showProcessDialog(isShow: Boolean)
        fun goToSupplierGroupFragment()
        fun goToSupplierGroupDetail(position: Int,supplierGroup: GroupMember )
    }

    abstract class Presenter : BasePresenter<SupplierGroupContract.View>()
}
