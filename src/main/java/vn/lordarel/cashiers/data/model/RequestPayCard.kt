/*
 * Carries a card payment request whose fields map to JSON under snake_case keys; the amount is
 * kept as a string, and currency and language default to dong and Vietnamese.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RequestPayCard(
    @Expose
    @SerializedName("additional_data")
    val additionalData: String = "",
    @Expose
    @SerializedName("amount")
    var amount: String = "",
    @Expose
    @SerializedName("ccy")
    var ccy: String = CCY_VND,
    @Expose
    @SerializedName("mcc")
    val mcc: String = "",
    @Expose
    @SerializedName("bill_number")
    val billNumber: String = "",
    @Expose
    @SerializedName("reference_id")
    val referenceId: String = "",
    @Expose
    @SerializedName("message")
    val message: String = "",
    @Expose
    @SerializedName("language")
    val language: String = "vi"
) : Serializable {
    companion object {
        /**
         * These are ISO 4217 numeric codes: 704 is the Vietnamese dong and 840 is the US dollar.
         */
        const val CCY_VND = "704"
        const val CCY_USD = "840"

        /**
         * Android package and activity class names of the external POS app.
         */
        const val VNPAY_POS_PACKAGE = "com.vnpay.Pos"
        const val VNPAY_POS_ACTIVITY = "com.vnpay.Pos.activities.main.MainActivity"
    }

    override fun toString(): String {
        val builder = GsonBuilder().serializeSpecialFloatingPointValues()
        return builder.create().toJson(this).toString()
    }

}
