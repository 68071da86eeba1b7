/*
 * Applies a picked date to PayActivity by saving it and relabeling the payment-date button.
 */
package vn.lordarel.cashiers.ui.pay

import java.util.Date

import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashiers.util.extension.convertToTimeZone

internal class InputDateAction(private val activity: PayActivity) : (Date) -> Unit {
    override fun invoke(newDate: Date) {
        activity.mCurrentDate = newDate
        // The label is built from the field stored just above, and nothing is shown if the button
        // is null.
        activity.btnPaymentDate?.text = convertTimeZoneToDateString(activity.mCurrentDate.convertToTimeZone())
    }
}
