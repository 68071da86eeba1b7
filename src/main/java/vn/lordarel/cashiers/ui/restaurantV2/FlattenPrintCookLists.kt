/*
 * Identity mapper for RxJava that hands back the given list of PrintCook lists unchanged, typed as
 * an Iterable of its inner lists.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.PrintCook

object FlattenPrintCookLists : Function<List<List<PrintCook>>, Iterable<List<PrintCook>>> {
    override fun apply(t: List<List<PrintCook>>): Iterable<List<PrintCook>> {
        // Returns the same list object, with no copy and no filtering, so an empty input yields an
        // empty Iterable.
        return t
    }
}
