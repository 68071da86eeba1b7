/*
 * Feeds dates from a range calendar picker to a two-date callback and closes the dialog that holds
 * the picker. The preset startDate and endDate only steer what a lone first tap does. In
 * onDateRangeSelected the parameters with the same names shadow them, so a finished range always
 * reports the picker's own dates.
 */
package vn.lordarel.cashierspos365.ui.basic

import com.afollestad.materialdialogs.MaterialDialog
import com.archit.calendardaterangepicker.customviews.CalendarListener

import java.util.Calendar
import java.util.Date

/**
 * Reports the selected range, then dismisses the dialog.
 */
internal class DateRangeCalendarListener(private val listener: (Date, Date) -> Unit, private val dialog: MaterialDialog, private val startDate: Date?, private val endDate: Date?) : CalendarListener {

    override fun onDateRangeSelected(startDate: Calendar, endDate: Calendar) {
        listener.invoke(startDate.time, endDate.time)
        dialog.dismiss()
    }

    /**
     * With a preset start date but no end date, a single tap neither reports a date nor closes the
     * dialog, so the picker waits for the full range.
     */
    override fun onFirstDateSelected(startDateCallBack: Calendar) {
        // A single picked date is taken as the whole range, except when only a start date was preset
        if (startDate != null && endDate != null || startDate == null && endDate == null || startDate == null && endDate != null) {
            // Example: with no presets, tapping the 5th reports the 5th as both start and end,
            // then the dialog closes.
            listener.invoke(startDateCallBack.time, startDateCallBack.time)
            dialog.dismiss()
        }
    }
}
