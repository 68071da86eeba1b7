/*
 * Request body listing the order ids to settle together, rendered by toString as JSON of the form
 * {"OrderIds":[...]}.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MultiPaymentPush (
    @SerializedName("OrderIds")
    @Expose
    var orderIds: List<Long>
) {
    override fun toString(): String {
        val gson = GsonBuilder().create()
        return gson.toJson(this).toString()
    }
}
