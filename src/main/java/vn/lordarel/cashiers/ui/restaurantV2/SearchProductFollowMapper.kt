/*
 * Maps each emitted product to product.copy with quantity set to 1.0, with the other fields taken
 * from the input.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.Product

internal object SearchProductFollowMapper : Function<Product, Product> {

    override fun apply(product: Product): Product {
        return product.copy(quantity = 1.0)
    }
}
