/*
 * Describes a move from one room and position to another; positions default to A and rooms to
 * zero.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ChangeTable(
    @SerializedName("FromPos")
    @Expose
    var fromPos: String = "A",
    @SerializedName("FromRoomId")
    @Expose
    var fromRoomId: Int = 0,
    @SerializedName("ToPos")
    @Expose
    var toPos: String = "A",
    @SerializedName("ToRoomId")
    @Expose
    var toRoomId: Int = 0
) {

    /**
     * Computed once from the constructor values, so later changes to fromRoomId or fromPos do not
     * update it; room 5 at A gives 5_A.
     */
    val key = "${fromRoomId}_${fromPos}"

    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }
}
