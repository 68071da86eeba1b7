/*
 * Unchecked cast to Product; null or any other type throws at runtime.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment


import vn.lordarel.cashiers.data.model.Product

internal object ToProduct : Function1<Any?, Product> {
    override fun invoke(p1: Any?) = p1 as Product
}
