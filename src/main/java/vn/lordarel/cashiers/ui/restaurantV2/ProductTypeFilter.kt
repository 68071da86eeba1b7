/*
 * A stateless predicate, shared through INSTANCE, that accepts an item only when it is a Product.
 * It returns false for null and for every other type.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.jvm.internal.Lambda
import vn.lordarel.cashiers.data.model.Product

internal class ProductTypeFilter(

) : Lambda<Boolean>(1),
    Function1<Any?, Boolean> {

    companion object {
        @JvmField
        val INSTANCE = ProductTypeFilter()
    }

    override fun invoke(item: Any?): Boolean {
        return item is Product
    }
}
