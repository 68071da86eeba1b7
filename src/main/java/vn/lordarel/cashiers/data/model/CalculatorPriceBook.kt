/*
 * Holds one price-book rule, mapped by Gson to and from the JSON keys named in its annotations.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a JSON key that is absent leaves its default value.
 */
data class CalculatorPriceBook (
    @SerializedName("CategoryId") var categoryId : Int = 0,
    @SerializedName("Operation") var operation : String = "+",
    @SerializedName("PriceBookId") var priceBookId : Int = 0,
    @SerializedName("Source") var source : String = "",
    @SerializedName("Type") var type : String = "percent",
    @SerializedName("Value") var value : Double = 0.0
)
