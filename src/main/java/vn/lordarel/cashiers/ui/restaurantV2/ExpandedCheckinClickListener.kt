/*
 * Handles a tap on a product's check-in date. It opens the activity's date dialog and moves the
 * stored check-in onto the picked day, keeping its time of day. The new value is written back only
 * if it still falls before the stored checkout. In either case, the activity then recomputes the
 * timer quantity and redraws both dates.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.view.View
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone

class ExpandedCheckinClickListener(
    private val cacheData: Product,
    private val activity: RestaurantV2Activity,
    private val product: Product,
    private val doSomething: (Any?) -> Unit,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // With no stored check-in there is nothing to move, so no dialog opens.
        if (cacheData.checkin.isNullOrEmpty()) return
        (activity).showDialogDateV2 {
            val timeCheckin = cacheData.checkin.convertTimeZoneToDateTime()
            val timeCheckout = cacheData.checkout.convertTimeZoneToDateTime()
            // Only the calendar date is replaced; the time of day from the stored check-in stays.
            // Day 1 first, so the month or year change cannot roll over.
            timeCheckin.date = 1
            timeCheckin.month = it.month
            timeCheckin.year = it.year
            timeCheckin.date = it.date
            // The check is strict, so a check-in equal to checkout is also rejected and cacheData
            // keeps its old check-in.
            if (timeCheckout.after(timeCheckin)) {
                cacheData.checkin = timeCheckin.convertToTimeZone()
            } else {
                activity.showChooseTimeError(isCheckoutDate = false)
            }
            // This runs in both branches, passing the edited timeCheckin.
            activity.updateQuantityTimer(cacheData, timeCheckin, timeCheckout)
            activity.updateDateInDateOut(cacheData.checkin, cacheData.checkout)
        }
    }
}
