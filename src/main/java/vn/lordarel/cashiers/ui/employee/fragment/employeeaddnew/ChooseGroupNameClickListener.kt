/*
 * Opens the group chooser and applies the choice: index 0 clears the employee's isAdmin flag,
 * index 1 sets it, and each case replaces the etGroup text with the matching string resource.
 */
package vn.lordarel.cashiers.ui.employee.fragment.employeeaddnew

import android.view.View
import android.widget.TextView
import vn.lordarel.cashiers.R

class ChooseGroupNameClickListener(private val fragment: EmployeeAddNewFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.showChooseGroupName { i, s ->
            fragment.requireView().findViewById<TextView>(R.id.etGroup).text = s

            // The text s set above remains in etGroup only when the index is neither 0 nor 1.
            when (i) {
                0 -> {
                    fragment.employeeResult.isAdmin = false
                    fragment.requireView().findViewById<TextView>(R.id.etGroup).text = fragment.resources.getString(R.string.nhan_vien)
                }
                1 -> {
                    fragment.employeeResult.isAdmin = true
                    fragment.requireView().findViewById<TextView>(R.id.etGroup).text = fragment.resources.getString(R.string.quan_ly)
                }
            }
        }
    }
}
