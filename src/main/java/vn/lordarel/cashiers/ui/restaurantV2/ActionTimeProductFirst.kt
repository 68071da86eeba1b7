/*
 * Maps an emitted product list to its first item; an empty list throws NoSuchElementException.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

object ActionTimeProductFirst: Function<List<Product>,Product> {
    override fun apply(listProduct: List<Product>): Product {
        return listProduct.first()
    }

}
