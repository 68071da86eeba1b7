/*
 * Opens the activity's unit chooser for a product, handing it a callback bound to the same list
 * position.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment


import vn.lordarel.cashiers.data.model.Product

internal class ChooseUnitOpener(val fragment: PageServedFragment) : Function2<Int, Product, Unit> {
    override fun invoke(position: Int, product: Product) {
        fragment.mServedV2Activity.showChooseUnit(position, product, ChooseUnitResultHandler(this, position))
    }
}
