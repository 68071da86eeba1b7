/*
 * Calls setQuantityWhenChooseProduct on the product and passes on that same instance, so every
 * holder of it sees the change.
 */
package vn.lordarel.cashiers.ui.shop

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

internal object ActionTimeProductQuantity : Function<Product, Product> {
    override fun apply(product: Product): Product {
        product.setQuantityWhenChooseProduct()
        return product
    }
}
