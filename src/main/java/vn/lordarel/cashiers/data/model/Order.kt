/*
 * Holds a page of order results parsed from JSON and implements Serializable, so Java
 * serialization succeeds only if each Result entry is serializable too.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Order (
    @SerializedName("__count")
    @Expose
    var count: Int = 0,
    @SerializedName("results")
    @Expose
    var results: MutableList<Result> = mutableListOf(),
    @SerializedName("Timestamp")
    @Expose
    var timestamp: String = ""
) : Serializable {
    /**
     * Keeps count and timestamp but uses the caller's list in place of results, so a list of 5
     * entries still carries the original count.
     */
    fun cloneToOrderAny(results: List<Any>): OrderAny {
        return OrderAny(count,results,timestamp)
    }
}
