/*
 * Holds one account id and payment amount, mapped by Gson to AccountId and Value.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PaymentMethod(
    @Expose
    @SerializedName("AccountId")
    var accountId: Int? = null,

    @Expose
    @SerializedName("Value")
    var value: Double?  = 0.0

)
