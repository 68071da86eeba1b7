/*
 * Holds point conversion settings for a retailer, mapped to JSON keys by Gson, and converts them
 * to and from a JSON string. toString writes the JSON and convertFromString reads it back, so the
 * two make a round trip for keeping the config as text.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

data class PointConfig (
        @Expose
        @SerializedName("Id")
        var id: Int = 0,

        @Expose
        @SerializedName("CreatedBy")
        var createdBy: Int = 0,

        @Expose
        @SerializedName("CreatedDate")
        var createdDate: String = "",

        @Expose
        @SerializedName("ModifiedBy")
        var modifiedBy: Int = 0,

        @Expose
        @SerializedName("ModifiedDate")
        var modifiedDate: String = "",

        @Expose
        @SerializedName("RetailerId")
        var retailerId: Int = 0,

        @Expose
        @SerializedName("ValueToPoint")
        var valueToPoint: Double = 0.0,

        @Expose
        @SerializedName("PointToValue")
        var pointToValue: Float = 0f,

        @Expose
        @SerializedName("ExcludeOrderDiscount")
        var excludeOrderDiscount : Boolean = false,

        @Expose
        @SerializedName("ExcludeProductDiscount")
        var excludeProductDiscount : Boolean = false
) {
    override fun toString(): String {
        val gson = GsonBuilder().create()
        return gson.toJson(this).toString()
    }

    companion object {
        fun convertFromString(string: String): PointConfig {
            // An empty string gives a config with all defaults: zero rates and both exclude flags
            // false.
            if (string.isEmpty()) {
                return PointConfig()
            } else {
                val gson = GsonBuilder().create()
                val type = object : TypeToken<PointConfig>() {}.type
                // Malformed JSON makes Gson throw instead of falling back to defaults.
                return gson.fromJson<Any>(string, type) as PointConfig
            }
        }
    }
}
