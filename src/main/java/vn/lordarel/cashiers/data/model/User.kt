/*
 * Carries a user record that Gson maps from PascalCase JSON keys, pairing id, session and name
 * with a ResponseStatus.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("UserId")
    @Expose
    val userId: Int = -1,
    @SerializedName("SessionId")
    @Expose
    val sessionId: String = "",
    @SerializedName("UserName")
    @Expose
    val userName: String = "",
    @SerializedName("ResponseStatus")
    @Expose
    val responseStatus: ResponseStatus,
)
