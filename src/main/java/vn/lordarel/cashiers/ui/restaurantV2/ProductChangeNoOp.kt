/*
 * Callback taking an old and a new product that does nothing.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import vn.lordarel.cashiers.data.model.Product

internal object ProductChangeNoOp : (Product, Product) -> Unit {
    override fun invoke(old: Product, new: Product) {}
}
