/*
 * Holds one cash-flow transaction record that Gson fills from JSON using the keys named in each
 * @SerializedName, and turns back into JSON through toString. The display getters pass the stored
 * date strings through convertTimeZoneToString. convertToAccountingTransaction copies the flat
 * fields into an AccountingTransaction. It leaves the nested group and partner objects, orderId
 * and accountGroupName behind.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString

data class CastFlowResult(

    @SerializedName("AccountId")
    var accountId: Int = 0,

    @SerializedName("Group")
    var accountingTransactionGroup: AccountingTransactionGroup = AccountingTransactionGroup(),

    @SerializedName("AccountingTransactionType")
    var accountingTransactionType: Int = 0,

    @SerializedName("Amount")
    var amount: Double = 0.0,

    @SerializedName("BranchId")
    var branchId: Int = 0,

    @SerializedName("Code")
    var code: String = "",

    @SerializedName("CreatedBy")
    val createdBy: Int = 0,

    @SerializedName("CreatedDate")
    val createdDate: String = "",

    @SerializedName("Description")
    var description: String = "",

    @SerializedName("GroupId")
    var groupId: Int = 0,

    @SerializedName("Id")
    var id: Int = 0,

    @SerializedName("ModifiedBy")
    var modifiedBy: Int = 0,

    @SerializedName("ModifiedDate")
    var modifiedDate: String = "",

    @SerializedName("OrderId")
    val orderId: Int = 0,

    @SerializedName("Partner")
    val castflowPartner: CastFlowPartner = CastFlowPartner(),

    @SerializedName("PartnerId")
    var partnerId: Int = 0,

    @SerializedName("RetailerId")
    val retailerId: Int = 0,

    @SerializedName("Status")
    val status: Int = 0,

    @SerializedName("TransDate")
    var transDate: String = "",

    @SerializedName("UserId")
    val userId: Int = 0,

    @Expose
    @Transient
    @SerializedName("accountGroupName")
    var accountGroupName: String = ""

) : Serializable {
    companion object {
        const val RECEIPT_VOUCHER = 1
        const val PAYMENT_VOUCHER = 2
    }

    /**
     * This value is recomputed from modifiedDate on every read and is not cached, so it follows
     * any change to the var.
     */
    val modifiedDateDisplay: String get() {
        return modifiedDate.convertTimeZoneToString()
    }

    val transDateDisplay: String get() {
        return transDate.convertTimeZoneToString()
    }

    /**
     * A new Gson instance is built on each call, so the output uses the serialized key names such
     * as "AccountId" and includes the nested Group and Partner objects.
     */
    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }

    // Ids that are not positive are passed on as empty strings
    fun convertToAccountingTransaction(): AccountingTransaction {
        // Only accountId and partnerId change type here. For example, a partnerId of 0 becomes ""
        // while 15 becomes "15". All other copied fields keep their values and types.
        return AccountingTransaction (
            accountId = if(accountId > 0) accountId.toString() else "",
            accountingTransactionType = accountingTransactionType,
            amount = amount,
            branchId = branchId,
            code = code,
            createdBy = createdBy,
            createdDate = createdDate,
            description = description,
            groupId = groupId,
            id = id,
            modifiedBy = modifiedBy,
            modifiedDate = modifiedDate,
            partnerId = if(partnerId > 0) partnerId.toString() else "",
            retailerId = retailerId,
            status = status,
            transDate = transDate,
            userId = userId
        )
    }
}
