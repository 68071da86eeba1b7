/*
 * Gives handlerMultiUIwh960 a no-op action plus a block that opens the search activity with the
 * current page's content and products. That block does nothing when no page is current.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.view.View

internal class DisplayPagerClickListener(
    private val activity: RestaurantV2Activity,
) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.handlerMultiUIwh960(DisplayPagerFirstAction.INSTANCE) {
            activity.currentPage?.apply {
                this@DisplayPagerClickListener.activity.goToSearchActivity(currentJsonContent, currentProductsSend, 171)
            }
        }
    }
}
