/*
 * Order extras (point discount, temporary prints, vouchers, payment methods) kept as one JSON blob
 * and converted both ways. toString writes it with Gson, and convertFromString reads it back,
 * falling back to an all-default instance rather than failing.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * Every parameter has a default, so Kotlin provides a no-arg constructor that Gson uses, leaving
 * keys absent from the JSON at these defaults.
 */
data class MoreAttributes (
        @SerializedName("PointDiscount")
        @Expose
        var pointDiscount: Double = 0.0,
        @SerializedName("PointDiscountValue")
        @Expose
        var pointDiscountValue: Double = 0.0,

        @SerializedName("TemporaryPrints")
        var temporaryPrints: List<TemporaryPrint> = emptyList(),

        @SerializedName("Vouchers")
        @Expose
        var vouchers: List<Voucher> = emptyList(),

        @SerializedName("PaymentMethods")
        @Expose
        var paymentMethods: List<PaymentMethod>? = emptyList()
) {
    override fun toString(): String {
        // Special float output is enabled so a NaN or infinite discount is written out instead of
        // making Gson throw.
        val gson = GsonBuilder().serializeSpecialFloatingPointValues().create()
        return gson.toJson(this).toString()
    }
    companion object {
        /**
         * Empty input, malformed JSON and the literal null (fromJson yields null, so the non-null
         * cast throws) all end in default values.
         */
        fun convertFromString(string: String): MoreAttributes {
            return try {
                if (string.isEmpty()){
                    MoreAttributes()
                }else{
                    val gson = GsonBuilder().create()
                    val type = object : TypeToken<MoreAttributes>() {}.type
                    gson.fromJson<Any>(string, type) as MoreAttributes
                }
            } catch (ex: Exception) {
                MoreAttributes()
            }

        }
    }
}
