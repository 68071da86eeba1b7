/*
 * One category entry with an id, a parent id, a selected flag and text, read and written under
 * lowercase JSON keys.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class FlattenCategory(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("parentid") var parentid: Int = 0,
    @SerializedName("selected") var selected: Boolean = false,
    @SerializedName("text") var text: String = ""
)
