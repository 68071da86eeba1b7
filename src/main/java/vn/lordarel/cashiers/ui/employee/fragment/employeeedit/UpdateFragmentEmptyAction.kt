/*
 * No-op callback used where a () -> Unit action is required.
 */
package vn.lordarel.cashiers.ui.employee.fragment.employeeedit

object UpdateFragmentEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
