/*
 * Round-trips a list of ChangeTable moves through JSON text. toString writes the list and
 * convertStringToObject reads it back, both with a plain Gson that ignores @Expose.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Orders moved from one table to another; kept in one sync gateway document while offline. */
data class ServeChangeTableEntities(
    @Expose @SerializedName("ChangeTables") var changeTables: List<ChangeTable> = emptyList()
) {
    /**
     * A fresh Gson is built on each call, and every field is written.
     */
    override fun toString(): String = GsonBuilder().create().toJson(this)

    companion object {
        /** The sync gateway document that holds the moves made while offline. */
        const val UUID_OFFLINE = "pos365_serve_change_table_entities_offline"

        // Empty text yields null from Gson and so an empty object. Malformed text throws rather
        // than returning empty.
        fun convertStringToObject(content: String): ServeChangeTableEntities =
            GsonBuilder().create().fromJson(content, ServeChangeTableEntities::class.java) ?: ServeChangeTableEntities()
    }
}
