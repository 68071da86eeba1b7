/*
 * Models an extra item that Gson maps from JSON, that is stored in the SQLite table pos365_extra,
 * and that is shown as formatted price and total strings. Rows are written by toContentValues and
 * read back by parseCursor, which fill every column but not quantityExtra, so loaded extras start
 * with quantityExtra 0.0 and a total of 0. The clone and convert methods copy subsets of fields
 * into ExtraClone, ExtraToPost and Product.
 */
package vn.lordarel.cashiers.data.model

import android.content.ContentValues
import android.database.Cursor
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import vn.lordarel.cashierspos365.util.extension.getDouble
import vn.lordarel.cashierspos365.util.extension.getInt
import vn.lordarel.cashierspos365.util.extension.getString
import vn.lordarel.cashiers.util.extension.numberFormat

data class Extra(@SerializedName(COLUMN_ID) @Expose val id: Int = 0,
                 @SerializedName(COLUMN_CODE) @Expose val code: String = "",
                 @SerializedName(COLUMN_EXTRA_GRROUP) @Expose var extraGroup: String = "",
                 @SerializedName(COLUMN_EXTRA_ID) @Expose var extraId: Int = 0,
                 @SerializedName("QuantityExtra") @Expose var quantityExtra: Double = 0.0,
                 @SerializedName(COLUMN_NAME) @Expose var name: String = "",
                 @SerializedName(COLUMN_PRICE) @Expose var price: Double = 0.0,
                 @SerializedName(COLUMN_QUANTITY) @Expose var quantity: Int = 0) : Serializable {

    /**
     * This is declared outside the constructor, so the data-class equals, hashCode and copy ignore
     * it, but Gson in toString still writes it because it has a backing field.
     */
    var isStateChoose: Boolean = false
    var position: Int = 0

    val totalMoney: Double
        get() {
        // The total uses quantityExtra, not the integer quantity; price 12000 with quantityExtra
        // 1.5 gives 18000, and a negative price gives 0.
        return priceNoError * quantityExtra
    }

    val totalMoneyDisplay: String
        get() {
        return totalMoney.numberFormat()

    }

    val nameProductDisplay: String
        get() {
        return name.trim()
    }

    val priceAndCountDisplay: String
        get() {
        // Builds HTML font-tagged markup: the formatted, clamped price, then " x ", then the
        // formatted quantityExtra.
        return "<font color=#424242>" + priceNoError.numberFormat() + "</font> x " + "<font color=#2196F3> " + quantityExtra.numberFormat() + " </font>"
    }

    val priceDisplay: String
        get() {
        return "<font color=#424242>" + priceNoError.numberFormat() + "</font> x"
    }

    val priceNoError: Double
        get() {
        // Clamps at zero, so a price of 0 or below yields 0.0 and the display strings and totals
        // never go negative.
        return if (price > 0) price
        else 0.0
    }

    fun cloneExtra(): ExtraClone {
        // Copies extraId with the integer quantity and the raw, unclamped price.
        return ExtraClone(extraId, quantity, price)

    }

    fun convertToPost(): ExtraToPost {
        // Passes id, not extraId, into the extraId slot of ExtraToPost, along with the group, the
        // raw price and the integer quantity.
        return ExtraToPost(extraGroup, id, price, quantity)

    }

    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }

    fun cloneProduct(): Product {
        return Product().apply {
            id = this@Extra.id
            price = this@Extra.price
            // The new Product takes quantityExtra as its quantity, not the integer quantity field.
            quantity = this@Extra.quantityExtra
        }
    }

    companion object {
        const val COLUMN_ID = "Id"
        const val COLUMN_CODE = "Code"
        const val COLUMN_EXTRA_GRROUP = "ExtraGroup"
        const val COLUMN_EXTRA_ID = "ExtraId"
        const val COLUMN_NAME = "Name"
        const val COLUMN_QUANTITY = "Quantity"
        const val COLUMN_PRICE = "Price"
        const val TABLE_NAME = "pos365_extra"

        /**
         * Id is the primary key, so two rows cannot share an Id.
         */
        const val CREATE_TABLE = """
            CREATE TABLE $TABLE_NAME(
              $COLUMN_ID                INTEGER PRIMARY KEY,
              $COLUMN_EXTRA_ID          INTEGER NOT NULL,
              $COLUMN_CODE              TEXT,
              $COLUMN_EXTRA_GRROUP      TEXT,
              $COLUMN_NAME              TEXT,
              $COLUMN_QUANTITY          INTEGER,
              $COLUMN_PRICE             INTEGER
            )
        """

        fun toContentValues(extra: Extra): ContentValues {
            return ContentValues().apply {
                put(COLUMN_ID, extra.id)
                put(COLUMN_EXTRA_ID, extra.extraId)
                put(COLUMN_CODE, extra.code)
                put(COLUMN_EXTRA_GRROUP, extra.extraGroup)
                put(COLUMN_NAME, extra.name)
                put(COLUMN_QUANTITY, extra.quantity)
                put(COLUMN_PRICE, extra.price)
            }
        }

        /**
         * Reads each column by name through the extension getters; quantityExtra and the two UI
         * fields keep their defaults.
         */
        fun parseCursor(cursor: Cursor): Extra {
            val id = cursor.getInt(COLUMN_ID)
            val extraId = cursor.getInt(COLUMN_EXTRA_ID)
            val code = cursor.getString(COLUMN_CODE)
            val extraGroup = cursor.getString(COLUMN_EXTRA_GRROUP)
            val quantity = cursor.getInt(COLUMN_QUANTITY)
            val price = cursor.getDouble(COLUMN_PRICE)
            val name = cursor.getString(COLUMN_NAME)
            return Extra(
                id = id,
                extraId = extraId,
                code = code,
                extraGroup = extraGroup,
                quantity = quantity,
                price = price,
                name = name
            )

        }
    }
}
