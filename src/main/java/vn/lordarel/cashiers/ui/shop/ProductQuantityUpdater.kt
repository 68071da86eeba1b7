/*
 * Syncs a listed product's quantity with the map of current products keyed by id, and redraws that
 * adapter row only when the quantity changed.
 */
package vn.lordarel.cashiers.ui.shop

import java.util.HashMap
import kotlin.Unit

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.recycle.RecycleContract
import vn.lordarel.cashiers.ui.search.fragment.SearchPageFragment

internal class ProductQuantityUpdater(private val fragment: SearchPageFragment, private val currentProduct: HashMap<Any?, Product>) : (Int, Product) -> Unit {
    override fun invoke(position: Int, item: Product) {
        val oldQuantity = item.quantity
        val pd = currentProduct.get(item.id)
        // A product absent from the map means zero, so an item at 2.0 that is missing becomes 0.0
        // and its row is redrawn.
        if (pd == null) {
            item.quantity = 0.0
        } else {
            item.quantity = pd?.quantity ?: 1.0
        }
        if (oldQuantity != item.quantity) {
            (fragment.adapter as RecycleContract.Adapter).updateItem(position)
        }
    }
}
