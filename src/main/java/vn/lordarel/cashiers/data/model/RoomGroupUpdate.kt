/*
 * Wraps one RoomGroupMember under the JSON key RoomGroup, defaulting to an empty member.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class RoomGroupUpdate(
    @SerializedName("RoomGroup")
    var roomGroup: RoomGroupMember = RoomGroupMember()
)
