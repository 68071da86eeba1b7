/*
 * Casts an untyped element to Product, throwing ClassCastException for any other type.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import vn.lordarel.cashiers.data.model.Product

internal object NewListProductCast : Function1<Any?, Product> {
    override fun invoke(p1: Any?): Product {
        return p1 as Product
    }
}
