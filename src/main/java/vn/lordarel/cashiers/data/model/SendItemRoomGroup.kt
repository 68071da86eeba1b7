/*
 * Describes a room group by ID, type, discount, discount ratio and name. Every field has a
 * default, so the group can be built without arguments; toString serializes it with a default
 * Gson.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SendItemRoomGroup(
    @Expose
    @SerializedName("Id")
    var id: Int = 0,
    @Expose
    @SerializedName("Type")
    var type: Any? = null,
    @Expose
    @SerializedName("Discount")
    var discount: Int = 0,
    @Expose
    @SerializedName("DiscountRatio")
    var discountRatio: Int = 0,
    @Expose
    @SerializedName("Name")
    var name: String = ""
) {
    /**
     * type is Any? and null by default, so it is left out of this JSON unless it is set.
     */
    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }
}
