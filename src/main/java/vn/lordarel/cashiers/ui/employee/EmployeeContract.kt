/*
 * Defines the employee screen's view, with its list and detail navigation calls, and a presenter
 * type bound to that view through BasePresenter.
 */
package vn.lordarel.cashiers.ui.employee

import vn.lordarel.cashiers.data.model.EmployeeResult
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object EmployeeContract {

    interface View: MvpView {
        fun  goToEmployeeListFragment()

        fun  goToEmployeeDetailFragment(employeeResult : EmployeeResult)
    }

    abstract class Presenter: BasePresenter<View>()

}
