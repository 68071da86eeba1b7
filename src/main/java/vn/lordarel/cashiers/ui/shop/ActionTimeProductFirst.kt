/*
 * Reduces a list of products to its first element, so an empty list throws NoSuchElementException.
 */
package vn.lordarel.cashiers.ui.shop

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

internal object ActionTimeProductFirst : Function<List<Product>, Product> {
    override fun apply(listProduct: List<Product>): Product {
        return listProduct.first()
    }
}
