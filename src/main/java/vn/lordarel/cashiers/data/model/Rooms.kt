/*
 * Wraps a sync response: the LatestSync string plus the Data list of Room entries.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Rooms(

    @Expose
    @SerializedName("LatestSync")
    val latestSync: String,
    @Expose
    @SerializedName("Data")
    val data: List<Room>
)
