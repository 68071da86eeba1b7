/*
 * Gson record read from single-letter keys: "H" and "M" as strings and "A" as the message list,
 * each defaulting to empty.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Notify(
        @Expose
        @SerializedName("H")
        var h: String ="",
        @Expose
        @SerializedName("M")
        var m: String="",
        @Expose
        @SerializedName("A")
        var message:List<String> = listOf()
){
    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }
}
