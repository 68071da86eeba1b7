/*
 * Casts its argument to Product, throwing when it is null or another type.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import vn.lordarel.cashiers.data.model.Product

private object CurrentMapAsProduct : (Any?) -> Product {
    override fun invoke(p1: Any?): Product {
        return (p1 as Product)
    }
}
