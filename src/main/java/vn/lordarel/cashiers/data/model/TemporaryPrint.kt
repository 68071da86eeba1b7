/*
 * Holds a creation date string and a total, mapped to the CreatedDate and Total JSON keys.
 * toString returns the object's Gson JSON.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

data class TemporaryPrint (
        @SerializedName("CreatedDate") var createdDate: String = "",
        @SerializedName("Total") val total: Double = 0.0

        ){

    override fun toString(): String {
        val gson = GsonBuilder().create()
        val myCustomObject1 = gson.toJson(this)
        return myCustomObject1.toString()
    }
}
