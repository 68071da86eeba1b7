package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

/** Saves a product; compareOnHand is the stock before the edit. */
data class InsertOrUpdateProduct(
    @SerializedName("Product") var product: ProductOnline,
    @SerializedName("Cost") var cost: Double = 0.0,
    @SerializedName("OnHand") var onHand: Double = 0.0,
    @SerializedName("CompareOnHand") var compareOnHand: Double = 0.0
)
