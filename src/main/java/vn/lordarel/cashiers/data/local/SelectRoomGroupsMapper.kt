/*
 * RxJava Function that produces one RoomGroup from the cursor's current row by calling
 * RoomGroup.parseCursor.
 */
package vn.lordarel.cashiers.data.local

import android.database.Cursor

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.RoomGroup

internal object SelectRoomGroupsMapper : Function<Cursor, RoomGroup> {
    override fun apply(it: Cursor): RoomGroup {
        return RoomGroup.parseCursor(it)
    }

}
