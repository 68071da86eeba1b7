/*
 * Changes the check-in day of a product's stay from a date dialog and keeps the check-in clock
 * time. The new check-in is saved only while check-out stays later than it. The quantity timer and
 * the shown dates are refreshed in both cases.
 */
package vn.lordarel.cashiers.ui.shop

import android.view.View
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone

internal class ExpandedDialogDateListener(
    private val cacheData: Product,
    private val activity: ShopActivity,
    private val inlinedProduct: Product,
    private val doSomething: (Any?) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val checkin = cacheData.checkin
        if (!checkin.isNullOrEmpty()) {
            activity.showDialogDateV2 { date ->
                val cCheckIn = convertTimeZoneToDateTime(cacheData.checkin)
                val cCheckOut = convertTimeZoneToDateTime(cacheData.checkout)
                // Only the day, month and year change; the check-in clock time stays. Day 1
                // first, so the month or year change cannot roll over.
                cCheckIn.date = 1
                cCheckIn.month = date.month
                cCheckIn.year = date.year
                cCheckIn.date = date.date
                // A check-in equal to or later than check-out is rejected. For example, a check-in
                // clock time of 14:00 on the picked day fails against a check-out at 12:00 on that
                // same day.
                if (cCheckOut.after(cCheckIn)) {
                    cacheData.checkin = convertToTimeZone(cCheckIn)
                } else {
                    activity.showChooseTimeError(false)
                }
                // On rejection, the timer still gets the picked check-in, while the date display
                // gets the unchanged stored check-in.
                activity.updateQuantityTimer(cacheData, cCheckIn, cCheckOut)
                activity.updateDateInDateOut(cacheData.checkin, cacheData.checkout)
            }
        }
    }
}
