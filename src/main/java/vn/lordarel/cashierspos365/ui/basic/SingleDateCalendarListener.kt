/*
 * Turns the picker's Calendar into a Date through its time, so the listener gets whatever time of
 * day the picker set. The listener runs before dismiss, so if it throws, the dialog stays open.
 */
package vn.lordarel.cashierspos365.ui.basic

import com.afollestad.materialdialogs.MaterialDialog
import com.archit.calendardaterangepicker.customviews.CalendarListener

import java.util.Calendar
import java.util.Date

/**
 * Range selection is ignored; the first tapped date is reported and the dialog closes.
 */
internal class SingleDateCalendarListener(private val listener: (Date) -> Unit, private val dialog: MaterialDialog) : CalendarListener {
    override fun onDateRangeSelected(startDate: Calendar, endDate: Calendar) = Unit

    override fun onFirstDateSelected(startDate: Calendar) {
        listener.invoke(startDate.time)
        dialog.dismiss()
    }
}
