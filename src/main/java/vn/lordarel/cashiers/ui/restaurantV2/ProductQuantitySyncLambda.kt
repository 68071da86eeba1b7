/*
 * Syncs one listed product's quantity with the current selection map, which is keyed by product
 * id. The adapter row is refreshed only when that quantity has actually changed.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import java.util.HashMap
import kotlin.jvm.internal.Lambda
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.recycle.RecycleContract
import vn.lordarel.cashiers.ui.search.fragment.SearchPageFragment

internal class ProductQuantitySyncLambda(
    private val fragment: SearchPageFragment,
    private val currentProduct: HashMap<Any?, Product>,
) : Lambda<Unit>(2),
    Function2<Int, Product, Unit> {
    override fun invoke(
        position: Int,
        newProductItem: Product,
    ) {
        val quantity = newProductItem.quantity
        val productFound = currentProduct[newProductItem.id]
        // A product missing from the map shows 0. For example, an item showing 2 that is no longer
        // in the map becomes 0 and its row is updated, while a value that stays the same triggers
        // no refresh.
        if (productFound == null) {
            newProductItem.quantity = 0.toDouble()
        } else {
            newProductItem.quantity = productFound?.quantity ?: 1.toDouble()
        }
        if (newProductItem.quantity != quantity) {
            (fragment.adapter as RecycleContract.Adapter).updateItem(position)
        }
    }
}
