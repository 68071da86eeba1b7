/*
 * A product-pair callback that ignores both of its arguments.
 */
package vn.lordarel.cashiers.ui.extra.adapter.delegates

import vn.lordarel.cashiers.data.model.Product

internal object ExtraNoOpProductAction: (Product, Product) -> Unit {
    override fun invoke(old: Product, new: Product) {

    }
}
