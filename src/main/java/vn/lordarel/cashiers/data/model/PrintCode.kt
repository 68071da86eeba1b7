/*
 * Pairs a code with its description, mapped by Gson to the JSON keys Code and Description.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PrintCode(
    @SerializedName("Code")
    @Expose
    var code: String = "",

    @SerializedName("Description")
    @Expose
    var description: String = "",
)
