/*
 * Carries an order id and a boolean status, read from JSON keys OrderId and Status.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResultMultiPayment(
    @Expose
    @SerializedName("OrderId")
    var orderId: Long,
    @Expose
    @SerializedName("Status")
    var status: Boolean
)
