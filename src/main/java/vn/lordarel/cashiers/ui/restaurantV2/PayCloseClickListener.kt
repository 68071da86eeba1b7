/*
 * Closes the payment view when clicked, letting the activity choose between two closing paths
 * through handlerMultiUIwh960.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.view.View
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.ui.restaurantV2.fragment.PageRestaurantFragment

internal class PayCloseClickListener(
    private val page: PageRestaurantFragment,
    private val activity: RestaurantV2Activity,
    private val jsonContent: JsonContent
) : View.OnClickListener {
    override fun onClick(v1: View?) {
        activity.handlerMultiUIwh960(
            {
                activity.closePayLayout()
            },
            {
                activity.hideSoftKeyboard()
                // Without a detail pay fragment, the pay layout is hidden directly and the
                // send-menu flag is cleared; otherwise it falls back to onBackPressed.
                if (null == activity.getDetailPayFragment()) {
                    val layoutPay = activity.findViewById<View>(R.id.layoutPay)
                    layoutPay?.let {
                        it.visibility = View.GONE
                    }
                    page.isSendMenuClicked = false
                } else {
                    activity.onBackPressed()
                }
                // The total is refreshed from the page's current content after either branch.
                page.updateTotalPrice(page.currentJsonContent.total)
            },
        )
    }
}
