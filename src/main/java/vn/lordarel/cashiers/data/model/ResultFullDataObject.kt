/*
 * Models a counted list response: Gson fills id from "__count", results from "results" as
 * TreeViewFullData items, and timestamp from "Timestamp".
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResultFullDataObject(
    @Expose
    @SerializedName("__count")
    var id:Int = 0,
    @Expose
    @SerializedName("results")
    var results: List<TreeViewFullData>  = listOf(),
@Expose
    @SerializedName("Timestamp")
    var timestamp: String = ""
) {
    override fun toString(): String {
        // Each results item is printed through its own toString.
        return "ResultFullDataObject(id=$id, results=$results, timestamp=$timestamp)"
    }
}
