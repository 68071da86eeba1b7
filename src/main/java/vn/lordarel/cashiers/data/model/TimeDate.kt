/*
 * Holds a moment picked in the dialogs and turns it into a Date and two display strings.
 */
package vn.lordarel.cashiers.data.model

import java.util.Calendar
import java.util.Date
import vn.lordarel.cashiers.util.extension.convertToStringDateTimeFormat
import vn.lordarel.cashiers.util.extension.convertToTimeZone

/** A moment picked in the date and time dialogs; month counts from 0. year 0: nothing picked. */
data class TimeDate(
    var year: Int = 0,
    var month: Int = 0,
    var day: Int = 0,
    var hours: Int = 0,
    var minutes: Int = 0,
    var seconds: Int = 0
) {
    /**
     * Rebuilt on every read in the device time zone. Milliseconds are zeroed so that equal fields
     * give equal Dates, and the lenient Calendar rolls overflow forward, so day 32 of month 0
     * becomes 1 February.
     */
    val date: Date
        get() = Calendar.getInstance().apply {
            set(year, month, day, hours, minutes, seconds)
            set(Calendar.MILLISECOND, 0)
        }.time

    /** The moment in the server's form. */
    val timeGMT: String get() = date.convertToTimeZone()

    fun dateDisplay(): String = date.convertToStringDateTimeFormat()
}
