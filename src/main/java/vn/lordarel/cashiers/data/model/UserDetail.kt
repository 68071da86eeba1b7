/*
 * Describes one user account as Gson maps it from JSON: identity fields, admin and active flags,
 * retailer and creator ids, plus related lists.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

/**
 * The related collections are typed List<Any>, so Gson fills them with generic maps, lists,
 * strings or numbers rather than model objects.
 */
data class UserDetail(
    @SerializedName("AccountingTransactions")
    val accountingTransactions: List<Any> = listOf(),
    @SerializedName("AdminGroup")
    val adminGroup: Int = 0,
    @SerializedName("CdKeys")
    val cdKeys: List<Any> = listOf(),
    @SerializedName("CreatedBy")
    val createdBy: Int = 0,
    @SerializedName("CreatedDate")
    val createdDate: String = "",
    @SerializedName("Id")
    val id: Int = 0,
    @SerializedName("IdentityCardNumber")
    val identityCardNumber: String = "",
    @SerializedName("IsActive")
    val isActive: Boolean = false,
    @SerializedName("IsAdmin")
    val isAdmin: Boolean = false,
    @SerializedName("Name")
    val name: String = "",
    @SerializedName("Partners")
    val partners: List<Any> = listOf(),
    @SerializedName("RetailerId")
    val retailerId: Int = 0,
    @SerializedName("User1")
    val user1: List<Any> = listOf(),
    @SerializedName("UserName")
    val userName: String = ""
)
