/*
 * Keeps a PrintCook only while at least one of its products has a processed count that differs
 * from its quantity. An empty product list is dropped.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import io.reactivex.functions.Predicate
import vn.lordarel.cashiers.data.model.PrintCook

object PendingPrintCookFilter : Predicate<PrintCook> {
    override fun test(it: PrintCook): Boolean = it.listProduct.filter {
        it.processed != it.quantity
    }.isNotEmpty()
}
