/*
 * Opens the activity's time dialog preset to the product's stored check-in time and marks the
 * cached product's edit flag false. The checkout counterpart sets the same flag to true.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.view.View
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime

class ExpandedShowCheckinTimeClickListener(
    private val cacheData: Product,
    private val activity: RestaurantV2Activity,
    private val product: Product,
    private val doSomething: (Any?) -> Unit,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // With no stored check-in, no dialog opens and the flag is left as it was.
        if (cacheData.checkin.isNullOrEmpty())
            return
        val timeCheckinDate = cacheData.checkin.convertTimeZoneToDateTime()
        (activity).showDialogTime(timeCheckinDate)
        // The flag is set after showDialogTime returns.
        cacheData.isUpdateTimeCheckInOrCheckOut = false
    }
}
