/*
 * Pairs a group's id and name with a count of rooms.
 */
package vn.lordarel.cashiers.data.model

data class RoomGroupSplit(
    var id: Int = 0,
    var name: String = "",
    var roomSize: Int = 0
)
