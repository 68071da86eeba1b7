/*
 * Typed column readers for Android cursors, keyed by column name. A private lookup folds both an
 * unknown column and a NULL value into index -1, and each reader then returns its default.
 * Extensions that share a name with a top-level function get a separate Java name through
 * @JvmName. Those top-level forms always use the defaults.
 */
package vn.lordarel.cashierspos365.util.extension

import android.database.Cursor

/**
 * Column reads by name. A column the query did not select, or a NULL value, gives the default,
 * so a row written before a column was added reads back as a new object would.
 */
private fun Cursor.index(column: String): Int {
    val index = getColumnIndex(column)
    // Example: on a query that selected only id, getInt("price") returns 0, just as it would for a
    // stored NULL.
    return if (index >= 0 && !isNull(index)) index else -1
}

@JvmName("getIntOf")
fun Cursor.getInt(column: String, default: Int = 0): Int = index(column).let { if (it < 0) default else getInt(it) }

@JvmName("getStringOf")
fun Cursor.getString(column: String, default: String = ""): String = index(column).let { if (it < 0) default else getString(it) }

fun Cursor.getDouble(column: String, default: Double = 0.0): Double = index(column).let { if (it < 0) default else getDouble(it) }

fun Cursor.getFloat(column: String, default: Float = 0f): Float = index(column).let { if (it < 0) default else getFloat(it) }

fun Cursor.getLong(column: String, default: Long = 0L): Long = index(column).let { if (it < 0) default else getLong(it) }

/** Booleans are stored as 1 and 0. */
@JvmName("getBooleanOf")
fun Cursor.getBoolean(column: String, default: Boolean = false): Boolean = index(column).let { if (it < 0) default else getInt(it) == 1 }

/**
 * A stored 2 reads as false, since only 1 counts as true.
 */
fun getBoolean(cursor: Cursor, column: String): Boolean = cursor.getBoolean(column)

fun getInt(cursor: Cursor, column: String): Int = cursor.getInt(column)

fun getString(cursor: Cursor, column: String): String = cursor.getString(column)
