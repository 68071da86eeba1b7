/*
 * Sets the return's date and time in two steps. The parent's date dialog supplies a day, then a
 * 12-hour time picker starting at 00:00 supplies the hour and minute. The combined moment is shown
 * on the button and stored on the return record after convertToTimeZone.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.view.View
import android.widget.Button
import java.util.Calendar
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.util.extension.convertToStringDateTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone

internal class ReturnDateClickListener(
    private val fragment: ReturnProductEditDetailFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.parent.showDialogDateV2(true) { date ->
            val mTimePicker: TimePickerDialog = TimePickerDialog(
                fragment.parent, AlertDialog.THEME_HOLO_LIGHT,
                { _, hourOfDay, minute ->
                    val calendar = Calendar.getInstance()
                    // Starting from the picked date keeps its day, and only the hour and minute
                    // are replaced. Seconds and milliseconds stay as they were, so picking 14:30
                    // gives that day at 14:30.
                    calendar.time = date
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    calendar.set(Calendar.MINUTE, minute)
                    // The Date from the dialog is changed in place rather than replaced, so any
                    // other holder of that same object sees the new time.
                    date.time = calendar.time.time

                    fragment.requireView().findViewById<Button>(R.id.btn_ReturnDate).text =
                        date.convertToStringDateTime()
                    fragment.mResultReturnProduct.returnDate = date.convertToTimeZone()
                }, 0, 0, false
            )
            mTimePicker.show()
        }
    }
}
