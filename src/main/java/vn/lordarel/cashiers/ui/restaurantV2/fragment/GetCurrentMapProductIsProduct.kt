/*
 * Predicate that is true only for Product instances, so null and other types are filtered out.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import kotlin.jvm.internal.Lambda

import vn.lordarel.cashiers.data.model.Product

internal object GetCurrentMapProductIsProduct: Lambda<Boolean>(1), Function1<Any?, Boolean> {
    override fun invoke(it: Any?): Boolean {
        return it is Product
    }
}
