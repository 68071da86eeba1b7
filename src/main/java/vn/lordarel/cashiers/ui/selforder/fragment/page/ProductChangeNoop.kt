/*
 * Takes an old and a new product and ignores both, doing nothing.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import vn.lordarel.cashiers.data.model.Product

internal object ProductChangeNoop : Function2<Product, Product, Unit> {
    override fun invoke(old: Product, new: Product) {
    }
}
