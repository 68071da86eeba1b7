/*
 * Maps each cursor row to PaymentData by calling PaymentData.parseCursor, so it can be passed
 * wherever an RxJava Function is expected.
 */
package vn.lordarel.cashiers.data.local

import android.database.Cursor

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.PaymentData

/**
 * Builds one PaymentData from the current cursor row without moving the cursor.
 */
internal object SelectPaymentDataSearchMapper: Function<Cursor, PaymentData> {
    override fun apply(it: Cursor): PaymentData {
       return PaymentData.parseCursor(it)
    }

}
