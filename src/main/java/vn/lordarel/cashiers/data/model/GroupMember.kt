/*
 * Gson-mapped, Serializable group entry carrying depth, id, selected flag and display text.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GroupMember(
    @SerializedName("depth")
    var depth: Int = 0,
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("selected")
    var selected: Boolean = false,
    @SerializedName("text")
    var text: String = "",
    @Expose
    var countSupplier: Int? = null,
    var isCheck: Boolean = false
) : Serializable
