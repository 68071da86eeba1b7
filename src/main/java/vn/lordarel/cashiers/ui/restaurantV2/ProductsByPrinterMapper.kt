/*
 * RxJava mapper that expands a product list so each product also appears once per extra printer
 * named in its second price config. The output starts with every original product in input order.
 * Then come all copies for the second printer, then all copies for printer 3, 4 and 5, so copies
 * are grouped by printer slot rather than by product. The input list itself is not changed.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

object ProductsByPrinterMapper : Function<List<Product>, List<Product>> {
    override fun apply(products: List<Product>): List<Product> {
        // Copying first means the originals always lead the result and the caller's list is left
        // as it is.
        val productList = products.toMutableList()
        val productFP2 = mutableListOf<Product>()
        val productFP3 = mutableListOf<Product>()
        val productFP4 = mutableListOf<Product>()
        val productFP5 = mutableListOf<Product>()

        // Each product gets an extra copy for every additional printer set in its second price config
        for (product in products) {
            val second = product.priceConfig_2
            product.let {
                // A second-printer copy also needs a non-empty priceConfig on the product itself;
                // printer 3, 4 and 5 need only their own field to be non-empty.
                if (!it.priceConfig.isNullOrEmpty() && !second.secondPrinter.isNullOrEmpty()) {
                    productFP2.add(
                        it.copy(
                            printer = second.secondPrinter
                        )
                    )
                }

                if (!second.printer3.isNullOrEmpty()) {
                    productFP3.add(
                        it.copy(
                            printer = second.printer3
                        )
                    )
                }

                if (!second.printer4.isNullOrEmpty()) {
                    productFP4.add(
                        it.copy(
                            printer = second.printer4
                        )
                    )
                }

                if (!second.printer5.isNullOrEmpty()) {
                    productFP5.add(
                        it.copy(
                            printer = second.printer5
                        )
                    )
                }
            }

        }

        // Appending the slot lists in order 2, 3, 4, 5 fixes the output order.
        if (productFP2.isNotEmpty()) {
            productList.addAll(productFP2)
        }

        if (productFP3.isNotEmpty()) {
            productList.addAll(productFP3)
        }

        if (productFP4.isNotEmpty()) {
            productList.addAll(productFP4)
        }

        if (productFP5.isNotEmpty()) {
            productList.addAll(productFP5)
        }

        return productList
    }
}
