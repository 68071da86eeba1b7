/*
 * Opens the activity's unit chooser for the product at a list position, with a callback bound to
 * that same position.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import vn.lordarel.cashiers.data.model.Product

internal class ChooseUnitAction(
    val fragment: PageSelfFragment
) : Function2<Int, Product, Unit> {
    override fun invoke(i: Int, product: Product) {
        fragment.mSelfActivity.showChooseUnit(i, product, ChooseUnitConfirm(this, i))
    }
}
