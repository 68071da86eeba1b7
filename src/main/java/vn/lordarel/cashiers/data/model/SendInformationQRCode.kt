/*
 * Holds a single key-value pair; value is typed Any, so Gson writes it by its runtime type.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SendInformationQRCode(
    @Expose
    @SerializedName("Key")
    var key: String,
    @Expose
    @SerializedName("Value")
    var value: Any
)
