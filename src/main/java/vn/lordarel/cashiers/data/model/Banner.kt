/*
 * Holds two banner image addresses read from the JSON keys "Banner01" and "Banner02", and turns
 * them into JSON with Gson and back again.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

data class Banner (
    @SerializedName("Banner01")
    @Expose
    val banner01: String = "https://www.shop.example/wp-content/uploads/image-1.jpg",

    @SerializedName("Banner02")
    @Expose
    val banner02: String = "https://www.shop.example/wp-content/uploads/image-1.jpg"
) {
    /**
     * Order is fixed: banner01 comes first, then banner02.
     */
    fun getList(): List<String> = listOf(banner01, banner02)
    override fun toString(): String = GsonBuilder().create().toJson(this).toString()

    companion object {
        // The result of fromJson is cast to Banner, so input that Gson reads as null (for example
        // "null") makes the cast throw instead of returning a Banner.
        fun convertStringToObject(content: String): Banner {
            return GsonBuilder().create()
                    .fromJson<Any>(content, object : TypeToken<Banner>() {

                    }.type) as Banner
        }
    }
}
