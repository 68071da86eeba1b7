/*
 * Formats chart bar labels and axis labels as whole numbers with digit grouping.
 */
package vn.lordarel.cashiers.data.model

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.BarEntry

import java.text.DecimalFormat

class ValueFormatter(val format: DecimalFormat =  DecimalFormat("###,###,###,###")) : com.github.mikephil.charting.formatter.ValueFormatter() {
    override fun getBarLabel(barEntry: BarEntry?): String {
        // Fractions round half-even: with English symbols, 1234567.8 shows as 1,234,568.
        return format.format(barEntry?.y)
    }

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return format.format(value)
    }
}
