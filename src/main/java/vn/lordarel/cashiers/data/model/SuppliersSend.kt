/*
 * Holds a partner's debt and comparison debt, which Gson reads and writes under capitalized JSON
 * keys. toString returns that JSON text.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SuppliersSend(@SerializedName("CompareDebt")
                    val compareDebt: Double = 0.0,
                    @SerializedName("Debt")
                    val debt: Double = 0.0,
                    @SerializedName("Partner")
                    val partnerSend: SupplierSend = SupplierSend()) : Serializable {
    /**
     * Builds a new Gson on every call and serializes every field, including the nested partner, so
     * logging an instance prints the whole JSON tree.
     */
    override fun toString(): String {
        val gson = GsonBuilder().create()
        val myCustomObject1 = gson.toJson(this)
        return myCustomObject1.toString()
    }


}
