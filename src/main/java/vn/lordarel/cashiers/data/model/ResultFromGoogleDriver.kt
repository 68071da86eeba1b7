/*
 * Holds one Google Drive file record, with Gson mapping the JSON keys kind, id, name and mimeType
 * onto its fields. updateData turns the id into an UploadImageResult, and toString prints the
 * record back as JSON.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResultFromGoogleDriver(
        @Expose
        @SerializedName("kind")
        var kind: String= "",

        @Expose
        @SerializedName("id")
        var id: String = "",

        @Expose
        @SerializedName("name")
        var name: String = "",
        @Expose
        @SerializedName("mimeType")
        var mimeType: String = ""
) {
    fun updateData() :UploadImageResult{
        val imageUrl =  "https://docs.google.com/uc?id=$id&export=view"
        val thumbnailImage =  "https://docs.google.com/uc?id=$id&export=view"
        return UploadImageResult(imageUrl, thumbnailImage)
    }

    override fun toString(): String {
        // A default Gson ignores @Expose, so all four fields appear under their serialized names.
        return  GsonBuilder().create().toJson(this).toString()
    }
}
