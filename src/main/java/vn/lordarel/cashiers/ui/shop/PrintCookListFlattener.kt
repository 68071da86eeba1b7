/*
 * Returns the outer list as an Iterable, so a flatten step emits each inner list of print jobs as
 * one item.
 */
package vn.lordarel.cashiers.ui.shop

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.PrintCook

internal object PrintCookListFlattener : Function<List<List<PrintCook>>, Iterable<List<PrintCook>>> {
    override fun apply(it: List<List<PrintCook>>): Iterable<List<PrintCook>> {
        return it
    }
}
