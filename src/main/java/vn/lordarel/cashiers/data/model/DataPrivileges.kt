/*
 * Holds one key and boolean value pair that Gson maps to Key and Value; its toString gives plain
 * text, not JSON.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DataPrivileges(
    @Expose
    @SerializedName("Key")
    var key: String = "",
    @Expose
    @SerializedName("Value")
    var value: Boolean = false) {

    override fun toString(): String {
        return "DataPrivileges(key=$key, value=$value)"
    }
}
