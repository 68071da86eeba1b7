/*
 * Sets the printer to "KitchenA" on every product whose printer is null or empty. The product
 * objects are changed in place and returned in a new list with the same order.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

object PrintChangtableDefaultPrinter : Function<List<Product>, List<Product>> {
    override fun apply(t: List<Product>): List<Product> {
        return t.map { product ->
            if (product.printer.isNullOrEmpty()) {
                product.printer = "KitchenA"
            }
            product
        }
    }
}
