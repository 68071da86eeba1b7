/*
 * Holds a signed-in session as Gson maps it to and from JSON, where each property takes the
 * capitalised key named in @SerializedName. Every constructor parameter has a default, so a key
 * missing from the JSON leaves an empty list, zero, blank string or fresh nested object. toString
 * and convertStringToObject make a round trip through a new Gson instance on each call, and
 * signalRQueryString reads only rId and bId.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.net.URLEncoder

data class Session(
    @Expose
    @SerializedName("CurrentRetailer")
    var currentRetailer: CurrentRetailer = CurrentRetailer(),

    @Expose
    @SerializedName("CurrentUser")
    var currentUser: CurrentUser = CurrentUser(),

    @Expose
    @SerializedName("CurrentBranchId")
    var currentBranchId: Int = 0,


    @Expose
    @SerializedName("PermissionMap")
    var permissionMap: List<PermissionMap> = emptyList(),


    @Expose
    @SerializedName("Accounts")
    var accounts: List<Account> = emptyList(),

    @Expose
    @SerializedName("Branchs")
    var branchs: List<BranchSession> = emptyList(),

    @Expose
    @SerializedName("Channels")
    var channels: List<Channel> = emptyList(),

    @Expose
    @SerializedName("Settings")
    var settings: Settings = Settings(),

    @Expose
    @SerializedName("RID")
    var rId: String = "",

    @Expose
    @SerializedName("BID")
    var bId: String = "",

    @Expose
    @SerializedName("Users")
    var users: List<UserVendorSession> = emptyList()

) : Serializable {
    /**
     * Each id is URL-encoded as UTF-8 so that characters like & or = cannot break the query; rId
     * "a b" with bId "7" gives "rid=a+b&bid=7".
     */
    fun signalRQueryString(): String {
        return "rid=${URLEncoder.encode(this.rId, "UTF-8")}&bid=${
            URLEncoder.encode(
                this.bId, "UTF-8"
            )
        }"
    }

    /**
     * The output uses the SerializedName keys, for example {"CurrentBranchId":0,...}.
     */
    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }

    companion object {
        /**
         * The TypeToken result is cast to Session, and malformed JSON makes Gson throw.
         */
        fun convertStringToObject(content: String): Session {
            return GsonBuilder().create().fromJson<Any>(content, object : TypeToken<Session>() {}.type) as Session
        }
    }
}
