/*
 * Sets isChooseState on each Product in a list: true at the given index and false everywhere else.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.Product

internal class ChooseStateUpdater(private val index: Int) : Function<MutableList<Any>, Unit> {
    override fun apply(it: MutableList<Any>) {
        it.forEachIndexed { index, cartItem ->
            if (cartItem is Product) {
                // The lambda's own index shadows the field, so this.index is needed. Non-Product
                // entries are skipped but still count toward positions.
                cartItem.isChooseState = index == this.index
            }
        }
    }
}
