/*
 * Wraps a single HtmlPrint under the JSON key printTemplate; toString gives its Gson JSON form.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PrintTemplate(
    @SerializedName("printTemplate")
    @Expose
    var htmlPrint: HtmlPrint = HtmlPrint()
) {
    override fun toString(): String {
        return com.google.gson.GsonBuilder().create().toJson(this).toString()
    }
}
