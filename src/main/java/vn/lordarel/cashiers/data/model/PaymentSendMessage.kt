/*
 * Carries a title and body, mapped by Gson to JSON names Title and Body.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PaymentSendMessage(
    @Expose
    @SerializedName("Title")
    var title: String = "",

    @Expose
    @SerializedName("Body")
    var body: String = ""

)
