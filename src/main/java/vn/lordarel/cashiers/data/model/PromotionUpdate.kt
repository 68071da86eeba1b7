/*
 * Gson-mapped Serializable payload pairing a promotion id with a field name and an untyped,
 * nullable value.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PromotionUpdate (
    @SerializedName("Field")
    var field: String = "",
    @SerializedName("PromotionId")
    var promotionId: Int = 0,
    @SerializedName("Value")
    var value: Any? = null
):Serializable
