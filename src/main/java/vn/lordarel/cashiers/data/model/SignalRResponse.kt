/*
 * Gson maps the keys "H" and "M" to two strings that stay empty when absent, and TYPE_NOTIFY holds
 * "ShowNotify".
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SignalRResponse constructor(
    @Expose
    @SerializedName("H")
    var h: String = "",

    @Expose
    @SerializedName("M")
    var m: String = "",

    ) {
    companion object {
        const val TYPE_NOTIFY = "ShowNotify"
    }


}
