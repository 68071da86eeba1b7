/*
 * Mapping step that sets the product's quantity via setQuantityWhenChooseProduct, then returns
 * that same instance.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

object ActionTimeProductSetQuantity: Function<Product,Product> {
    override fun apply(product: Product): Product {
        product.setQuantityWhenChooseProduct()
        return product
    }

}
