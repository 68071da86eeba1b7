/*
 * Wraps a VoucherPostServer under the JSON key "Voucher". It is Serializable, and so is the nested
 * object.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class VoucherPost(
    @SerializedName("Voucher")
    val voucherPostServer: VoucherPostServer = VoucherPostServer()
): Serializable {
    /**
     * Prints the wrapped payload as JSON nested under "Voucher".
     */
    override fun toString(): String = GsonBuilder().create().toJson(this).toString()
}
