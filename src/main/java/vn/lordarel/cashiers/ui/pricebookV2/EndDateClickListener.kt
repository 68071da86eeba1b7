/*
 * Click handler for the end-date button of the price book dialog: it opens a date picker, then a
 * 24-hour time picker that starts at 00:00, and writes the combined moment to the btnDateTo label
 * and to the price book's endDate.
 */
package vn.lordarel.cashiers.ui.pricebookV2

import android.app.TimePickerDialog
import android.view.View
import android.widget.Button

import com.afollestad.materialdialogs.MaterialDialog

import java.util.Calendar

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.PriceBook
import vn.lordarel.cashiers.util.extension.convertToStringDateTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone

internal class EndDateClickListener(
    private val dialogHost: PriceBookV2Activity,
    private val priceBookDialog: MaterialDialog,
    private val newPriceBook: PriceBook
) : View.OnClickListener
{
    override fun onClick(view: View) {
        dialogHost.showDialogDateV2(null) { date ->
            // After the date is picked, ask for the time of day and apply it to the same date
            TimePickerDialog(dialogHost, TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                val calendar = Calendar.getInstance()
                calendar.time = date
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                calendar.set(Calendar.MINUTE, minute)
                // Updates the picked Date object in place, so the same object now carries the
                // chosen hour and minute; its seconds and milliseconds stay as they were.
                date.time = calendar.time.time
                val button = priceBookDialog.findViewById<Button>(R.id.btnDateTo)
                button.text = date.convertToStringDateTime()
                newPriceBook.priceBookResult.endDate = date.convertToTimeZone()
            }, 0, 0, true).show()
        }
    }
}
