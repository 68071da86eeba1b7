/*
 * Opens the price book chooser with the fragment's current price book preselected, then hands a
 * chosen book to the fragment.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import android.view.View

import vn.lordarel.cashiers.ui.restaurantV2.RestaurantV2Activity

internal class PriceBookClickListener(
    private val activity: RestaurantV2Activity,
    private val fragment: PageRestaurantFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.showChoosePriceBook(fragment.mServerEvents.jsonContent.safePriceBookId) {
            // A null choice keeps the current price book.
            if(it != null) {
                fragment.setPriceBookId(it)
            }
        }
    }
}
