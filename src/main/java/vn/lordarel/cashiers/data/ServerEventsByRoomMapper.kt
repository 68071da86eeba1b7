/*
 * groupBy returns a LinkedHashMap, so rooms keep the order of their first event. For example,
 * events in rooms 3, 5 and 3 give the keys 3 and then 5, with room 3 holding two events.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.ServerEvents

/**
 * Groups events by roomId, keeping input order within each room; empty input gives an empty map.
 */
internal object ServerEventsByRoomMapper : Function<List<ServerEvents>, Map<Int, List<ServerEvents>>> {
    override fun apply(it: List<ServerEvents>): Map<Int, List<ServerEvents>> {
        return it.groupBy { it.roomId }
    }
}
