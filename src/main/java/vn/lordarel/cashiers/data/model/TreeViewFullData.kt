/*
 * Holds one record decoded by Gson, each field mapped to its capitalized JSON key and marked
 * @Expose. Every field is nullable and defaults to null, so a key missing from the payload stays
 * null.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Dates stay raw strings and both lists hold untyped elements, so callers must parse or cast them
 * themselves.
 */
data class TreeViewFullData(

    @Expose
    @SerializedName("Id")
    var id: Int? = null,

    @Expose
    @SerializedName("RetailerId")
    var retailerId: Int? = null,

    @Expose
    @SerializedName("Name")
    var name: String? = null,

    @Expose
    @SerializedName("IsActive")
    var isActive: Boolean? = null,

    @Expose
    @SerializedName("CreatedDate")
    var createdDate: String? = null,

    @Expose
    @SerializedName("CreatedBy")
    var createdBy: Int? = null,

    @Expose
    @SerializedName("ModifiedDate")
    var modifiedDate: String? = null,

    @Expose
    @SerializedName("ModifiedBy")
    var modifiedBy: Int? = null,

    @Expose
    @SerializedName("StartDate")
    var startDate: String? = null,

    @Expose
    @SerializedName("EndDate")
    var endDate: String? = null,

    @Expose
    @SerializedName("PriceBookDetails")
    var priceBookDetails: List<Any>? = null,

    @Expose
    @SerializedName("Orders")
    var orders: List<Any>? = null

)
