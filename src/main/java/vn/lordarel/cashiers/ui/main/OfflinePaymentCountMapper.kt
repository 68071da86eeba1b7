/*
 * RxJava map step from a payment list to its count. The empty-list branch gives the same value
 * size would, e.g. three payments give 3.
 */
package vn.lordarel.cashiers.ui.main

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.PaymentData

/**
 * Maps the list of payments to its size, so an empty list gives 0.
 */
object OfflinePaymentCountMapper : Function<List<PaymentData>, Int>
{
    override fun apply(it: List<PaymentData>): Int
    {
        return if (it.isEmpty()) 0 else it.size
    }
}
