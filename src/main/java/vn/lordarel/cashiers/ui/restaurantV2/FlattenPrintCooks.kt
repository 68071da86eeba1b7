/*
 * Identity mapper for RxJava that returns the given PrintCook list itself as an Iterable of its
 * elements.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.PrintCook

object FlattenPrintCooks : Function<List<PrintCook>, Iterable<PrintCook>> {
    override fun apply(t: List<PrintCook>): Iterable<PrintCook> {
        // No copy is made; later changes to the list show through the returned Iterable.
        return t
    }
}
