/*
 * Keeps one row of a search-results page in step with the order. The caller passes a row position
 * and that row's product. The product's quantity is overwritten with the quantity of the product
 * with the same id in the shared map. The fragment's adapter is asked to redraw that position only
 * when the value moved.
 */
package vn.lordarel.cashiers.ui.selforder

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.searchself.fragment.SearchSelfPageFragment

/**
 * Copies the ordered quantity onto a search result (0 when not ordered) and refreshes the row if it changed.
 */
internal class SelfOrderCurrentPageQuantityUpdater(
    private val fragment: SearchSelfPageFragment,
    private val currentProduct: HashMap<Any?, Product>,
) : (Int, Product) -> Unit {
    override fun invoke(position: Int, product: Product) {
        // The old value is captured before the overwrite so the check below can compare. Example:
        // 2.0 ordered on a row showing 0.0 redraws the row; 2.0 on a row already showing 2.0 does
        // not.
        val quantityOldValue = product.quantity
        // A product id missing from the map means nothing is ordered, so the row shows zero rather
        // than its previous quantity.
        currentProduct[product.id].also { myProduct ->
            if (myProduct == null) {
                product.quantity = 0.0
            } else {
                product.quantity = myProduct.quantity
            }
        }
        // Only rows whose quantity actually changed are redrawn, which avoids rebinding every
        // visible search result.
        if (product.quantity != quantityOldValue) {
            fragment.adapter.updateItem(position)
        }
    }
}
