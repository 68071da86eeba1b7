/*
 * Carries a price book ID and a list of product IDs; toString returns JSON built by a default
 * Gson, not the data-class text.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SendDataChangePartner(
    @Expose
    @SerializedName("pricebookId")
    val pricebookId: Int = 0,

    @Expose
    @SerializedName("ProductIds")
    val productIds: List<Int> = emptyList()
) {
    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }
}
