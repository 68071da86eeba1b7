/*
 * Serializable, Gson-mapped list of ResultReturnProduct items with a count and timestamp, which
 * can be rewrapped around an untyped list.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ReturnProduct(
    @SerializedName("__count")
    var count: Int = 0,
    @SerializedName("results")
    var results: List<ResultReturnProduct> = listOf(),
    @SerializedName("Timestamp")
    var timestamp: String = ""
): Serializable {

    /**
     * The count is copied as is, so it need not equal newList.size.
     */
    fun cloneToReturnProductAny(newList: List<Any>): ReturnProductAny {
        return ReturnProductAny(count, newList, timestamp)
    }
}
