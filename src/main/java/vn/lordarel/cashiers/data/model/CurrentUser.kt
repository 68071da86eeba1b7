/*
 * Models the signed-in user as a record that Gson maps under capitalised SerializedName keys, with
 * toString producing JSON and convertStringToObject parsing it back into a new instance.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.Serializable

/**
 * All parameters have defaults, so Gson builds through the no-argument constructor, and absent
 * keys leave isActive and isAdmin false and the ids at 0.
 */
data class CurrentUser(@Expose
                       @SerializedName("Id")
                       var id: Int = 0,
                       @Expose
                       @SerializedName("RetailerId")
                       var retailerId: Int = 0,
                       @Expose
                       @SerializedName("UserName")
                       var userName: String = "",
                       @Expose
                       @SerializedName("Name")
                       var name: String = "",

                       @Expose
                       @SerializedName("IsActive")
                       var isActive: Boolean = false,
                       @Expose
                       @SerializedName("IsAdmin")
                       var isAdmin: Boolean = false,
                       @Expose
                       @SerializedName("AdminGroup")
                       var adminGroup: Int = 0) : Serializable {

    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }

    companion object {
        fun convertStringToObject(content: String): CurrentUser {
            // Malformed JSON throws from Gson, and an empty string yields null, which the cast
            // turns into an exception.
            return GsonBuilder().create().fromJson<CurrentUser>(content, object : TypeToken<CurrentUser>() {}.type) as CurrentUser
        }
    }
}
