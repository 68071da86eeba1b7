/*
 * Returns the given PrintCook list unchanged, typed as an Iterable, so it can serve as an RxJava
 * Function that yields an Iterable.
 */
package vn.lordarel.cashiers.ui.main

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.PrintCook

internal object PrintCookFlattener : Function<List<PrintCook>, Iterable<PrintCook>> {

    override fun apply(input: List<PrintCook>): Iterable<PrintCook> =
        input
}
