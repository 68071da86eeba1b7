/*
 * Casts each element to Product; a null or non-Product element makes the cast throw.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import kotlin.jvm.internal.Lambda

import vn.lordarel.cashiers.data.model.Product

internal object GetCurrentMapProductCast: Lambda<Product>(1), Function1<Any?, Product> {
    override fun invoke(it: Any?): Product {
        return it as Product
    }
}
