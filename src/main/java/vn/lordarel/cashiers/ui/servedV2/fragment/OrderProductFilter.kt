package vn.lordarel.cashiers.ui.servedV2.fragment

import vn.lordarel.cashiers.data.model.Product

/**
 * True only for Product, and null gives false.
 */
object OrderProductFilter: Function1<Any?, Boolean>  {
    override fun invoke(it: Any?): Boolean {
        return it is Product
    }

}
