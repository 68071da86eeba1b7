/*
 * Gson-mapped notebook record keyed by its @SerializedName names. Gson fills the untyped
 * notebookDetails entries with its own generic maps, lists, strings or numbers.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NoteBookResult(
        @Expose
        @SerializedName("Id")
        var id: Int = 0,
        @Expose
        @SerializedName("Name")
        var name: String,
        @Expose
        @SerializedName("BranchId")
        var branchId: Int = 0,
        @Expose
        @SerializedName("RetailerId")
        var retailerId: Int = 0,
        @Expose
        @SerializedName("CreatedDate")
        var createdDate: String,
        @Expose
        @SerializedName("CreatedBy")
        var createdBy: Int = 0,
        @Expose
        @SerializedName("NotebookDetails")
        var notebookDetails: List<Any>,
        @Expose
        @SerializedName("ModifiedDate")
        var modifiedDate: String,
        @Expose
        @SerializedName("ModifiedBy")
        var modifiedBy: Int = 0,
        @Expose
        @SerializedName("Description")
        var description: String? = ""
) {
    /**
     * Computed with no backing field, so Gson never writes it; e.g. "  Daily " becomes "Daily".
     */
    val nameDisplay: String
        get() {
        return this.name.trim()
    }

    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }
}
