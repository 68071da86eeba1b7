package vn.lordarel.cashiers.ui.shop.fragment

import vn.lordarel.cashiers.data.model.Product

/**
 * Opens the expanded dialog for a product and stores the edited result.
 */
internal class ExpandedDialogLambda(private val fragment: PageShopFragment) : (Int, Product) -> Unit {
    override fun invoke(index: Int, data: Product) {
        // The edited product replaces the one at the same index.
        fragment.mShopActivity.showExpandedDialog(index, data) {
            fragment.updateMenuConfirmed(index, it)
        }
    }
}
