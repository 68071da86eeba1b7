/*
 * Holds one stock count document as Gson reads it. The two display properties turn the stored
 * timestamps into local text each time they are read, and nothing is cached.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString

/** A stock count (inventory) document; status 1 draft, 2 balanced, 3 cancelled. */
data class InventoryResult(
    @Expose @SerializedName("Id") var id: Int = 0,
    @Expose @SerializedName("Code") var code: String = "",
    @Expose @SerializedName("Status") var status: Int = 1,
    @Expose @SerializedName("Description") var description: String = "",
    @Expose @SerializedName("AdjustmentDate") var adjustmentDate: String = "",
    @Expose @SerializedName("CreatedDate") var createdDate: String = "",
    @Expose @SerializedName("CreatedBy") var createdBy: Int = 0,
    @Expose @SerializedName("BranchId") var branchId: Int = 0,
    @Expose @SerializedName("RetailerId") var retailerId: Int = 0
) : Serializable {
    /**
     * An empty date gives empty text and skips convertTimeZoneToString, so a document without a
     * creation date shows blank.
     */
    val createdDateDisplay: String get() = if (createdDate.isEmpty()) "" else createdDate.convertTimeZoneToString()
    /**
     * The adjustment date follows the same rule: empty stays empty, and any other value is
     * converted on every read.
     */
    val adjustmentDateDisplay: String get() = if (adjustmentDate.isEmpty()) "" else adjustmentDate.convertTimeZoneToString()
}
