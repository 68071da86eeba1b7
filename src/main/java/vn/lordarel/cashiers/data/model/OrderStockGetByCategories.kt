/*
 * Holds one product row read from JSON whose keys are named in the annotations, and turns it into
 * the row type used by order-stock lists. Every constructor parameter has a default, so Kotlin
 * also generates a no-argument constructor. mapToOrderStockByCategories is the only behaviour and
 * carries a subset of the fields across, dropping the rest.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements java.io.Serializable so an instance can be written with Java serialization along with
 * its fields.
 */
data class OrderStockGetByCategories(
    @SerializedName("AttributesName") val attributesName: String = "",
    @SerializedName("CategoryId") val categoryId: Int = 0,
    @SerializedName("Code") val code: String = "",
    @SerializedName("ConversionValue") val conversionValue: Double = 0.0,
    @SerializedName("Cost") val cost: Double = 0.0,
    @SerializedName("Id") val id: Int = 0,
    @SerializedName("IsPercentageOfTotalOrder") val isPercentageOfTotalOrder: Boolean = false,
    @SerializedName("IsSerialNumberTracking") val isSerialNumberTracking: Boolean = false,
    @SerializedName("IsTimer") val isTimer: Boolean = false,
    @SerializedName("LargeUnit") val largeUnit: String = "",
    @SerializedName("Name") val name: String = "",
    @SerializedName("OnHand") val onHand: Double = 0.0,
    @SerializedName("Price") val price: Double = 0.0,
    @SerializedName("PriceByBranch") val priceByBranch: Int = 0,
    @SerializedName("PriceByBranchLargeUnit") val priceByBranchLargeUnit: Int = 0,
    @SerializedName("PriceLargeUnit") val priceLargeUnit: Int = 0,
    @SerializedName("ProductType") val productType: Int = 0,
    @SerializedName("Unit") val unit: String = "",
    @SerializedName("IsLargeUnit") val isLargeUnit: Boolean = false,
    @SerializedName("SellingPrice") val sellingPrice: Double = 0.0
) : Serializable {
    /**
     * Builds a new OrderStockListDetailResult from this row. Fields not passed here, such as
     * onHand, code or categoryId, are left to that class's own constructor.
     */
    fun mapToOrderStockByCategories(): OrderStockListDetailResult {
        // The result's price comes from cost, not from price or priceByBranch, so the row shows
        // the purchase cost. For example, cost 8000.0 with price 12000.0 gives price 8000.0.
        return OrderStockListDetailResult(
            conversionValue = conversionValue,
            price = cost,
            product = Product(
                name = name,
                unit = unit,
                largeUnit = largeUnit
            ),
            productId = id,
            sellingPrice = sellingPrice,
            isLargeUnit = isLargeUnit
        )
    }
}
