/*
 * Builds every table from the models' own CREATE_TABLE strings, in one transaction, so a failed
 * statement leaves no half-built schema. Any change of schema version, up or down, drops the
 * listed tables and builds them again empty. It also clears the last-sync time and the sync flag
 * in the preferences, so the data is fetched again in full. TABLES and CREATE_TABLES are kept as
 * matching lists.
 */
package vn.lordarel.cashiers.data.local

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ProductPromotion
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.data.model.RoomHistory
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.TreeView

/**
 * The local copy of the shop: rooms, products, customers, price books and the orders of the
 * tables, plus the payments waiting to be sent. Each model owns its table's CREATE_TABLE.
 * The copy can always be synced again, so a new schema version drops the old tables and clears
 * the sync marks in the preferences, and the next sign-in or sync fills the new tables.
 */
class DbOpenHelper(context: Context, private val preferencesHelper: PreferencesHelper) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.beginTransaction()
        try {
            CREATE_TABLES.forEach { db.execSQL(it) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // IF EXISTS lets the drop go through for tables that an older schema never had.
        TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS $it") }
        onCreate(db)
        // Runs after the rebuild, so the preferences no longer claim a sync of data that is now
        // gone.
        preferencesHelper.putLatestSync("")
        preferencesHelper.putSyncInformation(false)
    }

    /**
     * SQLiteOpenHelper throws on a downgrade by default. Routing it through onUpgrade rebuilds the
     * schema instead.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = onUpgrade(db, oldVersion, newVersion)

    companion object {
        const val DATABASE_NAME = "pos365.db"
        // Raising this number makes the next open run onUpgrade, which wipes every local table.
        const val DATABASE_VERSION = 1

        // Only the tables named here are dropped on an upgrade. A table added to CREATE_TABLES but
        // not to this list would survive the upgrade with its old schema.
        val TABLES = listOf(
            Room.TABLE_NAME, RoomGroup.TABLE_NAME, Categorie.TABLE_NAME, Product.TABLE_NAME, Product.TABLE_NAME_TODAY,
            TreeView.TABLE_NAME, Partner.TABLE_NAME, ServerEvents.TABLE_NAME, PaymentData.TABLE_NAME,
            RoomHistory.TABLE_NAME, PayResult.TABLE_NAME, Extra.TABLE_NAME, ProductPromotion.TABLE_NAME
        )

        private val CREATE_TABLES = listOf(
            Room.CREATE_TABLE, RoomGroup.CREATE_TABLE, Categorie.CREATE_TABLE, Product.CREATE_TABLE, Product.CREATE_TABLE_TODAY,
            TreeView.CREATE_TABLE, Partner.CREATE_TABLE, ServerEvents.CREATE_TABLE, PaymentData.CREATE_TABLE,
            RoomHistory.CREATE_TABLE, PayResult.CREATE_TABLE, Extra.CREATE_TABLE, ProductPromotion.CREATE_TABLE
        )
    }
}
