/*
 * Copies a product with its toppings cleared and its quantity reset to 1.0.
 */
package vn.lordarel.cashiers.ui.main

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

object CopyProduct : Function<Product, Product> {
    override fun apply(product: Product): Product= product.copy(listTopping = emptyList(), quantity = 1.0)
}
