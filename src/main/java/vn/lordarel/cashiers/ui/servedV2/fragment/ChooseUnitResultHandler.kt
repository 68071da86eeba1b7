/*
 * Writes the product returned by the unit chooser into the fragment's customer order at the
 * captured position.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment


import vn.lordarel.cashiers.data.model.Product

internal class ChooseUnitResultHandler(private val opener: ChooseUnitOpener, private val position: Int) : Function1<Product, Unit> {
    override fun invoke(p1: Product) {
        opener.fragment.updateCustomerOrder(position, p1)
    }
}
