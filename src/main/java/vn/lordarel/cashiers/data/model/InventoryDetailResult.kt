/*
 * Represents one counted inventory line with its product, keeping quantities and cost in either
 * the small or the large unit. updateWhenProductChange rescales actualCount, onHand and cost
 * whenever the nested product's unit flag differs from the line's own flag. The display getters
 * format the resulting values, and convertToSearchProduct copies the current values back onto a
 * Product.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import vn.lordarel.cashiers.util.extension.formatQuantityNegative
import vn.lordarel.cashiers.util.extension.numberFormat

data class InventoryDetailResult(
        @SerializedName("ActualCount")
        var actualCount: Double = 0.0,
        @SerializedName("ConversionValue")
        var conversionValue: Double = 0.0,
        @SerializedName("Cost")
        var cost: Double = 0.0,
        @SerializedName("Id")
        var id: Int = 0,
        @SerializedName("InventoryCountId")
        var inventoryCountId: Int = 0,
        @SerializedName("IsLargeUnit")
        var isLargeUnit: Boolean = false,
        @SerializedName("OnHand")
        var onHand: Double = 0.0,
        @SerializedName("Product")
        var product: Product = Product(),
        @SerializedName("ProductId")
        var productId: Int = 0,
        @Transient
        var isExpand: Boolean = true
) : Serializable {

    // onHand - actualCount
    val inventoryCurrent: Double
        get() = onHand - actualCount

    // update unit value khi đổi đơn vị
    fun updateWhenProductChange() {
        // đảm bảo chênh lệch đơn vị
        if (isLargeUnit != product.isLargeUnit) {
            // The flag is synced before the early return, so when conversionValue is 1.0 only the
            // flag changes.
            isLargeUnit = product.isLargeUnit
            // chênh lệch giá trị
            if (conversionValue == 1.0) {
                return
            }
            if (isLargeUnit) {
                // đổi sang đơn vị lớn
                actualCount /= conversionValue
                // With conversionValue 12, a small-unit actualCount of 24, onHand of 36 and cost
                // of 5 become 2, 3 and 60, so inventoryCurrent goes from 12 to 1.
                onHand /= conversionValue
                cost *= conversionValue
            } else {
                // đổi sang đơn vị thường
                actualCount *= conversionValue
                onHand *= conversionValue
                cost /= conversionValue
            }
        }
    }

    val costDisplay
        get() = cost.numberFormat()

    val inventoryCurrentDisplay
        get() = inventoryCurrent.formatQuantityNegative()


    fun convertToSearchProduct() : Product{
        // The copy carries the line's quantities and cost, which are already in the current unit,
        // together with a conversionValue of 1.0.
        return product.copy(
                onHand = onHand,
                conversionValue = 1.0,
                costPriceOrderStock = cost,
                actualCount = actualCount
        )
    }
}
