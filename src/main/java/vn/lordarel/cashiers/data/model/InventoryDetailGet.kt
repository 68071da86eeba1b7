/*
 * Holds one inventory line as Gson reads it from JSON, with the product's fields flattened onto
 * one object. It turns that line into an InventoryDetailResult that nests those fields in a
 * Product. The mapping starts the counted quantity at zero and sets the result's own unit flag to
 * false, so a later updateWhenProductChange call on the result does any unit conversion.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class InventoryDetailGet(
        @SerializedName("AttributesName")
        var attributesName: String = "",
        @SerializedName("CategoryId")
        var categoryId: Int = 0,
        @SerializedName("Code")
        var code: String = "",
        @SerializedName("ConversionValue")
        var conversionValue: Double = 0.0,
        @SerializedName("Cost")
        var cost: Double = 0.0,
        @SerializedName("Id")
        var productId: Int = 0,
        @SerializedName("IsPercentageOfTotalOrder")
        var isPercentageOfTotalOrder: Boolean = false,
        @SerializedName("IsSerialNumberTracking")
        var isSerialNumberTracking: Boolean = false,
        @SerializedName("LargeUnit")
        var largeUnit: String = "",
        @SerializedName("Name")
        var name: String = "",
        @SerializedName("OnHand")
        var onHand: Double = 0.0,
        @SerializedName("Price")
        var price: Double = 0.0,
        @SerializedName("PriceLargeUnit")
        var priceLargeUnit: Double = 0.0,
        @SerializedName("ProductType")
        var productType: Int = 0,
        @SerializedName("Unit")
        var unit: String = ""
) : Serializable {


    /**
     * The positional arguments follow InventoryDetailResult's order: actualCount 0.0,
     * conversionValue, cost, id 0, inventoryCountId 0, isLargeUnit false, onHand, product,
     * productId and isExpand true.
     */
    fun mapToInventoryDetailResult(): InventoryDetailResult {

        // The product is marked as large-unit whenever priceLargeUnit is positive. For example,
        // 120.0 gives true while the result's own flag stays false, and updateWhenProductChange
        // resolves that mismatch.
        return InventoryDetailResult(
                0.0,
                conversionValue,
                cost,
                0,
                0,
                false,
                onHand,
                Product(
                        productId,
                        name = name,
                        price = price,
                        priceLargeUnit = priceLargeUnit,
                        productType = productType,
                        unit = unit,
                        isLargeUnit = priceLargeUnit > 0,
                        largeUnit = largeUnit
                ),
                productId,
                true
        )
    }
}
