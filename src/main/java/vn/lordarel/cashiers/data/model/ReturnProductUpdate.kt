/*
 * Wraps one ResultReturnProductUpdate under the JSON key "Return", defaulting to an empty
 * instance.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class ReturnProductUpdate(
    @SerializedName("Return")
    var returnX: ResultReturnProductUpdate = ResultReturnProductUpdate()
)
