/*
 * Describes one printer setting that Gson maps to the JSON keys TypePrint, Value and Size. By
 * default it is a local printer with an empty value and size 385.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import vn.lordarel.cashiers.print.PrintType

data class Printer(
    @Expose
    @SerializedName(value = "TypePrint")
    var id: Int = PrintType.LOCAL_PRINT.value,

    @Expose
    @SerializedName(value = "Value")
    var value: String = "",

    @Expose
    @SerializedName(value = "Size")
    var size: Int = 385
) : Serializable {
    /**
     * A new Gson is built on each call. The builder does not exclude unannotated fields, so the
     * Expose marks filter nothing here.
     */
    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }
}
