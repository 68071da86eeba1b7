/*
 * Expands a product list for kitchen printing. The originals come first, unchanged. Then, for each
 * extra printer slot set in priceConfig_2, a copy is appended whose printer is that slot's value.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

// Adds a copy of each product for every extra printer configured on it, after the originals.
object PrinterProductSplitter : Function<List<Product>, List<Product>> {
    override fun apply(it: List<Product>): List<Product> {
        val result = it.toMutableList()

        val productSendToSecondKitchen: MutableList<Product> = mutableListOf()
        val productSendToPrinter3: MutableList<Product> = mutableListOf()
        val productSendToPrinter4: MutableList<Product> = mutableListOf()
        val productSendToPrinter5: MutableList<Product> = mutableListOf()

        for (product in it) {
            val priceConfig = product.priceConfig_2
            // The second-printer copy also needs priceConfig to be non-empty. Printers 3 to 5 only
            // need their own value.
            if (!product.priceConfig.isNullOrEmpty()) {
                if (!priceConfig.secondPrinter.isNullOrEmpty()) {
                    productSendToSecondKitchen.add(
                        product.copy(printer = priceConfig.secondPrinter)
                    )
                }
            }
            if (!priceConfig.printer3.isNullOrEmpty()) {
                productSendToPrinter3.add(
                    product.copy(printer = priceConfig.printer3)
                )
            }
            if (!priceConfig.printer4.isNullOrEmpty()) {
                productSendToPrinter4.add(
                    product.copy(printer = priceConfig.printer4)
                )
            }
            if (!priceConfig.printer5.isNullOrEmpty()) {
                productSendToPrinter5.add(
                    product.copy(printer = priceConfig.printer5)
                )
            }
        }
        // Copies are grouped by slot, not by product. For example, A with secondPrinter and
        // printer3 set, and B with printer3 set, give [A, B, A(second), A(printer3), B(printer3)].
        if (productSendToSecondKitchen.isNotEmpty()) result.addAll(productSendToSecondKitchen)
        if (productSendToPrinter3.isNotEmpty()) result.addAll(productSendToPrinter3)
        if (productSendToPrinter4.isNotEmpty()) result.addAll(productSendToPrinter4)
        if (productSendToPrinter5.isNotEmpty()) result.addAll(productSendToPrinter5)
        return result
    }
}
