/*
 * Wraps a room of any type under the "Room" key; toString writes it as JSON by its runtime type.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SendNewRoom(
    @Expose
    @SerializedName("Room")
    var room: Any
) {
    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }
}
