/*
 * Adds a copy of a product for each extra printer set in its priceConfig_2, placing these copies
 * after the original products. The result starts with every input product unchanged, followed by
 * all second-printer copies, then third-, fourth- and fifth-printer copies, each block in input
 * order.
 */
package vn.lordarel.cashiers.ui.shop

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

internal object ProductPrinterSplitter : Function<List<Product>, List<Product>> {
    override fun apply(it: List<Product>): List<Product> {
        val mList = it.toMutableList()

        val printerSecond = mutableListOf<Product>()
        val printerThird = mutableListOf<Product>()
        val printerFour = mutableListOf<Product>()
        val printerFive = mutableListOf<Product>()

        // Example: A, with secondPrinter "Bar", printer4 "Grill" and a non-empty priceConfig, plus
        // B, with printer3 "Cold", gives [A, B, A@Bar, B@Cold, A@Grill].
        it.forEach { product ->
            val itemConfig = product.priceConfig_2
            // A second-printer copy also requires a non-empty priceConfig, while printers 3 to 5
            // need only their own field.
            if (!product.priceConfig.isNullOrEmpty()
                && !itemConfig.secondPrinter.isNullOrEmpty()
            ) {
                printerSecond.add(product.copy(printer = itemConfig.secondPrinter))
            }

            if (!itemConfig.printer3.isNullOrEmpty()) {
                printerThird.add(product.copy(printer = itemConfig.printer3))
            }

            if (!itemConfig.printer4.isNullOrEmpty()) {
                printerFour.add(product.copy(printer = itemConfig.printer4))
            }

            if (!itemConfig.printer5.isNullOrEmpty()) {
                printerFive.add(product.copy(printer = itemConfig.printer5))
            }
        }

        // Appending the blocks after the loop groups the copies by printer slot rather than by
        // product.
        if (printerSecond.isNotEmpty()) {
            mList.addAll(printerSecond)
        }
        if (printerThird.isNotEmpty()) {
            mList.addAll(printerThird)
        }
        if (printerFour.isNotEmpty()) {
            mList.addAll(printerFour)
        }
        if (printerFive.isNotEmpty()) {
            mList.addAll(printerFive)
        }
        return mList
    }
}
