/*
 * Adapts the two-argument row callback to SetupRecycleRestaurantSecondCallback, building a fresh
 * callback for each call, bound to this listener and the row index.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import vn.lordarel.cashiers.data.model.Product

/**
 * Quantity change of a confirmed menu row (the +/- buttons and the count field): the row at index
 * takes the new quantity, or goes when none is left.
 */
internal class SetupRecycleRestaurantSecondListener(val fragment: PageRestaurantFragment) : (Int, Product) -> Unit {
    override fun invoke(index: Int, product: Product) {
        SetupRecycleRestaurantSecondCallback(this, index).invoke(product)
    }
}
