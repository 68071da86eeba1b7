package vn.lordarel.cashiers.ui.shop.fragment

import vn.lordarel.cashiers.data.model.Product

/**
 * Opens the cancel order dialog; removes the item when nothing remains.
 */
internal class CancelOrderLambda(private val fragment: PageShopFragment) : (Int, Product) -> Unit {
    override fun invoke(index: Int, data: Product) {
        // A quantity of zero or less left after cancelling removes the line instead of updating
        // it.
        fragment.mShopActivity.showCancelOrderDialog(false, 1.0, data) {
            if (it.quantity > 0) {
                fragment.updateMenuConfirmed(index, it)
            } else {
                fragment.deleteMenuConfirmed(index)
            }
        }
    }
}
