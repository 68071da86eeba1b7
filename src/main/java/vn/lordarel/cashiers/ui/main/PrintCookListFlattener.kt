/*
 * Returns the given list of PrintCook lists unchanged, typed as an Iterable of lists, for use as
 * an RxJava Function.
 */
package vn.lordarel.cashiers.ui.main

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.PrintCook

internal object PrintCookListFlattener : Function<List<List<PrintCook>>, Iterable<List<PrintCook>>> {

    override fun apply(input: List<List<PrintCook>>): Iterable<List<PrintCook>> =
        input
}
