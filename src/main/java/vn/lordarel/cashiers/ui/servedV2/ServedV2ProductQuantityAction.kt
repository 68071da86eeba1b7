/*
 * Syncs one listed product's quantity with a map of chosen products keyed by id, and redraws its
 * row only when the quantity actually changes.
 */
package vn.lordarel.cashiers.ui.servedV2

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.recycle.RecycleContract
import vn.lordarel.cashiers.ui.search.fragment.SearchPageFragment

class ServedV2ProductQuantityAction(private val fragment: SearchPageFragment,private val map: HashMap<Any?,Any>) :
    Function2<Int, Product, Unit> {
    override fun invoke(position: Int, obj: Product) {

        val oldQuantity = obj.quantity
        var product = map[obj.id]

        product = product as Product?

        if (product == null) {

            obj.quantity = 0.0
        } else {

            obj.quantity = product.quantity
        }

        if (obj.quantity != oldQuantity) {

            (fragment.adapter as RecycleContract.Adapter).updateItem(position)
        }
    }
}
