/*
 * Same shape as PrintTemplate, but holds a TempPrint under the same JSON key printTemplate;
 * toString returns Gson JSON.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PrintTemplateTemp(
    @SerializedName("printTemplate")
    @Expose
    var tempPrint: TempPrint = TempPrint()
) {
    override fun toString(): String {
        return com.google.gson.GsonBuilder().create().toJson(this).toString()
    }
}
