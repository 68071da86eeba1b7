/*
 * Describes one entry with id, text, depth, a selected flag and an optional date range, and maps
 * it both to JSON through Gson and to rows of a SQLite table. CREATE_TABLE defines the table from
 * the column constants, toContentValues turns an entry into a row, and parseCursor turns a row
 * back into an entry. The table must exist before rows are written or read. Both row methods cover
 * only id, text, textLatin, depth and selected, so the dates and the choosing flags never pass
 * through SQLite.
 */
package vn.lordarel.cashiers.data.model

import android.content.ContentValues
import android.database.Cursor

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import vn.lordarel.cashiers.util.extension.convertUTF8ToLatin
import vn.lordarel.cashierspos365.util.extension.getBoolean
import vn.lordarel.cashierspos365.util.extension.getInt
import vn.lordarel.cashierspos365.util.extension.getString

/**
 * textLatin and isChoosing are transient JVM fields, so both Gson and Java serialization leave
 * them out.
 */
data class TreeView(@Expose @SerializedName("id") val id: Int = 0,
                         @Expose  @SerializedName("text") val text: String,
                         @Expose @Transient @SerializedName("textLatin") val textLatin: String,
                         @Expose @SerializedName("depth") val depth: Int = 0,
                         @Expose @SerializedName("selected") val isSelected: Boolean = false,
                         @Expose @SerializedName("StartDate") var startDate: String? = null,
                         @Expose @SerializedName("EndDate") var endDate: String? = null,
                         @Transient var isChoosing: Boolean = false) :  Serializable {
    /**
     * Declared in the body, so the data-class equals, hashCode and copy ignore it, but default
     * Gson still writes it.
     */
    var isChooseState: Boolean = false


    override fun toString(): String {
        // The default Gson skips transient fields, so this JSON leaves out textLatin and
        // isChoosing but includes isChooseState.
        return GsonBuilder().create().toJson(this).toString()
    }
    companion object {
        const val COLUMN_ID = "id"
        const val COLUMN_TEXT = "text"
        const val COLUMN_TEXT_LATIN = "textLatin"
        private const val COLUMN_DEPTH = "depth"
        private  const val COLUMN_IS_SELECTED = "selected"
        /**
         * The StartDate and EndDate columns are part of the table, but no row method here writes
         * or reads them.
         */
        private  const val COLUMN_START_DATE= "StartDate"
        private  const val COLUMN_END_DATE = "EndDate"

        /**
         * Table name
         */
        const val TABLE_NAME = "pos365_priceBooks_treeView"

        /**
         * SQL query to create table
         */
        const val CREATE_TABLE = ("\n" + "            CREATE TABLE " + TABLE_NAME + "(\n"
                + "                "+COLUMN_ID+"   INTEGER PRIMARY KEY,\n"
                + "                "+COLUMN_TEXT+" TEXT NOT NULL,\n"
                + "                "+COLUMN_TEXT_LATIN+" TEXT NOT NULL,\n"
                + "                "+COLUMN_DEPTH+" INTEGER,\n"
                + "                "+COLUMN_IS_SELECTED+" NUMERIC,\n"
                + "                "+COLUMN_START_DATE+" TEXT,\n"
                + "                "+COLUMN_END_DATE+" TEXT\n"
                + "            )\n" + "        ")

        /**
         * Convert model to content values
         */
        fun toContentValues(treeView: TreeView): ContentValues {
            val values = ContentValues()
            values.put(COLUMN_ID, treeView.id)
            values.put(COLUMN_TEXT, treeView.text)
            // Derived from text rather than from the textLatin field, so the stored Latin text
            // always follows the current text.
            values.put(COLUMN_TEXT_LATIN, convertUTF8ToLatin(treeView.text))
            values.put(COLUMN_DEPTH, treeView.depth)
            // The Boolean is stored in the NUMERIC column as 1 or 0.
            values.put(COLUMN_IS_SELECTED, treeView.isSelected)
            return values
        }

        /**
         * Build model from a SQLite cursor row
         */
        fun parseCursor(cursor: Cursor): TreeView {
            // Columns are looked up by name, so the column order does not matter; the dates stay
            // null and isChoosing stays false.
            return TreeView(id = getInt(cursor, COLUMN_ID),
                    text = getString(cursor, COLUMN_TEXT),
                    textLatin = getString(cursor, COLUMN_TEXT_LATIN),
                    depth = getInt(cursor, COLUMN_DEPTH),
                    isSelected = getBoolean(cursor, COLUMN_IS_SELECTED))
        }

    }
}
