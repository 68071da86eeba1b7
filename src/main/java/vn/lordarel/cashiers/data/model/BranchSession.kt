/*
 * Keeps a short branch record that can be turned into JSON and read back from it; being
 * Serializable, it can also go through Java serialization.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.Serializable

data class BranchSession(
    @Expose
    @SerializedName("Id")
    var id: Int = 0,

    @Expose
    @SerializedName("Name")
    var name: String = "",

    @Expose
    @SerializedName("Phone")
    var phone: String = "",

    @Expose
    @SerializedName("Address")
    var address: String = "",

    @Expose
    @SerializedName("FieldId")
    var fieldId: Int = -1
) : Serializable {
    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }

    companion object {
        /**
         * Parses with a fresh Gson and a BranchSession TypeToken, then casts; missing keys keep
         * their defaults, while an empty string makes Gson return null and the cast throw.
         */
        fun convertStringToObject(content: String): BranchSession {
            val mType = object : TypeToken<BranchSession>() {}.type
            val gson = GsonBuilder()
                .create()

            return gson.fromJson<Any>(content, mType) as BranchSession
        }
    }
}
