/*
 * Sets the order's delivery date in two steps, a date dialog and then a time picker, showing the
 * result on its button and storing it on the order.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail

import android.app.TimePickerDialog
import android.content.Context
import android.view.View
import android.widget.Button
import java.util.Calendar
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertToCalendar
import vn.lordarel.cashiers.util.extension.convertToStringDateTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone

/**
 * Needed because the picker's start time is read with the deprecated Date hours and minutes
 * getters.
 */
@Suppress("DEPRECATION")
internal class DeliveryDateClickListener(private val fragment:OrderStockDetailFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.parent.showDialogDateV2(true) {
            // With no delivery date set yet, the time picker opens at the current time instead of
            // the saved one.
            val c = if (fragment.mOrderStockResult.deliveryDate != "")
                convertToCalendar(convertTimeZoneToDateTime(fragment.mOrderStockResult.deliveryDate))
            else
                Calendar.getInstance()

            TimePickerDialog(fragment.parent as Context,
                    TimePickerDialog.THEME_HOLO_LIGHT,
                    TimePickerDialog.OnTimeSetListener { _, i, i2 ->
                        c.time = it
                        c.set(Calendar.HOUR_OF_DAY, i)
                        c.set(Calendar.MINUTE, i2)
                        it.time = c.time.time

                        val btnDate = fragment.view!!.findViewById<Button>(R.id.btn_DeliveryDate)
                        btnDate.text = convertToStringDateTime(it)

                        fragment.mOrderStockResult.deliveryDate = it.convertToTimeZone()

                    }, c.time.hours, c.time.minutes, false)
                    .show()

        }
    }
}
