/*
 * Forwards a product chosen in the popup to onSearchCompletedW960Self on the menu action's
 * activity.
 */
package vn.lordarel.cashiers.ui.selforder

import vn.lordarel.cashiers.data.model.Product

internal class SelfOrderSearchCompletedPopupCallback(
    private val menuAction: SelfOrderSearchCompletedMenuAction,
) : (Product) -> Unit {
    override fun invoke(it: Product) {
        menuAction.activity.onSearchCompletedW960Self(it)
    }
}
