/*
 * Casts any value to Product; a non-Product value, or null, makes the cast throw.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment

import vn.lordarel.cashiers.data.model.Product

object ConfirmedProductCaster: Function1<Any?, Product>  {
    override fun invoke(it: Any?): Product {
        return it as Product
    }

}
