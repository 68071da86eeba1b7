/*
 * Wraps a list of PriceList entries mapped to JSON under the key PriceList, defaulting to an empty
 * list.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseManyProductPrice(
    @Expose
    @SerializedName("PriceList")
    var priceList: List<PriceList> = listOf()
) {
    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString();
    }
}
