/*
 * Holds one page of room results parsed from JSON, mapping the "__count", "results" and
 * "Timestamp" keys onto Kotlin fields.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OnlinePageRooms (
  @SerializedName("__count")
  @Expose
  var count: Int = 0,
  @SerializedName("results")
  @Expose
  var results: List<Room?> = emptyList(),
  @SerializedName("Timestamp")
  @Expose
  var timestamp: String = ""
)
