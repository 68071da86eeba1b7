/*
 * Opens a time picker preset with the product's stored check-in. It does nothing when no check-in
 * is stored.
 */
package vn.lordarel.cashiers.ui.shop

import android.view.View
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime

internal class ExpandedDialogTimeListener(
    private val cacheData: Product,
    private val activity: ShopActivity,
    private val inlinedProduct: Product,
    private val doSomething: (Any?) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val checkin = cacheData.checkin
        if (!checkin.isNullOrEmpty()) {
            val cCheckIn = convertTimeZoneToDateTime(cacheData.checkin)
            activity.showDialogTime(cCheckIn)
            // The flag is cleared right after the picker is requested, not from the picker's
            // result.
            cacheData.isUpdateTimeCheckInOrCheckOut = false
        }
    }
}
