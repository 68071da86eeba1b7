/*
 * Describes a category by ID, name and parent ID; toString returns it as JSON from a default Gson.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SendItemCategory(
    @Expose
    @SerializedName("Id")
    var id: Int,
    @Expose
    @SerializedName("Name")
    var name: String,
    @Expose
    @SerializedName("ParentId")
    var parentId: Int? = 0,
) {
    /**
     * A null parentId is left out of this JSON, because a default Gson skips null fields.
     */
    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }
}
