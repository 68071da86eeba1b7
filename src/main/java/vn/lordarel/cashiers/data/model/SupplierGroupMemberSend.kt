/*
 * Gson request body holding one group id under key GroupId, defaulting to 0.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

data class SupplierGroupMemberSend(
    @SerializedName("GroupId")
    val groupId: Int = 0,
)
