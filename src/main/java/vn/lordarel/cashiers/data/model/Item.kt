/*
 * Holds one permission entry with its checked state. Both label getters ignore their Context and
 * return the text as sent.
 */
package vn.lordarel.cashiers.data.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One permission (or report) of a permission group (AuthorityItem); text is its label. */
data class Item(
    @SerializedName("Checked") var checked: Boolean = false,
    @SerializedName("id") var id: String = "",
    @SerializedName("text") var text: String = ""
) : Serializable {
    /**
     * The context is unused, so the report name is always text.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getNameReport(context: Context): String = text

    @Suppress("UNUSED_PARAMETER")
    fun getNameItemPermission(context: Context): String = text
}
