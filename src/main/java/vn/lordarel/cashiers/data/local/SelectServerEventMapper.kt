/*
 * Turns the current cursor row into ServerEvents through ServerEvents.parseCursor, the same
 * conversion SelectOneServerEventMapper performs.
 */
package vn.lordarel.cashiers.data.local

import android.database.Cursor

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.ServerEvents

internal object SelectServerEventMapper : Function<Cursor, ServerEvents> {
    override fun apply(it: Cursor): ServerEvents {
        return ServerEvents.parseCursor(it)
    }
}
