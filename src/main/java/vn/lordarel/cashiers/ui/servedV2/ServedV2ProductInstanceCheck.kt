/*
 * Predicate that is true only for Product instances, false for null.
 */
package vn.lordarel.cashiers.ui.servedV2

import vn.lordarel.cashiers.data.model.Product

object ServedV2ProductInstanceCheck : (Any?)
-> Boolean {
    override fun invoke(it: Any?): Boolean {
        return it is Product
    }
}
