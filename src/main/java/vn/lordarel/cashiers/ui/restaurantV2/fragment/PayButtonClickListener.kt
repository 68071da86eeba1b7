/*
 * Handles a tap on the pay button: inside checkListBeforeAction it raises isSendMenuClicked and
 * has the activity show the pay popup for currentJsonContent, so a burst of taps opens at most one
 * popup.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import android.view.View

internal class PayButtonClickListener(private val fragment: PageRestaurantFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.checkListBeforeAction {
            // The flag stays set after the popup is shown; repeated clicks are dropped until it is
            // reset elsewhere.
            if (!fragment.isSendMenuClicked) {
                fragment.isSendMenuClicked = true
                fragment.mRestaurantV2Activity.showPayPopup(fragment.currentJsonContent)
            }
        }
    }
}
