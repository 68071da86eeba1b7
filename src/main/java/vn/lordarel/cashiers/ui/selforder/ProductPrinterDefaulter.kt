/*
 * Gives every product whose printer is null or empty the fallback KitchenA. It mutates the
 * products in place and returns them in a new list of the same order.
 */
package vn.lordarel.cashiers.ui.selforder

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

/**
 * default printer
 * */
internal object ProductPrinterDefaulter : Function<List<Product>, List<Product>> {
    override fun apply(listProduct: List<Product>): List<Product> {
        return listProduct.map {
            if (it.printer.isNullOrEmpty()) {
                it.printer = "KitchenA"
            }
            it
        }
    }
}
