/*
 * Maps a parsed page of serve-history records together with its "__count" total and timestamp.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ServeHistoryResult(
    @SerializedName("__count") val count: Int = 0,
    @SerializedName("results") val results: MutableList<ServeHistory> = mutableListOf(),
    @SerializedName("Timestamp") val timestamp: String = ""
) : Serializable {
    /**
     * Copies the count and timestamp, and stores the caller's list as is rather than copying it.
     */
    fun cloneToServeHistoryAny(newList: MutableList<Any>) : ServeHistoryAny = ServeHistoryAny(
        this.count,
        newList,
        this.timestamp
    )
}
