/*
 * Handles the extra/timer button of the expanded product dialog, and does nothing when the
 * activity has no current page. For timer items it toggles the stopped state, stamps checkout with
 * the current time and switches the price used. For other items it records the row position and
 * opens the extra screen.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.view.View
import android.widget.Button
import java.util.Date
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.convertToTimeZone

internal class ExpandedExtraClickListener(
    private val cacheData: Product,
    private val buttonExtraAndTimer: Button,
    private val activity: RestaurantV2Activity,
    private val product: Product,
    private val doSomething: (Product) -> Unit,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.currentPage?.let {
            if (cacheData.isTimer) {
                cacheData.stopTimer = !cacheData.stopTimer
                // Checkout is stamped on every toggle, whether the timer starts or stops.
                cacheData.checkout = convertToTimeZone(Date())
                activity.updateDateInDateOut(cacheData.checkin, cacheData.checkout)
                // End date and time can be edited only while the timer is stopped.
                activity.btnDateEndView?.isEnabled = cacheData.stopTimer
                activity.btnTimeEndView?.isEnabled = cacheData.stopTimer
                buttonExtraAndTimer.setText(if (cacheData.stopTimer) R.string.tinh_gio else R.string.dung_tinh)
                if (cacheData.stopTimer) {
                    cacheData.unitPrice = cacheData.price
                    cacheData.priceLargeUnit = cacheData.price
                } else {
                    cacheData.unitPrice = cacheData.basePrice
                    cacheData.priceLargeUnit = cacheData.basePrice
                }
            } else {
                it.currentExtraIndex = position
                activity.goExtraActivity(product.copy(), it.currentJsonContent)
                doSomething(cacheData)
            }
        }
    }
}
