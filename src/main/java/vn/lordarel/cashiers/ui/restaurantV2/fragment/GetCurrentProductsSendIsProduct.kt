/*
 * Returns true for a Product and false for null or anything else.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import kotlin.jvm.internal.Lambda

import vn.lordarel.cashiers.data.model.Product

internal object GetCurrentProductsSendIsProduct: Lambda<Boolean>(1), Function1<Any?, Boolean> {
    override fun invoke(it: Any?): Boolean {
        return it is Product
    }
}
