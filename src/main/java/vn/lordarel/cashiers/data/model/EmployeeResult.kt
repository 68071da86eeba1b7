/*
 * Gson model of one employee record that maps the service's capitalized JSON keys to Kotlin
 * properties. Every property has a default, so a key missing from the JSON leaves its default in
 * place instead of null.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable lets a record go through Java serialization, for example inside an Android Bundle.
 * The List<Any> properties have no element type, so Gson fills them with its own generic maps,
 * lists and primitives.
 */
data class EmployeeResult(
    @SerializedName("AccountingTransactions")
    var accountingTransactions: List<Any> = listOf(),
    @SerializedName("Address")
    var address: String = "",
    @SerializedName("AdminGroup")
    var adminGroup: Int = 0,
    @SerializedName("CdKeys")
    var cdKeys: List<Any> = listOf(),
    @SerializedName("CreatedBy")
    var createdBy: Int = 0,
    @SerializedName("CreatedDate")
    var createdDate: String = "",
    @SerializedName("Email")
    var email: String = "",
    @SerializedName("PlainPassword")
    var plainPassword: String = "",
    @SerializedName("Id")
    var id: Int = 0,
    @SerializedName("IsActive")
    var isActive: Boolean = false,
    @SerializedName("IsAdmin")
    var isAdmin: Boolean = false,
    @SerializedName("Name")
    var name: String = "",
    @SerializedName("Partners")
    var partners: List<Any> = listOf(),
    @SerializedName("Phone")
    var phone: String = "",
    @SerializedName("RetailerId")
    var retailerId: Int = 0,
    @SerializedName("User1")
    var user1: List<Any> = listOf(),
    @SerializedName("UserName")
    var userName: String = "",
    @SerializedName("DOB")
    var dob: String = ""
) : Serializable
