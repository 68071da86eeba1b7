/*
 * Singleton callback that accepts an old and a new Product and ignores both.
 */
package vn.lordarel.cashiers.ui.searchoneproduct.adapter.delegate

import vn.lordarel.cashiers.data.model.Product

internal object ViewHolderIgnoreChangeAction : (Product, Product) -> Unit {
    override fun invoke(old: Product, new: Product) {
    }
}
