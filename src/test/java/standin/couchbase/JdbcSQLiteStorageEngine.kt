// Test-side stand-in for Couchbase Lite's Android storage engine: its native SQLite
// (libcbljavasqlitecustom) is built for Android and x86 Linux only, so on the Robolectric host the
// databases run on the SQLite of sqlite-jdbc, with the REVID and JSON collations Couchbase's schema names.
package standin.couchbase

import com.couchbase.lite.internal.database.ContentValues
import com.couchbase.lite.storage.Cursor
import com.couchbase.lite.storage.SQLException
import com.couchbase.lite.storage.SQLiteStorageEngine
import com.couchbase.lite.support.security.SymmetricKey
import java.sql.Connection
import java.sql.PreparedStatement
import java.util.Properties
import org.sqlite.Collation
import org.sqlite.JDBC
import org.sqlite.SQLiteException

/**
 * Implements Couchbase Lite's storage interface over one JDBC connection to SQLite. Every method
 * that touches the connection or the transaction stack is either synchronized on this instance or
 * goes through one that is.
 */
class JdbcSQLiteStorageEngine : SQLiteStorageEngine {

    private var connection: Connection? = null
    /** One entry per open transaction level: whether that level was marked successful. */
    private val levels = ArrayList<Boolean>()
    /**
     * Set when any nested level ends without being marked; the outermost end then rolls back
     * everything.
     */
    private var failed = false

    @Synchronized
    override fun open(path: String, key: SymmetricKey?): Boolean {
        // A second open keeps the first connection, even when given another path, and the key is
        // ignored.
        if (connection != null) return true
        val conn = JDBC.createConnection("jdbc:sqlite:$path", Properties())
        // The collations are registered before the connection is stored, so no statement can run
        // before COLLATE REVID and JSON can resolve.
        Collation.create(conn, "REVID", object : Collation() {
            override fun xCompare(a: String, b: String): Int = compareRevIds(a, b)
        })
        Collation.create(conn, "JSON", object : Collation() {
            override fun xCompare(a: String, b: String): Int = a.compareTo(b)
        })
        connection = conn
        return true
    }

    /**
     * If no row comes back, the version reads as 0, the value SQLite keeps for a new file.
     */
    override fun getVersion(): Int = rawQuery("PRAGMA user_version", null).let { c -> (if (c.moveToNext()) c.getInt(0) else 0).also { c.close() } }

    override fun setVersion(version: Int) = execSQL("PRAGMA user_version = $version")

    override fun isOpen(): Boolean = connection != null

    @Synchronized
    override fun beginTransaction() {
        // Only the outermost begin opens a SQLite transaction, since SQLite rejects BEGIN inside
        // one. failed is reset here so a past rollback does not carry over.
        if (levels.isEmpty()) {
            execSQL("BEGIN")
            failed = false
        }
        levels.add(false)
    }

    @Synchronized
    override fun setTransactionSuccessful() {
        // Marks only the innermost level; with no level open the index is -1 and this throws.
        levels[levels.size - 1] = true
    }

    @Synchronized
    override fun endTransaction() {
        // Example: begin, begin, end unmarked, mark, end. The inner pop sets failed, so the outer
        // end issues ROLLBACK even though the outer level was marked.
        if (!levels.removeAt(levels.size - 1)) failed = true
        if (levels.isEmpty()) execSQL(if (failed) "ROLLBACK" else "COMMIT")
    }

    override fun execSQL(sql: String) = execSQL(sql, emptyArray())

    @Synchronized
    override fun execSQL(sql: String, args: Array<Any?>?) {
        run { statement(sql, args).use { it.execute() } }
    }

    @Synchronized
    override fun rawQuery(sql: String, args: Array<String?>?): Cursor = run {
        statement(sql, args?.map { it as Any? }?.toTypedArray()).use { st ->
            val rows = ArrayList<Array<Any?>>()
            if (st.execute()) {
                st.resultSet.use { rs ->
                    val count = rs.metaData.columnCount
                    // Rows are copied while the result set is still open, since closing the
                    // statement also closes it. JDBC columns are 1-based, hence it + 1.
                    while (rs.next()) rows.add(Array(count) { rs.getObject(it + 1) })
                }
            }
            RowsCursor(rows)
        }
    }

    /**
     * Here a failure returns -1, while insertOrThrow lets the same exception through.
     */
    override fun insert(table: String, nullColumnHack: String?, values: ContentValues): Long =
            try { insertWithOnConflict(table, nullColumnHack, values, SQLiteStorageEngine.CONFLICT_NONE) } catch (e: SQLException) { -1 }

    override fun insertOrThrow(table: String, nullColumnHack: String?, values: ContentValues): Long =
            insertWithOnConflict(table, nullColumnHack, values, SQLiteStorageEngine.CONFLICT_NONE)

