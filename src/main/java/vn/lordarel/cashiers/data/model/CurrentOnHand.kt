package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

/** Stock on hand and cost of one product at the current branch. */
data class CurrentOnHand(
    @SerializedName("ProductId") var productId: Int = 0,
    @SerializedName("OnHand") var onHand: Double = 0.0,
    @SerializedName("Cost") var cost: Double = 0.0,
    @SerializedName("RecentPurchasePrice") var recentPurchasePrice: Double = 0.0
)
