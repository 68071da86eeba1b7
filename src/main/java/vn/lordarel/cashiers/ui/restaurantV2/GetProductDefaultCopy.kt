/*
 * Copies the product with categoryId cleared and quantity set to 1.0, leaving the source object
 * unchanged.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

object GetProductDefaultCopy : Function<Product, Product> {
    override fun apply(it: Product): Product {
        return it.copy(
            categoryId = null,
            quantity = 1.0
        )
    }

}
