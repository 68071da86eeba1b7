/*
 * Round-trips a list of ServeEntities through JSON text. toString writes it and
 * convertStringToObject reads it back, both with a plain Gson that ignores @Expose.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Lines sent to the cashier in one go; kept in one sync gateway document while offline. */
data class SendServeEntities(
    @Expose @SerializedName("ServeEntities") var serverEventList: List<ServeEntities> = emptyList()
) {
    /**
     * A fresh Gson is built on each call.
     */
    override fun toString(): String = GsonBuilder().create().toJson(this)

    companion object {
        /** The sync gateway document that holds the lines sent while offline. */
        const val UUID_OFFLINE = "pos365_send_serve_entities_offline"

        // Empty text makes Gson return null, which becomes an empty object. Malformed text throws
        // a Gson syntax exception.
        fun convertStringToObject(content: String): SendServeEntities =
            GsonBuilder().create().fromJson(content, SendServeEntities::class.java) ?: SendServeEntities()
    }
}
