/*
 * Describes one product line of a count for Gson, pairing the counted quantity with the on-hand
 * figure, cost, unit conversion and large-unit flag.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class InventoryCountDetail (

    @SerializedName("ActualCount")
    var actualCount : Int = 0,
    @SerializedName("ConversionValue")
    var conversionValue : Int = 0,
    @SerializedName("Cost")
    var cost : Int = 0,
    @SerializedName("IsLargeUnit")
    var isLargeUnit : Boolean = false,
    @SerializedName("OnHand")
    var onHand : Int = 0,
    @SerializedName("ProductId")
    var productId : Int = 0,
    @SerializedName("SerialNumbers")
    var serialNumbers : Any = Any()
)
