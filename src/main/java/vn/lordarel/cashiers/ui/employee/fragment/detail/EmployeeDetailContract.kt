/*
 * Declares how the employee detail screen and its presenter work together: the presenter runs lock
 * and kick-out requests, then reports back through the view's dialog, refresh and result
 * callbacks.
 */
package vn.lordarel.cashiers.ui.employee.fragment.detail

import vn.lordarel.cashiers.data.model.EmployeeResult
import vn.lordarel.cashiers.ui.employee.EmployeeActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object EmployeeDetailContract {
    interface View : MvpView {
        fun updateFragmentAfterChange()
        fun goToEmployeeEditFragment(employeeResult: EmployeeResult)
        fun goToAuthorityFragment(employeeResult: EmployeeResult)
        fun showProcessDialog(isShow: Boolean)
        /**
         * isLockType tells the view whether the result came from a lock toggle (true) or from a
         * kick-out (false).
         */
        fun showUpdateData(isSuccess: Boolean, isLockType: Boolean)
        fun getParent(): EmployeeActivity
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun lockEmployee(
            employeeResult: EmployeeResult
        )

        abstract fun kickOutAccoutEmployee(id: Int)
    }
}

/** The host screen (and its presenter) under the property names the callers read. */
val EmployeeDetailContract.View.parent: EmployeeActivity get() = getParent()
