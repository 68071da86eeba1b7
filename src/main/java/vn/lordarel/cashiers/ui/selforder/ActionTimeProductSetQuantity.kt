/*
 * Calls setQuantityWhenChooseProduct on each emitted product and passes that same mutated instance
 * downstream.
 */
package vn.lordarel.cashiers.ui.selforder

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

internal object ActionTimeProductSetQuantity : Function<Product, Product> {
    override fun apply(product: Product): Product {
        product.setQuantityWhenChooseProduct()
        return product
    }
}
