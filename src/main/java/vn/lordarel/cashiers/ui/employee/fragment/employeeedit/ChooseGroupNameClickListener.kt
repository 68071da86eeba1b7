/*
 * Opens the group chooser with the fragment's default index and applies the choice: index 0 clears
 * isAdmin, index 1 sets it, and each case shows the matching string resource in etGroup.
 */
package vn.lordarel.cashiers.ui.employee.fragment.employeeedit

import android.view.View
import android.widget.TextView
import vn.lordarel.cashiers.R

class ChooseGroupNameClickListener(private val fragment: EmployeeEditFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.showChooseGroupName(fragment.default) { i, s ->
            fragment.requireView().findViewById<TextView>(R.id.etGroup).text = s
            // Saved so that the next click passes this choice back to showChooseGroupName.
            fragment.default = i

            // For any other index, the text s stays in etGroup and isAdmin is unchanged.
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
