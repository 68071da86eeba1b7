/*
 * Wraps a list of branches with the total from the underscore-prefixed count key and a timestamp,
 * and prints itself as JSON.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Branchs(
    @Expose
    @SerializedName("__count")
    var count: Int = 0,


    @Expose
    @SerializedName("results")
    var results: List<Branch> = emptyList(),

    @Expose
    @SerializedName("Timestamp")
    var timestamp : String = ""
) {
    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }
}
