/*
 * Describes a print job whose HTML, print type and printer go to JSON, while id and date stay out
 * of it.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class QueueDataPrint(
    @Expose
    @SerializedName("Html")
    var html: String = "",
    @Expose
    @SerializedName("TypePrint")
    var typePrint: Int = 11,
    @Expose
    @SerializedName("Printer")
    var printer: Printer? = null,
    @Expose
    @Transient
    var id: Int? = null,
    @Expose
    @Transient
    var date: java.util.Date = Date()
) : Serializable {
    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString();
    }

    companion object {
        const val VALUE_PRINT_TEMP = 13
        const val VALUE_PRINT_CASHIER = 10
        /**
         * This is the default for typePrint.
         */
        const val VALUE_PRINT_PROVISIONAL = 11
        const val VALUE_PRINT_COOK = 12
    }
}
