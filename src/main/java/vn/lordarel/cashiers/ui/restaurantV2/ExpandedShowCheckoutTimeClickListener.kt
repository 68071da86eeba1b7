/*
 * Opens the activity's time dialog preset to the product's stored checkout time and sets the
 * cached product's edit flag to true. The check-in counterpart sets the same flag to false.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.view.View
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime

class ExpandedShowCheckoutTimeClickListener(
    private val cacheData: Product,
    private val activity: RestaurantV2Activity,
    private val product: Product,
    private val doSomething: (Any?) -> Unit,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // With no stored checkout, no dialog opens and the flag is left unchanged.
        if (cacheData.checkout.isNullOrEmpty())
            return
        val timeCheckoutDate = cacheData.checkout.convertTimeZoneToDateTime()
        (activity).showDialogTime(timeCheckoutDate)
        cacheData.isUpdateTimeCheckInOrCheckOut = true
    }
}
