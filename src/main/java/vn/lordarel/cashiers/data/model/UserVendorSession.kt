/*
 * Holds a user's id, name, username and admin flag with nullable fields; being Serializable, it
 * can be written by Java serialization.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserVendorSession(
    @SerializedName("Id")
    val id: Int? = 0,
    @SerializedName("IsAdmin")
    val isAdmin: Boolean? = false,
    @SerializedName("Name")
    val name: String? = "",
    @SerializedName("UserName")
    val userName: String? = ""
) : Serializable
