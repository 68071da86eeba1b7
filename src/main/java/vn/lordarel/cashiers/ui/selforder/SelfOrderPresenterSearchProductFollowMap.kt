package vn.lordarel.cashiers.ui.selforder

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.Product

/**
 * Works on a copy, leaving the input
 * product unchanged.
 */
internal object SelfOrderPresenterSearchProductFollowMap : Function<Product, Product> {
    override fun apply(product: Product): Product {
        return product.copy()
    }
}
