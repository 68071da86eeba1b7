/*
 * Passes a print job only when at least one of its products has processed unequal to quantity; a
 * job whose products all match is dropped.
 */
package vn.lordarel.cashiers.ui.shop

import io.reactivex.functions.Predicate
import vn.lordarel.cashiers.data.model.PrintCook

internal object PrintCookPendingFilter : Predicate<PrintCook> {
    override fun test(it: PrintCook): Boolean {

        return it.listProduct.filter { product ->
            product.processed != product.quantity
        }.isNotEmpty()
    }
}
