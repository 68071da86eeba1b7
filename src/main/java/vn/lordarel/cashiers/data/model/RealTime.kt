/*
 * Gson reads hub frames into this, and the short keys H, M and A are the frame's own field names.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

/**
 * A hub message from SignalR (or from the sync gateway): hub, method and the changed orders.
 * "Update" comes from other cashiers, "UpdateSelf" from this account's own changes.
 */
data class RealTime(
    @SerializedName("H") val h: String = "",
    @SerializedName("M") val m: String = "",
    @SerializedName("A") val serverEventList: List<ServerEvents> = emptyList()
) {
    /**
     * The match is exact and case-sensitive. Any other method name, including the empty default,
     * gives false.
     */
    fun checkUpdateRealTime(): Boolean = m == "Update" || m == "UpdateSelf"
}
