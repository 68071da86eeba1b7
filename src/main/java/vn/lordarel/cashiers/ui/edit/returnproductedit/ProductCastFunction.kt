/*
 * Casts any value to Product; null or other types throw at runtime.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit

import vn.lordarel.cashiers.data.model.Product

object ProductCastFunction : (Any?) -> Product {
    override fun invoke(p1: Any?): Product {
        return p1 as Product
    }
}
