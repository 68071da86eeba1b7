/*
 * Builds a RoomHistory from the row the cursor points at, delegating column reads to
 * RoomHistory.parseCursor.
 */
package vn.lordarel.cashiers.data.local

import android.database.Cursor

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.RoomHistory

internal object SelectRoomHistoryMapper : Function<Cursor, RoomHistory> {
    override fun apply(it: Cursor): RoomHistory {
       return RoomHistory.parseCursor(it)
    }

}
