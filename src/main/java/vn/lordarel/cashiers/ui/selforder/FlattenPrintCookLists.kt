/*
 * Returns the list of PrintCook lists unchanged, typed as an Iterable whose elements are the inner
 * lists.
 */
package vn.lordarel.cashiers.ui.selforder

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.PrintCook

internal object FlattenPrintCookLists : Function<List<List<PrintCook>>, Iterable<List<PrintCook>>> {
    override fun apply(
        listPrinter: List<List<PrintCook>>
    )= listPrinter
}
