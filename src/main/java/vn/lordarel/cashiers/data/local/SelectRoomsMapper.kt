/*
 * Maps the current cursor row to a Room via Room.parseCursor; as an object, it holds no per-call
 * state.
 */
package vn.lordarel.cashiers.data.local

import android.database.Cursor

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.Room

internal object SelectRoomsMapper : Function<Cursor, Room> {
    override fun apply(it: Cursor): Room {
        return Room.parseCursor(it)
    }

}
