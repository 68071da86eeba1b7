/*
 * Holds one category sync response: the LatestSync marker and the Data list of categories.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Categories(
    @Expose
    @SerializedName(value = "LatestSync")
    val latestSync: String,
    @Expose
    @SerializedName(value = "Data")
    val data: List<Categorie>
)
