/*
 * Casts any value to Product unchecked, so anything else, null included, fails.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import vn.lordarel.cashiers.data.model.Product

private object ProductCast : ((Any?) -> Product) {
    override fun invoke(value: Any?): Product = value as Product
}
