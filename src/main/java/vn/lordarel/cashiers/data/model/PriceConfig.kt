/*
 * Holds pricing and printer settings bound to JSON keys and turns them into two signed price
 * adjustments. getPrice1 reads type and timeValue, and getPrice2 reads type2 and timeValue2. Each
 * yields a percentage of the base price or a fixed amount, and symbol or symbol2 maps its sign to
 * an arrow.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PriceConfig(
    @Expose
    @SerializedName("Type")
    var type: String = TYPE_VND,
    @Expose
    @SerializedName("Type2")
    var type2: String = TYPE_VND,
    @Expose
    @SerializedName("DontPrintLabel")
    val dontPrintLabel: Boolean = false,
    @Expose
    @SerializedName("Block")
    var block: Double = 0.0,
    @Expose
    @SerializedName("Value")
    var value: Double = 0.0,
    @Expose
    @SerializedName("TimeFrom")
    var timeFrom: String? = "",
    @Expose
    @SerializedName("TimeTo")
    var timeTo: String? = "",
    @Expose
    @SerializedName("TimeValue")
    var timeValue: Double = 0.0,
    @Expose
    @SerializedName("TimeFrom2")
    var timeFrom2: String? = "",
    @Expose
    @SerializedName("TimeTo2")
    var timeTo2: String? = "",
    @Expose
    @SerializedName("TimeValue2")
    var timeValue2: Double = 0.0,
    @Expose
    @SerializedName("CalcPriceToTime")
    val calcPriceToTime: String = "",
    @Expose
    @SerializedName("SecondPrinter")
    var secondPrinter: String = "",
    @Expose
    @SerializedName("Printer3")
    var printer3: String = "",
    @Expose
    @SerializedName("Printer4")
    var printer4: String = "",
    @Expose
    @SerializedName("Printer5")
    var printer5: String = "",
    @Expose
    @SerializedName("OpenTopping")
    var openTopping: Boolean = false,
    @Expose
    @SerializedName("VAT")
    var VAT: Double = 0.0
) {

    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }

    /**
     * Percent divides the base by 100 and then scales it: a base of 80000 with timeValue 15 gives
     * 12000. Any other type, including vnd, returns timeValue unchanged.
     */
    fun getPrice1(basePrice: Double): Double {
        return when (type) {
            TYPE_PERCENT -> (basePrice / 100) * timeValue
            TYPE_VND -> timeValue
            else -> timeValue
        }
    }

    /**
     * Positive gives ↑, negative gives ↓ and zero gives an empty string; getPrice1 may be
     * evaluated twice.
     */
    fun symbol(basePrice: Double): String {
        return when {
            getPrice1(basePrice) > 0 -> "↑"
            getPrice1(basePrice) < 0 -> "↓"
            else -> ""
        }
    }

    /**
     * Same rule as getPrice1, but using type2 and timeValue2.
     */
    fun getPrice2(basePrice: Double): Double {
        return when (type2) {
            TYPE_PERCENT -> (basePrice / 100) * timeValue2
            TYPE_VND -> timeValue2
            else -> timeValue2
        }
    }

    fun symbol2(basePrice: Double): String {
        return when {
            getPrice2(basePrice) > 0 -> "↑"
            getPrice2(basePrice) < 0 -> "↓"
            else -> ""
        }
    }

    /**
     * These values are compared against type and type2, and TYPE_VND is the default for both.
     */
    companion object {
        const val TYPE_PERCENT = "percent"
        const val TYPE_VND = "vnd"
    }
}
