/*
 * Holds a single token string that Gson reads and writes under the JSON key "Tocken".
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Token(@Expose @SerializedName("Tocken") val tocken: String = ""){
    override fun toString(): String {
        // Uses a default Gson, which ignores @Expose, so every field is written.
        return GsonBuilder().create().toJson(this).toString()
    }
}
