/*
 * Singleton, so every use shares one instance; invoking it has no effect.
 */
package vn.lordarel.cashiers.ui.shop.fragment

import vn.lordarel.cashiers.data.model.Product

/**
 * No-op (index, product) handler.
 */
internal object NoOpProductLambda : (Int, Product) -> Unit {
    override fun invoke(index: Int, product: Product) = Unit
}
