/*
 * Logs that a product arrived, then hands that same product to the wrapped action.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber
import vn.lordarel.cashiers.data.model.Product

class ProductForwarder(private val action: (Product) -> Unit) : (Product) -> Unit {
    override fun invoke(product: Product) {
        Timber.e("getProductDefault onNext ")

        action.invoke(product)
    }
}
