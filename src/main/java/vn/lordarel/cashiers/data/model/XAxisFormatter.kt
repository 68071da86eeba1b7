/*
 * Turns chart x-axis positions into labels taken from a list of time strings.
 */
package vn.lordarel.cashiers.data.model

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class XAxisFormatter constructor(private val time: List<String>) :
    ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // toInt truncates, so 2.7 picks time[2]. An index outside the list, such as -1, falls back
        // to the number as text, "-1.0".
        return time.getOrNull(value.toInt()) ?: value.toString()
    }
}
