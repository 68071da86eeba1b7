/*
 * Holds an error response body whose code, message and error list may each be absent, so all three
 * are nullable.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseStatus(
    @Expose
    @SerializedName("ErrorCode")
    val errorCode: String?,
    @Expose
    @SerializedName("Message")
    val message: String?,
    @Expose
    @SerializedName("Errors")
    val errors: List<Error>?
)
