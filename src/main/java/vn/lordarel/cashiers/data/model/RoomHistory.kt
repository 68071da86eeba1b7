/*
 * Models one line of a room's order history and moves it between three forms: Gson JSON, a row in
 * the pos365_room_history SQLite table, and ContentValues for inserts. toContentValues takes the
 * host name and branch from PreferencesHelper rather than from the object. parseCursor reads them
 * back from the row, so a stored row keeps the settings that were current when it was written.
 * JSON output leaves out hostName and branchId because both are transient.
 */
package vn.lordarel.cashiers.data.model

import android.content.ContentValues
import android.database.Cursor

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashierspos365.util.extension.getDouble
import vn.lordarel.cashierspos365.util.extension.getInt
import vn.lordarel.cashierspos365.util.extension.getString

data class RoomHistory (
    @SerializedName("RoomId")
    @Expose var roomId: Int = 0,

    @SerializedName("Pos")
    @Expose var pos: String = "",

    @SerializedName("Quantity")
    @Expose var quantity: Double = 0.0,

    @SerializedName("Price")
    @Expose var price: Double = 0.0,

    @SerializedName("Total")
    @Expose var total: Double = 0.0,

    @SerializedName("ProductId")
    @Expose var productId: Int = 0,

    @SerializedName("Description")
    @Expose var description: String = "",

    @Transient
    @SerializedName("HostName")
    @Expose var hostName: String = "",

    @Transient
    @SerializedName("BranchId")
    @Expose var branchId: Int = 0
) {
    override fun toString(): String  = GsonBuilder().create().toJson(this).toString()

    companion object {
        const val TABLE_NAME: String = "pos365_room_history"
        const val COLUMN_ID: String = "Id"
        private const val COLUMN_ROOM_ID: String = "RoomId"
        private const val COLUMN_POS: String = "Pos"
        private const val COLUMN_QUANTITY: String = "Quantity"
        private const val COLUMN_PRICE: String = "Price"
        private const val COLUMN_TOTAL: String = "Total"
        private const val COLUMN_PRODUCT_ID: String = "ProductId"
        private const val COLUMN_DESCRIPTION: String = "Description"
        const val COLUMN_HOST_NAME: String = "HostName"
        const val COLUMN_BRANCH_ID: String = "BranchId"

        // Pos, Description and HostName are NOT NULL, so an insert without them fails. Id is
        // assigned by SQLite and parseCursor never reads it back. The foreign keys point at the Id
        // columns of pos365_room and pos365_product.
        const val CREATE_TABLE: String = """
            CREATE TABLE $TABLE_NAME(
                $COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT,
                $COLUMN_ROOM_ID INTEGER,
                $COLUMN_POS TEXT NOT NULL,
                $COLUMN_QUANTITY REAL,
                $COLUMN_PRICE REAL,
                $COLUMN_TOTAL REAL,
                $COLUMN_PRODUCT_ID INTEGER,
                $COLUMN_DESCRIPTION TEXT NOT NULL,
                $COLUMN_HOST_NAME TEXT NOT NULL,
                $COLUMN_BRANCH_ID INTEGER,
                FOREIGN KEY($COLUMN_ROOM_ID) REFERENCES pos365_room(Id),
                FOREIGN KEY($COLUMN_PRODUCT_ID) REFERENCES pos365_product(Id)
            );
        """

        // Leaves out Id so SQLite generates it. The object's own hostName and branchId are
        // ignored, and those columns take whatever preferencesHelper holds at the moment of this
        // call.
        fun toContentValues(roomHistory: RoomHistory, preferencesHelper: PreferencesHelper): ContentValues {
            val contentValues = ContentValues()
            contentValues.put(COLUMN_ROOM_ID, roomHistory.roomId)
            contentValues.put(COLUMN_POS, roomHistory.pos)
            contentValues.put(COLUMN_QUANTITY, roomHistory.quantity)
            contentValues.put(COLUMN_PRICE, roomHistory.price)
            contentValues.put(COLUMN_TOTAL, roomHistory.total)
            contentValues.put(COLUMN_PRODUCT_ID, roomHistory.productId)
            contentValues.put(COLUMN_DESCRIPTION, roomHistory.description)
            contentValues.put(COLUMN_HOST_NAME, preferencesHelper.getHostName())
            contentValues.put(COLUMN_BRANCH_ID, preferencesHelper.getCurrentBranchId())

            return contentValues
        }

        // Reads each of the nine named columns from the row the cursor is positioned on. Id is not
        // mapped, so the returned object carries nothing that ties it back to its row.
        fun parseCursor(cursor: Cursor): RoomHistory {
            return RoomHistory(
                roomId = cursor.getInt(COLUMN_ROOM_ID),
                pos = cursor.getString(COLUMN_POS),
                quantity = cursor.getDouble(COLUMN_QUANTITY),
                price = cursor.getDouble(COLUMN_PRICE),
                total = cursor.getDouble(COLUMN_TOTAL),
                productId = cursor.getInt(COLUMN_PRODUCT_ID),
                description = cursor.getString(COLUMN_DESCRIPTION),
                hostName = cursor.getString(COLUMN_HOST_NAME),
                branchId = cursor.getInt(COLUMN_BRANCH_ID)
            )
        }
    }
}
