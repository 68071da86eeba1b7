/*
 * Maps payment results to their ids, keeping list order and any duplicate ids.
 */
package vn.lordarel.cashiers.ui.main

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.PayResult

object QRPaymentIds : Function<List<PayResult>, List<Long>> {
    override fun apply(list: List<PayResult>): List<Long> = list.map { it.id }
}
