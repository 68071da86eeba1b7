/*
 * Takes two Product values and discards them; invoke has no effect.
 */
package vn.lordarel.cashiers.ui.selforder

import vn.lordarel.cashiers.data.model.Product

object ShowExpandedDialogProductChange: (Product, Product) -> Unit {
    override fun invoke(old: Product, new: Product) {

    }
}
