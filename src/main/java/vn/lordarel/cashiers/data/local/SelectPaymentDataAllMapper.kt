/*
 * RxJava Function that converts each cursor row it receives into a PaymentData through
 * PaymentData.parseCursor, one row per call.
 */
package vn.lordarel.cashiers.data.local

import android.database.Cursor

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.PaymentData

internal object SelectPaymentDataAllMapper : Function<Cursor, PaymentData> {
    override fun apply(it: Cursor): PaymentData {
       return PaymentData.parseCursor(it)
    }

}
