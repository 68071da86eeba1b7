/*
 * Singleton two-product callback whose invoke ignores both the old and new Product.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit.adapter.delegate

import vn.lordarel.cashiers.data.model.Product

internal object ProductChooseBindItemsAction : ((Product, Product) -> Unit) {
    override fun invoke(old: Product, new: Product) {
    }
}
