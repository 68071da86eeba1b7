/*
 * Picks the first product of the list; an empty list throws NoSuchElementException.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

object GetProductDefaultFirst : Function<List<Product>, Product> {
    override fun apply(it: List<Product>): Product {
        return it.first()
    }

}
