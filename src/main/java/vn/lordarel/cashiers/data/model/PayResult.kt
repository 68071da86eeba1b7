/*
 * Carries a payment result between the server reply and the local table. toContentValues turns one
 * result into a row, and parseCursor rebuilds it, with the order kept as JSON text. Rows are
 * scoped by the host name and branch that PreferencesHelper gives when the row is written. The
 * object's own hostName and branchId fields are not used for this.
 */
package vn.lordarel.cashiers.data.model

import android.content.ContentValues
import android.database.Cursor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashierspos365.util.extension.getBoolean
import vn.lordarel.cashierspos365.util.extension.getInt
import vn.lordarel.cashierspos365.util.extension.getLong
import vn.lordarel.cashierspos365.util.extension.getString

/**
 * The server's answer to a payment: the invoice code and id, and for payments by QR or card the
 * code to show and whether the money has arrived (status). Payments still waiting are kept in
 * pos365_pay_result, one row per invoice id, by the account they are paid to (type: 978 and
 * 6468 QR, 7021 Payoo) and by shop (host name) and branch.
 */
data class PayResult(
    @Expose @SerializedName("Code") var code: String = "",
    @Expose @SerializedName("Type") var type: Int = 0,
    @Expose @SerializedName("Id") var id: Long = 0,
    var jsonContent: JsonContent? = null,
    @Expose @SerializedName("Status") var status: Boolean = false,
    @Expose @SerializedName("Message") var message: String? = null,
    var hostName: String? = null,
    var branchId: Int = 0,
    var localIndex: Int = 0,
    @Expose @SerializedName("QRCode") var qrCode: String = ""
) : Serializable {

    /**
     * Mirrors status directly.
     */
    val isSuccess: Boolean get() = status

    companion object {
        const val TABLE_NAME = "pos365_pay_result"
        const val COLUMN_LOCAL_INDEX = "LocalIndex"
        const val COLUMN_ID = "Id"
        const val COLUMN_CODE = "Code"
        const val COLUMN_TYPE = "Type"
        const val COLUMN_STATUS = "Status"
        const val COLUMN_QR_CODE = "QrCode"
        const val COLUMN_JSON_CONTENT = "JsonContent"
        const val COLUMN_HOST_NAME = "HostName"
        const val COLUMN_BRANCH_ID = "BranchId"

        /** LocalIndex orders the rows as they were added; a second row for an Id replaces the first. */
        const val CREATE_TABLE = """
            CREATE TABLE $TABLE_NAME(
              $COLUMN_LOCAL_INDEX  INTEGER PRIMARY KEY AUTOINCREMENT,
              $COLUMN_ID           INTEGER NOT NULL UNIQUE,
              $COLUMN_CODE         TEXT,
              $COLUMN_TYPE         INTEGER NOT NULL DEFAULT 0,
              $COLUMN_STATUS       INTEGER NOT NULL DEFAULT 0,
              $COLUMN_QR_CODE      TEXT,
              $COLUMN_JSON_CONTENT TEXT,
              $COLUMN_HOST_NAME    TEXT NOT NULL,
              $COLUMN_BRANCH_ID    INTEGER NOT NULL
            )
        """

        /** The account of the order decides the type; shop and branch are the current ones. */
        fun toContentValues(payResult: PayResult, preferencesHelper: PreferencesHelper): ContentValues = ContentValues().apply {
            put(COLUMN_ID, payResult.id)
            put(COLUMN_CODE, payResult.code)
            // When an order is attached, the stored Type is its accountId, which can differ from
            // the server's Type. The server's type is kept only when there is no order or no
            // account.
            put(COLUMN_TYPE, payResult.jsonContent?.accountId ?: payResult.type)
            // Stored as 1 or 0.
            put(COLUMN_STATUS, if (payResult.status) 1 else 0)
            put(COLUMN_QR_CODE, payResult.qrCode)
            // A null order stores NULL. convertToString also refreshes the order's own
            // MoreAttributes text in place.
            put(COLUMN_JSON_CONTENT, payResult.jsonContent?.convertToString())
            // Host and branch come from the current preferences at write time.
            put(COLUMN_HOST_NAME, preferencesHelper.getHostName())
            put(COLUMN_BRANCH_ID, preferencesHelper.getCurrentBranchId())
        }

        /**
         * message is never stored, so it is always null on results read back.
         */
        fun parseCursor(cursor: Cursor): PayResult {
            // The emptiness check below relies on this read returning non-null text.
            val content = cursor.getString(COLUMN_JSON_CONTENT)
            // An empty stored order gives a result without an order. Unreadable text turns into an
            // empty order rather than failing, through JsonContent.convertStringToObject.
            return PayResult(
                code = cursor.getString(COLUMN_CODE),
                type = cursor.getInt(COLUMN_TYPE),
                id = cursor.getLong(COLUMN_ID),
                jsonContent = if (content.isEmpty()) null else JsonContent.convertStringToObject(content),
                status = cursor.getBoolean(COLUMN_STATUS),
                hostName = cursor.getString(COLUMN_HOST_NAME),
                branchId = cursor.getInt(COLUMN_BRANCH_ID),
                localIndex = cursor.getInt(COLUMN_LOCAL_INDEX),
                qrCode = cursor.getString(COLUMN_QR_CODE)
            )
        }
    }
}
