/*
 * Writes the product returned by the unit chooser back into the fragment's list at the stored
 * index.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import vn.lordarel.cashiers.data.model.Product

internal class ChooseUnitConfirm(
    private val parent: ChooseUnitAction,
    private val index: Int
) : Function1<Product, Unit> {
    override fun invoke(it: Product) {
        parent.fragment.updateMenuConfirmed(index, it)
    }
}
