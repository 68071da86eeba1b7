/*
 * Gson-mapped wrapper for one string stored under the JSON key link, empty by default.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ImageOnline(@Expose
                       @SerializedName("link")
                       var link: String = "")
