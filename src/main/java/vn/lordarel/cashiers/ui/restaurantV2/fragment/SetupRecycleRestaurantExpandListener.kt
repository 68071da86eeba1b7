/*
 * Opens the expanded dialog for a product row and writes the dialog's result back into the
 * fragment's confirmed menu.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import kotlin.jvm.internal.Lambda

import vn.lordarel.cashiers.data.model.Product

internal class SetupRecycleRestaurantExpandListener(private val fragment: PageRestaurantFragment): Lambda<Unit>(2),
    Function2<Int, Product, Unit> {
    override fun invoke(position: Int, product: Product) {
        fragment.mRestaurantV2Activity.showExpandedDialog(position, product) {
            // For example, quantity 2 updates the row at position, while 0 or a negative quantity
            // deletes it.
            if (it.quantity > 0) {
                fragment.updateMenuConfirmed(position, it)
            } else {
                fragment.deleteMenuConfirmed(position)
            }
        }

        // A non-negative mExtraIndex closes the extra fragment right after the dialog is
        // requested.
        if (fragment.mExtraIndex >= 0) {
            fragment.mRestaurantV2Activity.hideExtraFragment()
        }
    }
}
