/*
 * Request body for adding a room: each field maps to a capitalized JSON key, and toString renders
 * the object as that JSON.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AddRoom(
    @SerializedName("Name")
    @Expose
    var name: String,
    @SerializedName("RoomGroupId")
    @Expose
    var roomGroupId: Int?,
    @SerializedName("Printer")
    @Expose
    var printer: String?=null,
    @SerializedName("Position")
    @Expose
    var position: Int,
    @SerializedName("Description")
    @Expose
    var description: String,
    @SerializedName("ProductId")
    @Expose
    var productId: Int?,
    @SerializedName("Config")
    @Expose
    var config:String = ""
) {
    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString();
    }
}
