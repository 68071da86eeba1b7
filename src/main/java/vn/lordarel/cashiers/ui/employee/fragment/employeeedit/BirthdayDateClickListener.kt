/*
 * Click listener that opens the parent's date dialog, stores the picked value in the fragment's
 * startDate, and writes its formatted form into the etBirthday field.
 */
package vn.lordarel.cashiers.ui.employee.fragment.employeeedit

import android.view.View
import android.widget.EditText
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.util.extension.convertToStringDateFormat

class BirthdayDateClickListener(private val fragment: EmployeeEditFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.parent.showDialogDateV2 {
            fragment.startDate = it
            fragment.requireView().findViewById<EditText>(R.id.etBirthday).setText(fragment.startDate?.convertToStringDateFormat())
        }
    }
}
