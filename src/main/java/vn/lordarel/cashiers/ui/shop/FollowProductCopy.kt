/*
 * Produces a copy of the product with an empty topping list and quantity 1.0, so the product
 * object passed in is not modified.
 */
package vn.lordarel.cashiers.ui.shop

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

internal object FollowProductCopy : Function<Product, Product> {
    override fun apply(it: Product): Product {
        return it.copy(
            listTopping = emptyList(),
            quantity = 1.0
        )
    }
}
