/*
 * Opens the quantity dialog for a confirmed line in non-cancel mode, starting from 1.0. A returned
 * quantity above zero updates the line at that index, and zero or below deletes it.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import vn.lordarel.cashiers.data.model.Product

internal class SetupRecycleUpdateHandler(
    private val fragment: PageRestaurantFragment
) : ((Int, Product) -> Unit) {

    override fun invoke(index: Int, product: Product) {
        fragment.mRestaurantV2Activity.showCancelOrderDialog(
            false,
            1.0,
            product
        ) {
            if (it.quantity > 0) {
                fragment.updateMenuConfirmed(index, it)
            } else {
                fragment.deleteMenuConfirmed(index)
            }
        }
    }
}
