package vn.lordarel.cashiers.ui.shop.fragment

import vn.lordarel.cashiers.data.model.Product

/**
 * No-op (old, new) product handler.
 */
internal object CompareProductsLambda : (Product, Product) -> Unit {
    /**
     * Ignores both products.
     */
    override fun invoke(old: Product, new: Product) = Unit
}
