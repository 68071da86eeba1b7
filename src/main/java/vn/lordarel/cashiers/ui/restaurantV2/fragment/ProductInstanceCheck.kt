/*
 * Returns true only for Product instances; null always yields false.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import vn.lordarel.cashiers.data.model.Product

private object ProductInstanceCheck : ((Any?) -> Boolean) {
    override fun invoke(value: Any?): Boolean = value is Product
}
