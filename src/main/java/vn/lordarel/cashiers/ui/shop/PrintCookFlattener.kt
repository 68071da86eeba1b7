/*
 * Returns the list itself as an Iterable, which fits a flatten step that emits each PrintCook as a
 * separate item.
 */
package vn.lordarel.cashiers.ui.shop

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.PrintCook

internal object PrintCookFlattener : Function<List<PrintCook>, Iterable<PrintCook>> {
    override fun apply(it: List<PrintCook>): Iterable<PrintCook> {
        return it
    }
}
