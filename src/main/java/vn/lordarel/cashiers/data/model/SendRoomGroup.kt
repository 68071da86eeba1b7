/*
 * Wraps a SendItemRoomGroup under the "RoomGroup" key; toString nests that group's fields as a
 * JSON object.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SendRoomGroup(
    @Expose
    @SerializedName("RoomGroup")
    var roomGroup: SendItemRoomGroup
) {
    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }
}
