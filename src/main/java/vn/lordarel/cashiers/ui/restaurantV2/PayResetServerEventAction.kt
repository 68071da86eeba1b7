/*
 * Passes the page's server events to the payment fragment's resetServerEvent when invoked; if the
 * activity finds no payment fragment, the call is skipped.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.ui.restaurantV2.fragment.PageRestaurantFragment

internal class PayResetServerEventAction(
    private val page: PageRestaurantFragment,
    private val activity: RestaurantV2Activity,
    private val jsonContent: JsonContent
) : () -> Unit {
    override fun invoke() {
        val fragment = activity.findPaymentFragment()
        fragment?.resetServerEvent(page.mServerEvents)
    }
}
