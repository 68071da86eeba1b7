/*
 * Pairs a permission key string with a list of branch ids and converts it to and from JSON through
 * Gson. toString writes an instance out and convertStringToObject reads one back. Both use a plain
 * Gson instance, so the Key and Branches names from @SerializedName govern both directions. The
 * companion also holds string constants for names and underscore-prefixed suffixes.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.Serializable

class PermissionMap (
    @Expose
    @SerializedName("Key")
    var key: String = "",

    @Expose
    @SerializedName("Branches")
    var branches: List<Int> = emptyList()

) : Serializable {
    override fun toString(): String {
        // A plain Gson ignores @Expose, so every non-transient field is written, e.g.
        // {"Key":"Order","Branches":[1,2]}.
        return GsonBuilder().create().toJson(this).toString()
    }

    companion object {
        const val DASH_BOARD = "DashBoard"
        const val BRANCH = "Branch"
        const val ORDER = "Order"
        const val RETURN = "Return"

        const val TRANSFER = "Transfer"
        const val INVENTORY_COUNT = "InventoryCount"
        const val OTHER_TRANSACTION = "OtherTransaction"
        const val PURCHASE_ORDER = "PurchaseOrder"
        const val PURCHASE_ORDER_RETURN = "PurchaseOrderReturn"
        const val PRODUCT_GROUP = "Product"
        const val PARTNER_GROUP = "Partner"
        const val USER = "User"
        const val SM = "Sm"
        const val VOUCHER = "Voucher"
        const val REPORT = "Report"
        const val POST_PARAMETER = "PosParameter"
        const val PRICE_BOOK = "PriceBook"

        const val ROOM_GROUP = "Room"
        const val PRINT_TEMPLATE = "PrintTemplate"
        const val ACCOUNTING_TRANSACTION = "AccountingTransaction"
        const val ORDER_CHANNEL = "OrderChannel"
        const val DELIVERY_ORDER = "DeliveryOrder"
        const val REPORT_END_OF_DAY = "EndOfDay"
        const val MANUFACTURING = "Manufacturing"

        /**
         * Each suffix starts with an underscore and is kept apart from the name constants above.
         */
        const val CAN_CREATE  = "_Create"
        const val CAN_DELETE  = "_Delete"
        const val CAN_UPDATE  = "_Update"
        const val CAN_IMPORT  = "_Import"
        const val CAN_EXPORT  = "_Export"
        const val CAN_READ  = "_Read"
        const val CAN_VIEW_COST = "_ViewCost"
        const val CAN_UPDATE_COST = "_UpdateCost"


        fun convertStringToObject(content :String): PermissionMap {
            // The anonymous TypeToken subclass captures the target type for fromJson; malformed
            // JSON makes Gson throw.
            val listType = object : TypeToken<PermissionMap>() {}.type
            return GsonBuilder().create().fromJson(content, listType)
        }
    }
}
