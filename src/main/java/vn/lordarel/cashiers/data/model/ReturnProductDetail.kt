/*
 * Serializable, Gson-mapped list of ResultReturnProductDetail lines with a count and timestamp.
 * convertFromSearch turns searched Product items into such lines and returns them in a new copy.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ReturnProductDetail(
    @SerializedName("__count")
    var count: Int = 0,
    @SerializedName("results")
    var results: List<ResultReturnProductDetail> = mutableListOf(),
    @SerializedName("Timestamp")
    var timestamp: String = ""
) : Serializable {

    /**
     * Each Product becomes exactly one line, in the same order. The receiver is not changed.
     */
    fun convertFromSearch(listProduct: List<Product>): ReturnProductDetail {
        val list = listProduct.map {
            ResultReturnProductDetail(
                conversionValue = it.conversionValue,
                isLargeUnit = it.isLargeUnit,
                price = when (it.isLargeUnit) {
                    // A large unit takes priceLargeUnit: with price 10 and priceLargeUnit 120, the
                    // line's price is 120. Otherwise the plain price is used.
                    true -> it.priceLargeUnit
                    else -> it.price
                },
                product = it,
                productId = it.safeId,
                quantity = it.quantity,
                serialNumbers = it.serialNumbers,
                expiryDate = it.expiryDate
            )
        }.toMutableList()
        // count follows the input size, so an empty list gives count 0 and no results. The
        // timestamp is kept.
        return copy(
            count = listProduct.size,
            results = list
        )
    }
}
