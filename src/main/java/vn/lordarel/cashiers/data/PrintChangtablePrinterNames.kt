/*
 * Collects every non-empty printer name that the products reference into one list without
 * duplicates. Each product contributes its own printer plus the second to fifth printers in
 * priceConfig_2.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

object PrintChangtablePrinterNames : Function<List<Product>, List<String?>> {
    override fun apply(t: List<Product>): List<String?> {
        val listPrinter = mutableListOf<String?>()
        t.forEach { product ->
            if (!product.printer.isNullOrEmpty()) {
                listPrinter.add(product.printer)
            }
            if (!product.priceConfig_2.secondPrinter.isNullOrEmpty()) {
                listPrinter.add(product.priceConfig_2.secondPrinter)
            }
            if (!product.priceConfig_2.printer3.isNullOrEmpty()) {
                listPrinter.add(product.priceConfig_2.printer3)
            }
            if (!product.priceConfig_2.printer4.isNullOrEmpty()) {
                listPrinter.add(product.priceConfig_2.printer4)
            }
            if (!product.priceConfig_2.printer5.isNullOrEmpty()) {
                listPrinter.add(product.priceConfig_2.printer5)
            }
        }
        // distinct keeps first occurrences in order: a product with printer A and second printer
        // B, plus a product with printer A, gives [A, B, A], then [A, B].
        return listPrinter.distinct()
    }
}
