/*
 * Unchecked-style cast of any value to Product, throwing when it fails.
 */
package vn.lordarel.cashiers.ui.selforder

import vn.lordarel.cashiers.data.model.Product

object CurrentTodayToProduct: (Any?) -> Product {
    override fun invoke(it: Any?): Product {
        return it as Product
    }
}
