/*
 * Handles a tap on a product's checkout date. It opens the date dialog and moves the stored
 * checkout onto the picked day, keeping its time of day. The new value is accepted only if it
 * lands strictly after check-in; otherwise an error is shown and the old value stays. The timer
 * quantity and the shown dates are then refreshed either way.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.view.View
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone

class ExpandedCheckoutClickListener(
    private val cacheData: Product,
    private val activity: RestaurantV2Activity,
    private val product: Product,
    private val doSomething: (Any?) -> Unit,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Nothing to edit without a stored checkout.
        if (cacheData.checkout.isNullOrEmpty())
            return
        (activity).showDialogDateV2 {
            val timeCheckin = cacheData.checkin.convertTimeZoneToDateTime()
            val timeCheckout = cacheData.checkout.convertTimeZoneToDateTime()
            // Only the date part changes; the checkout time of day stays. Day 1 first, so the
            // month or year change cannot roll over.
            timeCheckout.date = 1
            timeCheckout.month = it.month
            timeCheckout.year = it.year
            timeCheckout.date = it.date
            // Example: with check-in on the 5th at 14:00 and checkout at 12:00, picking the 5th
            // gives 12:00 on the 5th, which is not after check-in and is rejected.
            if (timeCheckout.after(timeCheckin)) {
                cacheData.checkout = timeCheckout.convertToTimeZone()
            } else {
                activity.showChooseTimeError(isCheckoutDate = true)
            }
            // Unlike the check-in path, this call also passes cacheData.stopTimer.
            activity.updateQuantityTimer(
                cacheData,
                timeCheckin,
                timeCheckout,
                cacheData.stopTimer
            )
            activity.updateDateInDateOut(cacheData.checkin, cacheData.checkout)
        }
    }
}
