package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The composerItem of an composite product table.
 * Relationship: 1 --- 1 Components --- 1..N ComponentsDetail
 */
data class Components(
    @SerializedName("__count")
    var count: Int = 0,
    @SerializedName("results")
    var results: List<ComponentsDetail> = emptyList()
) : Serializable {

    /**
     * Sets count from the size of results, so count matches the list after results is replaced; an
     * empty list gives 0.
     */
    fun updateCount() {
        count = results.size
    }
}
