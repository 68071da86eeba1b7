/*
 * Immutable record pairing a date with a name and a room name.
 */
package vn.lordarel.cashiers.data.model

import java.util.Date

data class GroupServeHistory(
    val date: Date,
    val name: String = "",
    val roomName: String = ""
)
