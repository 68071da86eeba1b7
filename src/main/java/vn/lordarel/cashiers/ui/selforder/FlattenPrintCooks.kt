/*
 * Returns the PrintCook list unchanged, typed as an Iterable so each PrintCook becomes one
 * element.
 */
package vn.lordarel.cashiers.ui.selforder

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.PrintCook

internal object FlattenPrintCooks : Function<List<PrintCook>, Iterable<PrintCook>> {
    override fun apply(
        listPrintCook: List<PrintCook>
    )= listPrintCook
}
