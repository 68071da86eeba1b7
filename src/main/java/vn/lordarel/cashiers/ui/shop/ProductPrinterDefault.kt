/*
 * Assigns the printer "KitchenA" to each product whose printer is null or empty, so later grouping
 * by printer places it there.
 */
package vn.lordarel.cashiers.ui.shop

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

internal object ProductPrinterDefault : Function<List<Product>, List<Product>> {
    override fun apply(it: List<Product>): List<Product> {
        return it.map { product ->
            if (product.printer.isNullOrEmpty()) {
                // Changes the product in place, so the returned list holds the same objects as the
                // input.
                product.printer = "KitchenA"
            }
            product
        }
    }
}
