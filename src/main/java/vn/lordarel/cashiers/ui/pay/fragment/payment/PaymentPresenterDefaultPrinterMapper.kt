/*
 * Fills in a default printer for products in an Rx list-mapping step, so later steps see a printer
 * name on every product.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.Product

object PaymentPresenterDefaultPrinterMapper : Function<List<Product>,List<Product>> {
    override fun apply(it: List<Product>): List<Product> = it.map {product ->
        if (product.printer.isNullOrEmpty()) product.printer = "KitchenA"
        product
    }
}
