/*
 * Lets an RxJava map step turn each query row into a Partner by handing the whole cursor to
 * Partner.parseCursor.
 */
package vn.lordarel.cashiers.data.local

import android.database.Cursor

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.Partner

/**
 * Builds one Partner from the current cursor row without moving the cursor.
 */
internal object SelectPartnerLimitMapper : Function<Cursor, Partner> {
    override fun apply(it: Cursor): Partner {
        return Partner.parseCursor(it)
    }
}
