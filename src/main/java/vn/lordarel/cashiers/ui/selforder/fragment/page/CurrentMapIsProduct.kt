/*
 * Type test that is true only for a non-null Product instance, false otherwise.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import vn.lordarel.cashiers.data.model.Product

private object CurrentMapIsProduct : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean {
        return p1 is Product
    }
}
