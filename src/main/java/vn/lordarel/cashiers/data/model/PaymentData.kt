/*
 * Wraps a payment request for sending and for storing in a local table. toContentValues writes one
 * row per order code, with host and branch taken from the current preferences. parseCursor
 * restores only the stored fields. The order travels as JSON text, so it must be fully built
 * before it is written.
 */
package vn.lordarel.cashiers.data.model

import android.content.ContentValues
import android.database.Cursor
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.UUID
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.util.extension.getInt
import vn.lordarel.cashierspos365.util.extension.getString

/**
 * A payment request: the order and how it is paid. Payments made while the server cannot be
 * reached are kept in pos365_payment_data under the order's code (its offline code) until they
 * are uploaded; syncCount counts the attempts.
 */
data class PaymentData(
    @Expose @SerializedName("Order") var order: JsonContent? = null,
    /** 1: the change above the total stays on the customer's account. */
    @Expose @SerializedName("ExcessCashType") var excessCashType: Int = 0,
    /** The server stamps the purchase time unless the order carries its own. */
    @Expose @SerializedName("DontSetTime") var dontSetTime: Boolean = false,
    /** Key that lets the server refuse the same payment sent twice. */
    @Expose @SerializedName("Duplicate") var duplicate: String? = null,
    @Expose @SerializedName("QrCodeEnable") var qrCodeEnable: Boolean = false,
    @Expose @SerializedName("TerminalId") var terminalId: String = "",
    @Expose @SerializedName("PosTerminalId") var posTerminalId: String = "",
    @Expose @SerializedName("MerchantCode") var merchantCode: String = "",
    @Expose @SerializedName("MerchantName") var merchantName: String = "",
    var id: Long = 0,
    var syncCount: Int = 0
) : Serializable {

    /**
     * A null order or an empty purchase date gives "".
     */
    val createdDateDisplay: String
        get() = order?.purchaseDate?.takeIf { it.isNotEmpty() }?.let {
            // Text that convertTimeZoneToString cannot handle is shown as stored instead of
            // failing.
            try {
                it.convertTimeZoneToString()
            } catch (e: Exception) {
                it
            }
        } ?: ""

    /**
     * A missing order shows a total of 0.
     */
    val createSumPriceDisplay: String get() = (order?.total ?: 0.0).numberFormat()

    /** Paid by QR (accounts 978 and 6468): such a payment needs the server and is never kept offline. */
    fun checkIsBarcode(): Boolean = order?.accountId == 978 || order?.accountId == 6468

    override fun toString(): String = GsonBuilder().create().toJson(this)

    companion object {
        const val TABLE_NAME = "pos365_payment_data"
        const val COLUMN_ID = "Id"
        const val COLUMN_ORDERS = "Orders"
        const val COLUMN_EXCESS_CASH_TYPE = "ExcessCashType"
        const val COLUMN_DONT_SET_TIME = "DontSetTime"
        const val COLUMN_DUPLICATE = "Duplicate"
        const val COLUMN_SYNC_COUNT = "SyncCount"
        const val COLUMN_HOST_NAME = "HostName"
        const val COLUMN_BRANCH_ID = "BranchId"

        // Id holds the order's code, so two payments whose orders share a code compete for the
        // same key.
        const val CREATE_TABLE = """
            CREATE TABLE $TABLE_NAME(
              $COLUMN_ID               TEXT PRIMARY KEY,
              $COLUMN_ORDERS           TEXT NOT NULL,
              $COLUMN_EXCESS_CASH_TYPE INTEGER NOT NULL DEFAULT 0,
              $COLUMN_DONT_SET_TIME    INTEGER NOT NULL DEFAULT 0,
              $COLUMN_DUPLICATE        TEXT,
              $COLUMN_SYNC_COUNT       INTEGER NOT NULL DEFAULT 0,
              $COLUMN_HOST_NAME        TEXT NOT NULL,
              $COLUMN_BRANCH_ID        INTEGER NOT NULL
            )
        """

        /** A fresh key for each payment. */
        val newDuplicate: String
            // The JvmName keeps this getter from clashing with getNewDuplicate, since both would
            // otherwise compile to the same JVM name.
            @JvmName("newDuplicateKey") get() = UUID.randomUUID().toString()

        // Each call returns a new random UUID and never a cached one.
        fun getNewDuplicate(): String = newDuplicate

        /** The row is keyed by the order's code; shop and branch are the current ones. */
        fun toContentValues(paymentData: PaymentData, preferencesHelper: PreferencesHelper): ContentValues = ContentValues().apply {
            // A missing order gives the key "" and the stored order "{}".
            put(COLUMN_ID, paymentData.order?.code ?: "")
            // convertToString refreshes the order's MoreAttributes text before the order is
            // stored.
            put(COLUMN_ORDERS, paymentData.order?.convertToString() ?: "{}")
            put(COLUMN_EXCESS_CASH_TYPE, paymentData.excessCashType)
            put(COLUMN_DONT_SET_TIME, if (paymentData.dontSetTime) 1 else 0)
            // A null key stores NULL. parseCursor maps an empty value back to null.
            put(COLUMN_DUPLICATE, paymentData.duplicate)
            put(COLUMN_SYNC_COUNT, paymentData.syncCount)
            // Host and branch come from the current preferences, not from the payment itself.
            put(COLUMN_HOST_NAME, preferencesHelper.getHostName())
            put(COLUMN_BRANCH_ID, preferencesHelper.getCurrentBranchId())
        }

        // id stays 0 because it is not read back. Host and branch are not restored either. The
        // order text goes through convertStringToObject, so "{}" or unreadable text gives a
        // default order rather than null.
        fun parseCursor(cursor: Cursor): PaymentData = PaymentData(
            order = JsonContent.convertStringToObject(cursor.getString(COLUMN_ORDERS)),
            excessCashType = cursor.getInt(COLUMN_EXCESS_CASH_TYPE),
            dontSetTime = cursor.getInt(COLUMN_DONT_SET_TIME) == 1,
            duplicate = cursor.getString(COLUMN_DUPLICATE).ifEmpty { null },
            syncCount = cursor.getInt(COLUMN_SYNC_COUNT)
        )
    }
}
