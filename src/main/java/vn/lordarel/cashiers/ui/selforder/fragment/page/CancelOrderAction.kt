/*
 * Opens the activity's cancel-order dialog for the product at a list position, passing fixed false
 * and 1.0 arguments and a callback bound to that position.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import vn.lordarel.cashiers.data.model.Product

internal class CancelOrderAction(
    val fragment: PageSelfFragment
) : Function2<Int, Product, Unit> {
    override fun invoke(i: Int, product: Product) {
        fragment.mSelfActivity.showCancelOrderDialog(false, 1.0, product, CancelOrderConfirm(this, i))
    }
}
