/*
 * When invoked, hands its product to the fragment's addOrUpdateMenuConfirmed, with no check or
 * change of its own.
 */
package vn.lordarel.cashiers.ui.selforder

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.selforder.fragment.page.PageSelfFragment

internal class SelfOrderSearchCompletedSelfAction(
    private val fragment: PageSelfFragment,
    private val activity: SelfOrderActivity,
    private val product: Product,
) : () -> Unit {
    override operator fun invoke() {
        fragment.addOrUpdateMenuConfirmed(product)
    }
}