    @Synchronized
    override fun insertWithOnConflict(table: String, nullColumnHack: String?, values: ContentValues, conflictAlgorithm: Int): Long {
        val keys = values.keySet().toList()
        // Only IGNORE and REPLACE change the statement; any other mode gets SQLite's default
        // abort.
        val or = when (conflictAlgorithm) {
            SQLiteStorageEngine.CONFLICT_IGNORE -> " OR IGNORE"
            SQLiteStorageEngine.CONFLICT_REPLACE -> " OR REPLACE"
            else -> ""
        }
        // Table and column names go into the text as given, and only the values are bound, with
        // one ? per key in the same order.
        val sql = "INSERT$or INTO $table (${keys.joinToString(",")}) VALUES (${keys.joinToString(",") { "?" }})"
        return run {
            val changes = statement(sql, keys.map { values.get(it) }.toTypedArray()).use { it.executeUpdate() }
            // Zero changed rows, as when OR IGNORE skips a duplicate, gives -1 instead of a row
            // id.
            if (changes == 0) -1L
            else connection!!.createStatement().use { st -> st.executeQuery("SELECT last_insert_rowid()").use { it.next(); it.getLong(1) } }
        }
    }

    @Synchronized
    override fun update(table: String, values: ContentValues, whereClause: String?, whereArgs: Array<String?>?): Int {
        val keys = values.keySet().toList()
        // Example: keys a and b with where "id=?" give "UPDATE t SET a=?,b=? WHERE id=?", so the
        // set values are bound before whereArgs.
        val sql = "UPDATE $table SET ${keys.joinToString(",") { "$it=?" }}" + (if (whereClause.isNullOrEmpty()) "" else " WHERE $whereClause")
        return run { statement(sql, (keys.map { values.get(it) } + (whereArgs?.toList() ?: emptyList())).toTypedArray()).use { it.executeUpdate() } }
    }

    @Synchronized
    override fun delete(table: String, whereClause: String?, whereArgs: Array<String?>?): Int {
        // A null or empty where clause deletes every row; the result is the number of rows
        // removed.
        val sql = "DELETE FROM $table" + (if (whereClause.isNullOrEmpty()) "" else " WHERE $whereClause")
        return run { statement(sql, whereArgs?.map { it as Any? }?.toTypedArray()).use { it.executeUpdate() } }
    }

    @Synchronized
    override fun close() {
        connection?.close()
        connection = null
    }

    override fun supportEncryption(): Boolean = false

    override fun derivePBKDF2SHA256Key(password: String?, salt: ByteArray?, rounds: Int): ByteArray? = null

    private fun statement(sql: String, args: Array<Any?>?): PreparedStatement {
        val st = connection!!.prepareStatement(sql)
        // SQLite has no boolean type, so booleans bind as 1 and 0; parameters are 1-based.
        args?.forEachIndexed { i, value ->
            when (value) {
                is Boolean -> st.setInt(i + 1, if (value) 1 else 0)
                else -> st.setObject(i + 1, value)
            }
        }
        return st
    }

    /** Runs a statement, turning SQLite's errors into Couchbase's (a constraint keeps its code 19). */
    private inline fun <T> run(block: () -> T): T {
        try {
            return block()
        } catch (e: SQLiteException) {
            // Masking with 0xff keeps the primary result code, so extended codes such as a unique
            // violation still map to SQLITE_CONSTRAINT.
            throw SQLException(if (e.resultCode.code and 0xff == SQLException.SQLITE_CONSTRAINT) SQLException.SQLITE_CONSTRAINT else SQLException.SQLITE_ERROR, e.message)
        } catch (e: java.sql.SQLException) {
            throw SQLException(SQLException.SQLITE_ERROR, e.message)
        }
    }

    private class RowsCursor(private val rows: List<Array<Any?>>) : Cursor {
        /**
         * Starts before the first row. With two rows, moveToNext gives true, true, then false,
         * leaving position at 2, where isAfterLast is true.
         */
        private var position = -1
        override fun moveToNext(): Boolean = ++position < rows.size
        override fun isAfterLast(): Boolean = position >= rows.size
        /**
         * Blobs decode as UTF-8; other values use toString, so a REAL 1.0 reads "1.0".
         */
        override fun getString(column: Int): String? = when (val v = rows[position][column]) {
            null -> null
            is ByteArray -> String(v, Charsets.UTF_8)
            else -> v.toString()
        }
        override fun getInt(column: Int): Int = getLong(column).toInt()
        /**
         * NULL and unparsable text read as 0, and a Double truncates toward zero, so 2.9 reads 2.
         */
        override fun getLong(column: Int): Long = when (val v = rows[position][column]) {
            null -> 0
            is Number -> v.toLong()
            else -> v.toString().toLongOrNull() ?: 0
        }
        override fun getBlob(column: Int): ByteArray? = when (val v = rows[position][column]) {
            null -> null
            is ByteArray -> v
            else -> v.toString().toByteArray(Charsets.UTF_8)
        }
        override fun close() {}
        override fun isNull(column: Int): Boolean = rows[position][column] == null
    }

    companion object {
        /** Revision ids "generation-digest": by generation as a number, then by digest. */
        fun compareRevIds(a: String, b: String): Int {
            // Example: "10-a" against "9-b" compares 10 with 9, so "10-a" sorts after, where plain
            // text order would put it first.
            val ga = a.substringBefore('-').toIntOrNull()
            val gb = b.substringBefore('-').toIntOrNull()
            // An id without a numeric generation before '-' makes both ids compare as whole
            // strings.
            if (ga == null || gb == null) return a.compareTo(b)
            return if (ga != gb) ga.compareTo(gb) else a.substringAfter('-').compareTo(b.substringAfter('-'))
        }
    }
}
