/*
 * Holds one branch record as exchanged in JSON, with each property bound to its wire key by
 * SerializedName, and renders itself back to JSON text when converted to a string.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor; Gson uses it, and keys
 * absent from the JSON keep these defaults, e.g. FieldId stays -1.
 */
data class Branch(
    @Expose
    @SerializedName("Id")
    var id: Int = 0,

    @Expose
    @SerializedName("Name")
    var name: String = "",

    @Expose
    @SerializedName("Phone")
    var phone: String = "0",

    @Expose
    @SerializedName("Email")
    var email: String = "",

    @Expose
    @SerializedName("Address")
    var asddress: String = "",

    @Expose
    @SerializedName("RetailerId")
    var retailerId: Int = 0,

    @Expose
    @SerializedName("CreatedDate")
    var createdDate: String = "",

    @Expose
    @SerializedName("CreatedBy")
    var createdBy: Int = 0,

    @Expose
    @SerializedName("ModifiedBy")
    var modifiedBy: String = "",

    @Expose
    @SerializedName("ModifiedDate")
    var modifiedDate: String = "",

    @Expose
    @SerializedName("IsOnline")
    var isOnline: Boolean = false,

    @Expose
    @SerializedName("PreOrderCode")
    var preOrderCode: String = "",

    @Expose
    @SerializedName("FieldId")
    var fieldId: Int = -1,

    @Expose
    @SerializedName("PreProductCode")
    var preProductCode: String = "",

    @Expose
    @SerializedName("PrintTemplates")
    var printTemplates: List<Any> = emptyList(),

    @Expose
    @SerializedName("Transfers")
    var transfers: List<Any> = emptyList(),

    @Expose
    @SerializedName("Transfers1")
    var transfers1: List<Any> = emptyList()

) {
    override fun toString(): String {
        // A new Gson is built on each call, and excludeFieldsWithoutExposeAnnotation is not set,
        // so the Expose marks filter nothing and every property is written, including the three
        // untyped lists.
        return GsonBuilder().create().toJson(this).toString()
    }
}
