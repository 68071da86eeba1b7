package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

/**
 * A reduced copy of a component with whole-number quantities.
 * Unlike ComponentsDetail it holds no product.
 */
data class ComponentsClone(
    @SerializedName("ItemId")
    var itemId: Int = 0,
    @SerializedName("Quantity")
    var quantity: Int = 0,
    @SerializedName("QuantityLargeUnit")
    var quantityLargeUnit: Int = 0
)
