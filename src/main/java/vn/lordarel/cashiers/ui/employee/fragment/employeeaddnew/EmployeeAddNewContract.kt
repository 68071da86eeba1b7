/*
 * Pairs the add-employee screen with its presenter, which submits a new employee and checks date
 * text against a pattern.
 */
package vn.lordarel.cashiers.ui.employee.fragment.employeeaddnew

import vn.lordarel.cashiers.data.model.EmployeeResult
import vn.lordarel.cashiers.ui.employee.EmployeeActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

class EmployeeAddNewContract {
    interface View : MvpView {
        /**
         * The presenter passes isTooFast true on success and on a non-"HTTP 400" error whose
         * message contains 400.
         */
        fun showUpdateData(isSuccess: Boolean, isTooFast: Boolean)
        fun checkBirthday() : Boolean
        fun showProcessDialog(isShow: Boolean)
        fun showMessagePayResultHttp400(errorString: String, fromServer: Boolean)
        val parent : EmployeeActivity
    }

    abstract class Presenter : BasePresenter<View>()  {
        abstract fun addNewEmployee(employeeResult: EmployeeResult)
        abstract fun isValidFormat(format: String, value: String): Boolean
    }
}
