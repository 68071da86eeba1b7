/*
 * Gson-mapped price book record, each property bound to a capitalized JSON key, with dates and
 * limits kept as raw strings.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin also generates a no-argument constructor.
 */
data class PriceBookResult(
    @SerializedName("EndDate")
    var endDate: String = "",
    @SerializedName("Id")
    val id: Int = 0,
    @SerializedName("LimitBranchs")
    var limitBranchs: String = "",
    @SerializedName("LimitCustomerGroups")
    var limitCustomerGroups: String = "",
    @SerializedName("LimitUsers")
    var limitUsers: String = "",
    @SerializedName("Name")
    var name: String = "",
    @SerializedName("StartDate")
    var startDate: String = ""
)
