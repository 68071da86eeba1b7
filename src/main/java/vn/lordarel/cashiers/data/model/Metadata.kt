/*
 * Gson model pairing a name with a list of parent identifiers, serialized under the keys "name"
 * and "parents" by toString.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Metadata (
    @SerializedName("name")
    @Expose
    val name: String = "",

    @SerializedName("parents")
    @Expose
    val parents: List<String> = emptyList()
) {
    /**
     * The builder does not enable Expose filtering, so every field is written whatever its
     * annotations.
     */
    override fun toString(): String {
        val gson = GsonBuilder().create()
        return gson.toJson(this).toString()
    }
}
