/*
 * Maps each Product to whatever its copy() returns, one call per element.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import kotlin.jvm.internal.Lambda

import vn.lordarel.cashiers.data.model.Product

internal object GetCurrentProductsSendCopy: Lambda<Product>(1), Function1<Product, Product> {
    override fun invoke(it: Product): Product {
        return it.copy()
    }
}
