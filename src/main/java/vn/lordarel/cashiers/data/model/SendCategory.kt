/*
 * Wraps one SendItemCategory under the Category key, and toString renders it as JSON.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SendCategory(
    @Expose
    @SerializedName("Category")
    val category: SendItemCategory

    ) {
    override fun toString(): String {
        return GsonBuilder().create()
            .toJson(this).toString()
    }
}
