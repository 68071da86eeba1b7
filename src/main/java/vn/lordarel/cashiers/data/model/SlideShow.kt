/*
 * Holds three slide image URLs read from the keys SlideShow01 to SlideShow03, each with a default
 * URL. toString and convertStringToObject make a round trip through Gson.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

data class SlideShow(
    @Expose
    @SerializedName("SlideShow01")
    val slideShow01: String = "https://www.shop.example/wp-content/uploads/image-2.jpg",
    @Expose
    @SerializedName("SlideShow02")
    val slideShow02: String = "https://www.shop.example/wp-content/uploads/image-3.jpg",
    @Expose
    @SerializedName("SlideShow03")
    val slideShow03: String = "https://www.shop.example/wp-content/uploads/image-4.jpg"


) {
    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }

    /**
     * Always returns three entries, in key order 01, 02, 03.
     */
    fun getList(): List<String> {
        return listOf(slideShow01, slideShow02, slideShow03)
    }

    companion object {
        /**
         * Keys missing from content keep their default URLs, because all parameters have defaults.
         */
        fun convertStringToObject(content: String): SlideShow {
            return GsonBuilder().create().fromJson<Any>(content, object : TypeToken<SlideShow>() {}.type) as SlideShow
        }
    }
}
