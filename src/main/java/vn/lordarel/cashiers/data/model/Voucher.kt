/*
 * Models a voucher for JSON: each property is bound to a capitalized key, and toString renders the
 * current values back as JSON.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Voucher(
    @Expose
    @SerializedName("Id")
    var id: Long = 0L,
    @Expose
    @SerializedName("Code")
    var code: String = "",
    @Expose
    @SerializedName("Value")
    var value: Double = 0.0,
    @Expose
    @SerializedName("Status")
    var status: Int = 0,
    @Expose
    @SerializedName("RetailerId")
    var retailerId: Long = 0L,
    @Expose
    @SerializedName("CreatedDate")
    var createdDate: String = "",
    @Expose
    @SerializedName("CreatedBy")
    var createdBy: Long = 0L,
    @Expose
    @SerializedName("IsPercent")
    var isPercent: Boolean = false,
    @Expose
    @Transient
    @SerializedName("IsChooseState")
    var isChooseState: Boolean = false
) {
    override fun toString(): String = GsonBuilder().create().toJson(this).toString()
}
