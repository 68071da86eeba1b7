package vn.lordarel.cashiers.ui.pricebookV2

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.recycle.RecycleContract
import vn.lordarel.cashiers.ui.search.fragment.SearchPageFragment

/**
 * Copies the quantity of the matching selected product onto each listed product
 * (0 when it is not selected) and re-binds only the rows whose quantity changed.
 */
internal class ProductQuantityUpdater(
    private val fragment: SearchPageFragment,
    private val currentProduct: HashMap<Int?, Product>
) : (Int, Product) -> Unit
{
    override fun invoke(index: Int, product: Product) {
        // Captured before the overwrite so the check below can compare the old quantity with the
        // new one.
        val previousQuantity = product.quantity
        val current = currentProduct[product.id]
        // A product missing from currentProduct falls back to 0.0, which clears any earlier
        // quantity.
        product.quantity = current?.quantity ?: 0.0
        if (product.quantity != previousQuantity) {
            (fragment.adapter as RecycleContract.Adapter).updateItem(index, false)
        }
    }
}
