/*
 * Gson model that pairs a list of Partner records with the LatestSync string sent beside them.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Partners (
    @Expose
    @SerializedName("LatestSync")
    var latestSync : String,

    @Expose
    @SerializedName("Data")
    var data : List<Partner>
)
