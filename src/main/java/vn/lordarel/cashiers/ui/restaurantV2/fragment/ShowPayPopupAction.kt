/*
 * Opens the pay popup for the current order content with no list check, using isSendMenuClicked so
 * only the first invocation gets through.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

private class ShowPayPopupAction(private val fragment: PageRestaurantFragment) : () -> Unit {
    override fun invoke() {
        // The flag stays set after the popup is shown, so further taps do nothing until it is
        // cleared elsewhere.
        if (!fragment.isSendMenuClicked) {
            fragment.isSendMenuClicked = true
            fragment.mRestaurantV2Activity.showPayPopup(fragment.currentJsonContent)
        }
    }

}
