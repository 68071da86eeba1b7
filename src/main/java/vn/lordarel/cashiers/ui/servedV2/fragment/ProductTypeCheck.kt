/*
 * Predicate that is true only for a Product; null gives false.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment


import vn.lordarel.cashiers.data.model.Product

internal object ProductTypeCheck : Function1<Any?, Boolean> {
    override fun invoke(p1: Any?) = p1 is Product
}
