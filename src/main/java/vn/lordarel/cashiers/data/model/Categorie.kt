/*
 * Describes a category both as a JSON record, through Gson names and marks, and as a row of a
 * local SQLite table, through the companion's schema and converters. toContentValues writes the
 * id, name, parent id and product count, and parseCursor reads those same four columns back. After
 * a database round trip, keyword, search, the dates, creator and retailer therefore come back at
 * their defaults. Fields marked @Transient hold screen state and counts, which Gson leaves out.
 */
package vn.lordarel.cashiers.data.model

import android.content.ContentValues
import android.database.Cursor

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import vn.lordarel.cashierspos365.util.extension.getInt
import vn.lordarel.cashierspos365.util.extension.getString

data class Categorie(

    @Expose
    @SerializedName(COLUMN_ID)
    override var id: Int,

    @Expose
    @SerializedName(COLUMN_NAME)
    override var name: String,

    @Expose
    @SerializedName(COLUMN_PARENT_ID)
    var parentId: Int? = 0,

    @Transient
    override var isChooseState: Boolean = false,

    @Transient
    val keyword: String = "",

    @Expose
    @SerializedName("CreatedDate")
    val createdDate: String? = "",

    @Expose
    @SerializedName("CreatedBy")
    val createdBy: Int? = 0,

    @Expose
    @SerializedName("RetailerId")
    val retailerId: Int? = 0,

    @Transient
    var countProduct: Int = 0,

    // the product screen's category strip: the "all" entry stands open first; a search entry carries its keyword
    @Transient var isExpanded: Boolean = false,
    @Transient var sort: Int = 0,
    @Transient val search: String = ""

) : GroupObject(), Serializable {

    /**
     * Copies only id, name and parentId; the dates, retailer, count and screen state are not
     * carried.
     */
    fun convertSendItemCatevory(): SendItemCategory {
        return SendItemCategory(id, name, parentId)
    }

    override fun toString(): String {
        // Gson skips the transient fields, such as countProduct and isChooseState, and writes the
        // rest under their serialized names.
        return GsonBuilder().create().toJson(this).toString()
    }

    companion object {

        const val TABLE_NAME = "pos365_category"
        const val COLUMN_ID = "Id"
        const val COLUMN_NAME = "Name"
        const val COLUMN_PARENT_ID = "ParentId"
        const val COLUMN_COUNT_PRODUCT = "CountProduct"
        /**
         * Id is the primary key, so a second row with the same id collides with the stored one;
         * only Name must be non-null.
         */
        const val CREATE_TABLE = """
            CREATE TABLE $TABLE_NAME(
              $COLUMN_ID INTEGER PRIMARY KEY,
              $COLUMN_NAME TEXT NOT NULL,
              $COLUMN_PARENT_ID INTEGER,
              $COLUMN_COUNT_PRODUCT INTEGER
            )
        """

        fun toContentValues(categories: Categorie) = ContentValues().also {
            it.put(COLUMN_ID, categories.id)
            it.put(COLUMN_NAME, categories.name)
            it.put(COLUMN_PARENT_ID, categories.parentId)
            it.put(COLUMN_COUNT_PRODUCT, categories.countProduct)
        }

        /**
         * Id, name and parentId are passed by position, but countProduct must be named because it
         * comes after several defaulted parameters.
         */
        fun parseCursor(cursor: Cursor) = Categorie(
            cursor.getInt(COLUMN_ID),
            cursor.getString(COLUMN_NAME),
            cursor.getInt(COLUMN_PARENT_ID),
            countProduct = cursor.getInt(COLUMN_COUNT_PRODUCT)
        )
    }
}
