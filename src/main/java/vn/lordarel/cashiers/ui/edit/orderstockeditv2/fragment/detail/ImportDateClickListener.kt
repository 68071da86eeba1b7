/*
 * Runs the same two-step date and time flow for the order's document date, starting from the
 * stored value and showing the result on the import date button.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail

import android.app.TimePickerDialog
import android.content.Context
import android.view.View
import android.widget.Button
import java.util.Calendar
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertToCalendar
import vn.lordarel.cashiers.util.extension.convertToStringDateTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone

/**
 * The suppression covers the deprecated Date hours and minutes getters used for the picker's start
 * time.
 */
@Suppress("DEPRECATION")
internal class ImportDateClickListener(private val fragment: OrderStockDetailFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        (fragment.parent as ActivityView).showDialogDateV2 {
            // The time picker opens at the hour and minute of the stored document date, in 12-hour
            // mode.
            val c = convertToCalendar(convertTimeZoneToDateTime(fragment.mOrderStockResult.documentDate))
            TimePickerDialog(fragment.parent as Context,
                    TimePickerDialog.THEME_HOLO_LIGHT,
                    TimePickerDialog.OnTimeSetListener { _, i, i2 ->
                        c.time = it
                        c.set(Calendar.HOUR_OF_DAY, i)
                        c.set(Calendar.MINUTE, i2)
                        // Copying c's millis back into it makes the date object hold both the
                        // picked day and the time before it is formatted and stored.
                        it.time = c.time.time
                        val btnDate = fragment.view!!.findViewById<Button>(R.id.btn_ImportDate)
                        btnDate.text = convertToStringDateTime(it)
                        fragment.mOrderStockResult.documentDate = it.convertToTimeZone()
                    }, c.time.hours, c.time.minutes, false)
                    .show()
        }
    }
}
