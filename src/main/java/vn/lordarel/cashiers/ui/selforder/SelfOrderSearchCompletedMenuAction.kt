package vn.lordarel.cashiers.ui.selforder

import vn.lordarel.cashiers.data.model.Product

/**
 * Opens the product popup and hands the chosen product back to the activity.
 */
internal class SelfOrderSearchCompletedMenuAction(
    val activity: SelfOrderActivity,
    private val product: Product,
) : () -> Unit {
    /**
     * The callback keeps this action so the popup result reaches the same activity.
     */
    override operator fun invoke() {
        activity.showPopupMoreProduct(product, SelfOrderSearchCompletedPopupCallback(this))
    }
}
