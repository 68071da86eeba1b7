/*
 * Measures the gap between two dates as seconds, as whole started minutes, or as a day-hour-minute
 * phrase built from string resources. Every path goes through the seconds count, so the order of
 * the two dates never changes a result.
 */
package vn.lordarel.cashiers.util.extension

import android.content.res.Resources
import java.util.Date
import kotlin.math.abs
import vn.lordarel.cashiers.R

/** Lengths of time between two moments, in either order, for timed products and queues. */
object DateTimeUtils {

    /**
     * Milliseconds become seconds by integer division, which rounds toward zero: a gap of 1,999 ms
     * counts as 1 second.
     */
    fun getDifferenceDateSeconds(from: Date, to: Date): Int = (abs(to.time - from.time) / 1000).toInt()

    /** Whole minutes, a started minute counting as one: 61 seconds gives 2. */
    fun getDifferenceDateMinutes(from: Date, to: Date): Int {
        val seconds = getDifferenceDateSeconds(from, to)
        return seconds / 60 + if (seconds % 60 > 0) 1 else 0
    }

    fun getDifferenceDate(from: Date, to: Date, resources: Resources): String =
        getDifferenceDate(getDifferenceDateSeconds(from, to).toDouble(), resources)

    /** "1 ngày 2 giờ 5 phút"; parts that are zero are left out, and under a minute reads "0 phút". */
    fun getDifferenceDate(seconds: Number, resources: Resources): String {
        // Unlike getDifferenceDateMinutes, a started minute is dropped here, so 119 seconds gives
        // 1 minute. Traced: 93,900 seconds is 1,565 minutes, which splits into 1 day (1,440), 2
        // hours (125 / 60) and 5 minutes.
        val minutes = (seconds.toDouble() / 60).toLong()
        val days = minutes / (24 * 60)
        val hours = minutes % (24 * 60) / 60
        val rest = minutes % 60
        val parts = mutableListOf<String>()
        if (days > 0) parts.add("$days ${resources.getString(R.string.ngay)}")
        if (hours > 0) parts.add("$hours ${resources.getString(R.string.gio)}")
        if (rest > 0 || parts.isEmpty()) parts.add("$rest ${resources.getString(R.string.phut)}")
        return parts.joinToString(" ")
    }
}
