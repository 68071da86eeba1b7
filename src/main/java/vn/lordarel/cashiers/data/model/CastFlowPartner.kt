/*
 * Holds one partner record as Gson reads it from JSON, with each property bound by @SerializedName
 * to a key that starts with a capital letter. Every constructor parameter has a default, so Kotlin
 * also generates a no-argument constructor. Gson uses that constructor, so any key missing from
 * the JSON keeps its default: an empty string, zero or an empty list.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The related-record collections are typed List<Any>, so Gson fills them with its own generic
 * objects, such as maps for JSON objects, rather than typed models. Only name is a var, so it is
 * the one property that can change after parsing. Implementing Serializable allows Java
 * serialization only if every list element is serializable too.
 */
data class CastFlowPartner(
        @SerializedName("AccountingTransactions")
        val accountingTransactions: List<Any> = emptyList(),
        @SerializedName("Address")
        val address: String = "",
        @SerializedName("Code")
        val code: String = "",
        @SerializedName("CreatedBy")
        val createdBy: Int = 0,
        @SerializedName("CreatedDate")
        val createdDate: String = "",
        @SerializedName("DeliveryOrders")
        val deliveryOrders: List<Any> = emptyList(),
        @SerializedName("DeliveryOrders1")
        val deliveryOrders1: List<Any> = emptyList(),
        @SerializedName("Description")
        val description: String = "",
        @SerializedName("Gender")
        val gender: Int = 0,
        @SerializedName("Id")
        val id: Int = 0,
        @SerializedName("Image")
        val image: String = "",
        @SerializedName("Loyalty")
        val loyalty: Int = 0,
        @SerializedName("ModifiedDate")
        val modifiedDate: String = "",
        @SerializedName("Name")
        var name: String = "",
        @SerializedName("Orders")
        val orders: List<Any> = emptyList(),
        @SerializedName("PartnerBranches")
        val partnerBranches: List<Any> = emptyList(),
        @SerializedName("PartnerGroupMembers")
        val partnerGroupMembers: List<Any> = emptyList(),
        @SerializedName("Password")
        val password: String = "",
        @SerializedName("Phone")
        val phone: String = "",
        @SerializedName("Point")
        val point: Double = 0.0,
        @SerializedName("PointUses")
        val pointUses: List<Any> = emptyList(),
        @SerializedName("ProductPartners")
        val productPartners: List<Any> = emptyList(),
        @SerializedName("PurchaseOrderReturns")
        val purchaseOrderReturns: List<Any> = emptyList(),
        @SerializedName("PurchaseOrders")
        val purchaseOrders: List<Any> = emptyList(),
        @SerializedName("RetailerId")
        val retailerId: Int = 0,
        @SerializedName("Returns")
        val returns: List<Any> = emptyList(),
        @SerializedName("TotalDebt")
        val totalDebt: Double = 0.0,
        @SerializedName("Type")
        val type: Int = 0
) : Serializable {}
