/*
 * Holds one partner record as Gson reads and writes it, with each JSON key set by its
 * SerializedName and defaults used when a field is missing. It is Serializable, so it can go
 * through Java serialization. The companion builds one from a SupplierResult.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PartnerPurchaseDetail(
    @SerializedName("Code")
    val code: String = "",
    @SerializedName("CreatedBy")
    val createdBy: Int = 0,
    @SerializedName("CreatedDate")
    val createdDate: String = "",
    @SerializedName("Gender")
    val gender: Int = 0,
    @SerializedName("Id")
    val id: Int = 0,
    @SerializedName("Loyalty")
    val loyalty: Int = 0,
    @SerializedName("ModifiedDate")
    val modifiedDate: String = "",
    @SerializedName("Name")
    val name: String = "",
    @SerializedName("Password")
    val password: String = "",
    @SerializedName("Point")
    val point: Int = 0,
    @SerializedName("RetailerId")
    val retailerId: Int = 0,
    @SerializedName("TotalDebt")
    val totalDebt: Double = 0.0,
    @SerializedName("Transactionvalue")
    val transactionvalue: Int = 0,
    @SerializedName("Type")
    val type: Int = 0
):Serializable {

    companion object{
         /**
          * Arguments are positional, so their order must follow the constructor's. A null code
          * becomes an empty string. Password is always empty and transactionvalue is always 0,
          * since neither is taken from the result.
          */
         fun mapFromOrderStockDetailResult(result: SupplierResult): PartnerPurchaseDetail {
            return PartnerPurchaseDetail(
                result.code?:"",
                result.createdBy,
                result.createdDate,
                result.gender,
                result.id,
                result.loyalty,
                result.modifiedDate,
                result.name,
                "",
                result.point,
                result.retailerId,
                result.totalDebt,
                0,
                result.type
            )
        }
    }
}
