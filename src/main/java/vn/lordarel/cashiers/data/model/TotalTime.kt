/*
 * Pairs a text with a custom flag; Gson maps both, and Serializable allows Java serialization.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TotalTime(@Expose @SerializedName("IsCustom") var isIsCustom: Boolean = false, @Expose @SerializedName("Text") var text: String = ""):Serializable
