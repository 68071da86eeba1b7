/*
 * Holds the full and thumbnail image URLs, both empty by default. updateData overwrites both in
 * place from a file id and returns the same instance for chaining, and toString gives its JSON.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UploadImageResult(
    @Expose
    @SerializedName("ImageUrl")
    var imageUrl: String = "",
    @Expose
    @SerializedName("ThumbnailUrl")
    var thumbnailUrl: String = "",
) {
    fun updateData(imageId: String): UploadImageResult {
        // Both URLs point at the direct-view link of the given file id
        imageUrl = "https://docs.google.com/uc?id=${imageId}&export=view"
        thumbnailUrl = "https://docs.google.com/uc?id=${imageId}&export=view"
        return this
    }

    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }
}
