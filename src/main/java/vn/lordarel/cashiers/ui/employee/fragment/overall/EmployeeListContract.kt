/*
 * Defines how the employee list screen and its presenter interact. The presenter loads pages by
 * offset and search key, reloads the list or wires up search, and drives the view's list content,
 * empty-result image, progress and refresh indicators and add-employee navigation.
 */
package vn.lordarel.cashiers.ui.employee.fragment.overall

import vn.lordarel.cashiers.data.model.EmployeeResult
import vn.lordarel.cashiers.ui.employee.EmployeeActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object EmployeeListContract {
    interface View : MvpView {
        fun getParent(): EmployeeActivity
        fun showListEmployee(employeeMember: List<EmployeeResult>, isFirst: Boolean)
        fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean)
        fun displayProgress(isDisplay: Boolean)
        fun displayRefreshing(isDisplay: Boolean)
        fun goToAddNewEmployee()
    }

    abstract class Presenter : BasePresenter<EmployeeListContract.View>() {
        abstract fun loadEmployeeList(offset: Int, isFirst: Boolean, keySearch: String)
        abstract fun reloadListEmployee()
        abstract fun searchEmployee()
    }
}
