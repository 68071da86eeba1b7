/*
 * Wraps a list of UserDetail records from a JSON reply, with its __count total and timestamp.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class UserDetailResult(
    @SerializedName("__count")
    val count: Int = 0,
    @SerializedName("results")
    val results: List<UserDetail> = listOf(),
    @SerializedName("Timestamp")
    val timestamp: String = ""
)
