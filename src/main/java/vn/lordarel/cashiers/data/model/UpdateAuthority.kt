/*
 * Carries a branch id, a user id and a map of named boolean flags under the given JSON keys.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UpdateAuthority(
    @SerializedName("BranchId")
    var branchId: Int = 0,
    @SerializedName("Data")
    var `data`: HashMap<String, Boolean>,
    @SerializedName("userId")
    var userId: Int = 0
) : Serializable {
    /**
     * Returns the Gson JSON text instead of the data-class form.
     */
    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }
}
