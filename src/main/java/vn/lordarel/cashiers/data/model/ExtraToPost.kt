/*
 * Carries the group, id, price and quantity that Extra.convertToPost fills, which Gson serializes
 * under the capitalized keys given.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class ExtraToPost(@SerializedName("ExtraGroup") val extraGroup: String = "",
                       @SerializedName("ExtraId") val extraId: Int = 0,
                       @SerializedName("Price") val price: Double = 0.0,
                       @SerializedName("Quantity") val quantity: Int = 0)
