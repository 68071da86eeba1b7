/*
 * Wraps a list of RoomHistory under the RoomHistory key, and toString gives that JSON with each
 * entry missing hostName and branchId.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RoomHistoryPush(
    @SerializedName("RoomHistory")
    @Expose var roomHistory: List<RoomHistory>
) {
    override fun toString(): String  = GsonBuilder().create().toJson(this).toString()
}
