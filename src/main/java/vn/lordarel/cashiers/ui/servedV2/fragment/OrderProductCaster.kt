package vn.lordarel.cashiers.ui.servedV2.fragment

import vn.lordarel.cashiers.data.model.Product

/**
 * Throws ClassCastException or NullPointerException unless preceded by OrderProductFilter.
 */
object OrderProductCaster: Function1<Any?, Product>  {
    override fun invoke(it: Any?): Product {
        return it as Product
    }

}
