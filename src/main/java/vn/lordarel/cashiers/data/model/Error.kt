/*
 * Gson model holding one error message read from the "Error" key.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Error(
    @Expose
    @SerializedName("Error")
    val message: String
)
