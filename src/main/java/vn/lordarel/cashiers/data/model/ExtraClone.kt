/*
 * Holds the extraId, integer quantity and price copied by Extra.cloneExtra; toString turns it into
 * JSON under the keys ExtraId, Quantity and Price.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ExtraClone(@SerializedName("ExtraId") @Expose val extraId: Int = 0,
                      @SerializedName("Quantity") @Expose var quantity: Int = 0,
                      @SerializedName("Price") @Expose var price: Double = 0.0) {

    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }

}
