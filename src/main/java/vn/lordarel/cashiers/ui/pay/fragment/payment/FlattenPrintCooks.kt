/*
 * An RxJava Function that returns the PrintCook list unchanged. It only retypes it as an Iterable.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.PrintCook

object FlattenPrintCooks : Function<List<PrintCook>, Iterable<PrintCook>> {
    override fun apply(it: List<PrintCook>): Iterable<PrintCook> = it
}
