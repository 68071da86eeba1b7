/*
 * Delegates each cursor row to PayResult.parseCursor, giving an RxJava Function that maps query
 * rows to PayResult objects.
 */
package vn.lordarel.cashiers.data.local

import android.database.Cursor

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.PayResult

/**
 * Builds one PayResult from the current cursor row without moving the cursor.
 */
internal object SelectPayResultPageMapper : Function<Cursor, PayResult> {
    override fun apply(it: Cursor): PayResult {
      return  PayResult.parseCursor(it)
    }

}
