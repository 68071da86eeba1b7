/*
 * Passes a PrintCook only if at least one product's processed count differs from its quantity.
 */
package vn.lordarel.cashiers.ui.selforder

import io.reactivex.functions.Predicate
import vn.lordarel.cashiers.data.model.PrintCook

internal object HasUnprintedProducts : Predicate<PrintCook> {
    override fun test(
        printCook: PrintCook
    )= printCook.listProduct.filter { it.processed != it.quantity }.isNotEmpty()
}
