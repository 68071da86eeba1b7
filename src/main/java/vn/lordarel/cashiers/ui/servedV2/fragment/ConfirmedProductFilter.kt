/*
 * Returns true only for Product instances, so null gives false.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment

import vn.lordarel.cashiers.data.model.Product

object ConfirmedProductFilter: Function1<Any?, Boolean>  {
    override fun invoke(it: Any?): Boolean {
        return it is Product
    }

}
