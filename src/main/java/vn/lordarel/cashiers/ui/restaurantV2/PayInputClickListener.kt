/*
 * On click, opens the payment fragment's input dialog with a callback that writes the picked date;
 * without that fragment nothing happens.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.view.View
import vn.lordarel.cashiers.data.model.JsonContent

internal class PayInputClickListener(
    val activity: RestaurantV2Activity,
    private val jsonContent: JsonContent
) : View.OnClickListener {
    override fun onClick(v: View) {
        val fragment = activity.findPaymentFragment()
        fragment?.showInputDialog(PayDateTextUpdater(this))
    }
}
