/*
 * Declares how the authority-list screen and its presenter work together. The presenter loads an
 * employee's authority groups for a branch and uploads the checked entries. It reports back to the
 * screen through the View callbacks.
 */
package vn.lordarel.cashiers.ui.employee.fragment.authority

import vn.lordarel.cashiers.data.model.AuthorityItem
import vn.lordarel.cashiers.data.model.EmployeeResult
import vn.lordarel.cashiers.ui.employee.EmployeeActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object AuthorityListContract {
    interface View : MvpView {
        fun getParent(): EmployeeActivity
        fun showListAuthority(items: ArrayList<AuthorityItem>)
        fun updateFragmentAfterChange()
        /**
         * Receives true when the loaded list is empty.
         */
        fun updateUiByResult(empty: Boolean)
        fun displayProgress(isDisplay: Boolean)
        fun displayRefreshing(isDisplay: Boolean)
        /**
         * The presenter passes (true, true) after a successful upload, (false, true) when the
         * error message contains "400", and (false, false) for any other failure.
         */
        fun showUpdateData(isSuccess: Boolean, isFast: Boolean)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun loadAuthorityList(employeeResult: EmployeeResult, branchID: Int)
        abstract fun uploadAuthorityItem(
            employeeResult: EmployeeResult,
            authorityItems: List<AuthorityItem>,
            branchID: Int
        )
    }

}

/** The host screen (and its presenter) under the property names the callers read. */
val AuthorityListContract.View.parent: EmployeeActivity get() = getParent()
