/*
 * Predicate that is true only for Product instances; null gives false.
 */
package vn.lordarel.cashiers.ui.shop

import vn.lordarel.cashiers.data.model.Product

internal object ProductFilter : (Any?) -> Boolean {
    override fun invoke(it: Any?): Boolean {
        return it is Product
    }
}
