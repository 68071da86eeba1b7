package vn.lordarel.cashiers.ui.shop.fragment

import vn.lordarel.cashiers.data.model.Product

/**
 * Deletes a confirmed menu item, asking first when more has been processed than ordered.
 */
internal class DeleteMenuConfirmedLambda(private val fragment: PageShopFragment) : (Int, Product) -> Unit {
    override fun invoke(index: Int, product: Product) {
        val curProduct = product.copy()
        // Remaining unprocessed quantity; e.g. quantity 2 with 3 processed gives -1.
        val quantity = product.copy().quantity - curProduct.processed
        // Deletes without asking for timer items, or when processed is within quantity or zero or
        // less; asks only when more was processed than ordered.
        if (product.isTimer || (quantity >= 0 || curProduct.processed <= 0)) {
            fragment.deleteMenuConfirmed(index)
        } else {
            fragment.mShopActivity.showDeleteConfirmDialog(product) {
                fragment.deleteMenuConfirmed(index)
            }
        }
    }
}
