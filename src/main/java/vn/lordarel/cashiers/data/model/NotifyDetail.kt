/*
 * Gson record mapping the keys "Room", "Code", "Message" and "Extras" onto h, m, message and
 * extras. Every parameter has a default, so keys absent from the JSON keep their empty values.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NotifyDetail(
        @Expose
        @SerializedName("Room")
        var h: String ="",
        @Expose
        @SerializedName("Code")
        var m: String="",
        @Expose
        @SerializedName("Message")
        var message:String = "",
        @Expose
        @SerializedName("Extras")
        var extras:List<String> = listOf()
){
    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }
}
