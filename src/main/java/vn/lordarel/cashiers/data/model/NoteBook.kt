/*
 * One page of notebook results with a total count read from "__count" and a timestamp. results and
 * timestamp have no defaults, so callers constructing it must supply both.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NoteBook (
    @SerializedName("__count")
    @Expose
    var count: Int = 0,

    @SerializedName("results")
    @Expose
    var results: List<NoteBookResult>,

    @SerializedName("Timestamp")
    @Expose
    var timestamp: String
) {
    override fun toString(): String {
        val gson = GsonBuilder().create()
        return gson.toJson(this).toString()
    }
}
