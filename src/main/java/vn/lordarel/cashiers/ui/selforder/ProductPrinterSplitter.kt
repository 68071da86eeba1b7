/*
 * Expands a product list so that each extra printer set in priceConfig_2 gets its own product
 * copy, with all original products kept first.
 */
package vn.lordarel.cashiers.ui.selforder

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

/**
 * adds a copy of each product for its second, third, fourth and fifth printer
 * */
internal object ProductPrinterSplitter : Function<List<Product>, List<Product>> {
    override fun apply(listProduct: List<Product>): List<Product> {
        val result = listProduct.toMutableList()
        val items2 = mutableListOf<Product>()
        val items3 = mutableListOf<Product>()
        val items4 = mutableListOf<Product>()
        val items5 = mutableListOf<Product>()
        listProduct.forEach {
            val priceConfig2 = it.priceConfig_2
            // The second-printer copy also requires priceConfig to be non-empty, while printers
            // three to five depend only on their own field.
            if (it.priceConfig.isNullOrEmpty().not() && !priceConfig2.secondPrinter.isNullOrEmpty()) {
                items2.add(it.copy(printer = priceConfig2.secondPrinter))
            }
            if (!priceConfig2.printer3.isNullOrEmpty()) {
                items3.add(it.copy(printer = priceConfig2.printer3))
            }
            if (!priceConfig2.printer4.isNullOrEmpty()) {
                items4.add(it.copy(printer = priceConfig2.printer4))
            }
            if (!priceConfig2.printer5.isNullOrEmpty()) {
                items5.add(it.copy(printer = priceConfig2.printer5))
            }
        }
        // Copies are appended grouped by printer slot, not per product. For example, products A
        // and B with printers 2 and 3 give A, B, A2, B2, A3, B3.
        if (items2.isNotEmpty()) {
            result.addAll(items2)
        }
        if (items3.isNotEmpty()) {
            result.addAll(items3)
        }
        if (items4.isNotEmpty()) {
            result.addAll(items4)
        }
        if (items5.isNotEmpty()) {
            result.addAll(items5)
        }
        return result
    }
}
