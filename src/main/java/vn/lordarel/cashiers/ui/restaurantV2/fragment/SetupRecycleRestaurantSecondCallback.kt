/*
 * Applies an edited product to the row at index in the owner's fragment: updated when quantity is
 * positive, deleted when it is zero or negative.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import kotlin.jvm.internal.Lambda

import vn.lordarel.cashiers.data.model.Product

internal class SetupRecycleRestaurantSecondCallback(private val owner: SetupRecycleRestaurantSecondListener, private val index: Int): Lambda<Unit>(1),
    Function1<Product, Unit> {
    override fun invoke(product: Product) {
        if (product.quantity > 0) {
            owner.fragment.updateMenuConfirmed(index, product)
        } else {
            owner.fragment.deleteMenuConfirmed(index)
        }
    }
}
