/*
 * Sets out the contract between the employee edit screen and its presenter: the presenter sends an
 * edited employee to the server, and the view receives the outcome as an error message, a success
 * or failure flag, progress-dialog changes and a request to refresh itself.
 */
package vn.lordarel.cashiers.ui.employee.fragment.employeeedit

import vn.lordarel.cashiers.data.model.EmployeeResult
import vn.lordarel.cashiers.ui.employee.EmployeeActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object EmployeeEditContract {
    interface View : MvpView {
        fun getParent():EmployeeActivity
        fun updateFragmentAfterChange(
        )
        fun showMessagePayResultHttp400(errorString: String, fromServer: Boolean)
        /**
         * EmployeeEditPresenter passes isTooFast = true on success and on failures whose message
         * contains "400" without "HTTP 400".
         */
        fun showUpdateData(isSuccess: Boolean, isTooFast: Boolean)
        fun showProcessDialog(isShow: Boolean)
        fun goToAuthorityFragment(employeeResult:EmployeeResult)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun updateAuthorityToServerAfterChange(employeeResult: EmployeeResult)
    }
}

/** The host screen (and its presenter) under the property names the callers read. */
val EmployeeEditContract.View.parent: EmployeeActivity get() = getParent()
