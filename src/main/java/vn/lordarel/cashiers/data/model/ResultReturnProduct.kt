/*
 * Holds one product return exchanged as JSON through Gson, with each property bound to its
 * capitalized key. Every property has a default, so a key missing from the JSON leaves zero, an
 * empty string or null. The object can be turned into a ResultReturnProductUpdate, which carries a
 * subset of the fields and includes the partner only when a partner id is set.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements Serializable, so the nested partner and return details must also be serializable for
 * the whole object to be written.
 */
data class ResultReturnProduct(
    @SerializedName("AccountId")
    var accountId: Int? = null,
    @SerializedName("BranchId")
    var branchId: Int = 0,
    @SerializedName("Code")
    var code: String = "",
    @SerializedName("CreatedBy")
    var createdBy: Int = 0,
    @SerializedName("CreatedDate")
    var createdDate: String = "",
    @SerializedName("Description")
    var description: String = "",
    @SerializedName("Discount")
    var discount: Double = 0.0, // tổng giảm trả hàng

    @SerializedName("Id")
    var id: Int = 0, //trả hàng
    @SerializedName("ModifiedBy")
    var modifiedBy: Double = 0.0,
    @SerializedName("ModifiedDate")
    var modifiedDate: String = "",
    @SerializedName("OrderId")
    var orderId: Int = 0, //hóa đơn
    @SerializedName("Partner")
    var partner: PartnerOnline? = null,
    @SerializedName("PartnerId")
    var partnerId: Int? = null,
    @SerializedName("RetailerId")
    var retailerId: Int = 0,
    @SerializedName("ReturnDate")
    var returnDate: String = "",
    @SerializedName("ReturnDetails")
    var returnDetails: MutableList<ResultReturnProductDetail> = mutableListOf(),

    @SerializedName("Status")
    var status: Int = DONE_STATUS,


    @SerializedName("Total")
    var total: Double = 0.0,  // tổng hàng trả
    @SerializedName("TotalPayment")
    var totalPayment: Double = 0.0, // tổng tiền trả đối tác

    @SerializedName("DiscountRatio")
    var discountRatio: Double = 0.0


) : Serializable {

    // Partner and partnerId are only sent when partnerId is set and non-zero
    fun convertToResultReturnProductUpdate() : ResultReturnProductUpdate {
        // The leading arguments are passed by position, from code through returnDate, and the rest
        // by name. For example, partnerId 0 gives null for both partner fields, while partnerId 7
        // passes the partner object, even if it is null, together with 7.
        return ResultReturnProductUpdate(
            code, description, discount, discountRatio, id, if (partnerId == null || partnerId == 0) {
                null
            } else {
                partner
            }, if (partnerId != null && partnerId == 0 || partnerId == null) {
                // This condition reduces to partnerId being null or zero, the same test used for
                // partner above.
                null
            } else {
                partnerId
            }, returnDate,
            accountId = accountId, status = status, total = total, totalPayment = totalPayment
        )
    }


    /**
     * These are the status codes stored in status; a new instance defaults to DONE_STATUS, which
     * is 2.
     */
    companion object {
        const val TOTAL_STATUS = 0
        const val PROCESS_STATUS = 1
        const val DONE_STATUS = 2
        const val CANCEL_STATUS = 3
    }
}
