/*
 * Holds one product image record that Gson maps to and from JSON by the serialized names, with
 * every field nullable and given a default.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ProductImage(
    @SerializedName("Id")
    @Expose
    val id: Int? = 0,
    @SerializedName("ProductId")
    @Expose
    val productId: Int? = 0,
    @SerializedName("ImageURL")
    @Expose
    val imageURL: String? = "",
    @SerializedName("ThumbnailUrl")
    @Expose
    val thumbnailUrl: String? = "",
    @SerializedName("IsDefault")
    @Expose
    val isDefault: Boolean? = false
) : Serializable {
    override fun toString(): String {
        // Renders the whole object, every field, as JSON text through a fresh Gson instance.
        return GsonBuilder().create().toJson(this).toString()
    }
}
