/*
 * Turns an element into a Product by casting; null or any other type throws.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import kotlin.jvm.internal.Lambda

import vn.lordarel.cashiers.data.model.Product

internal object GetCurrentProductsSendCast: Lambda<Product>(1), Function1<Any?, Product> {
    override fun invoke(it: Any?): Product {
        return it as Product
    }
}
