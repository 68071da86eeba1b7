/*
 * Runs as the map step of changeChooseState on an io thread and sets isChooseState directly on the
 * shared Product objects of the list.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

// marks only the product at [index] as chosen
internal class ChosenProductMarker(private val index: Int) : Function<List<Any>, Unit> {
    override fun apply(objects: List<Any>) {
        // The index counts every element, not only products, so this.index refers to a position in
        // the mixed list.
        objects.mapIndexed { index, i ->
            if (i is Product) {
                // Example: with index 2 over [header, p1, p2], p2 becomes chosen and p1 does not.
                // An index of -1, or one past the end, leaves every product unchosen.
                i.isChooseState = index == this.index
            }
        }
    }
}
