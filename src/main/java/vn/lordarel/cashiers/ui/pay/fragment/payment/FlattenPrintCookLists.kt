/*
 * An RxJava Function that returns the outer list unchanged. It only retypes it as an Iterable of
 * PrintCook lists.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.PrintCook

object FlattenPrintCookLists : Function<List<List<PrintCook>>, Iterable<List<PrintCook>>> {
    override fun apply(it: List<List<PrintCook>>): Iterable<List<PrintCook>> {
        return it
    }
}
