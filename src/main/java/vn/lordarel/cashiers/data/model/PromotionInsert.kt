/*
 * Gson-mapped Serializable payload linking one product to one promotion by their integer ids.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PromotionInsert(
    @SerializedName("ProductId")
    var productId: Int = 0,
    @SerializedName("PromotionId")
    var promotionId: Int = 0
):Serializable
