/*
 * Handles the cancel-order dialog's result: a product whose quantity is above zero replaces the
 * entry at the stored index, and otherwise that entry is deleted.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import vn.lordarel.cashiers.data.model.Product

internal class CancelOrderConfirm(
    private val parent: CancelOrderAction,
    private val index: Int
) : Function1<Product, Unit> {
    override fun invoke(it: Product) {
        if (it.quantity > 0) {
            parent.fragment.updateMenuConfirmed(index, it)
        } else {
            parent.fragment.deleteMenuConfirmed(index)
        }
    }
}
