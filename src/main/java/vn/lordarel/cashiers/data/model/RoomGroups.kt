/*
 * Gson shape of a room group list response: a LatestSync string plus the Data list.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RoomGroups(
    @Expose
    @SerializedName("LatestSync")
    val latestSync: String,
    @Expose
    @SerializedName("Data")
    val data: List<RoomGroup>
) {
    override fun toString(): String {
        val gson = GsonBuilder().create()
        // This is plain Gson output, so each nested RoomGroup is written field by field, not
        // through its own toString.
        return gson.toJson(this).toString()
    }
}
