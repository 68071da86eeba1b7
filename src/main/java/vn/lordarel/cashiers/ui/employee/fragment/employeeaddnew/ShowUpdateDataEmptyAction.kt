/*
 * No-op callback used where a () -> Unit action is required.
 */
package vn.lordarel.cashiers.ui.employee.fragment.employeeaddnew

object ShowUpdateDataEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
