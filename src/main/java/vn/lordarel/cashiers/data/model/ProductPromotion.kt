/*
 * Describes a product promotion that is read from JSON, saved as a row in a local SQLite table,
 * and rebuilt from that row. toContentValues and parseCursor are the two directions of the row
 * mapping. The nested promotion Product is kept as text in a single TEXT column and parsed back
 * into a Product when read. Both directions set isPromotion to true on that Product, so the flag
 * holds however the object was obtained. isDuringUse checks the current time against the begin and
 * end dates.
 */
package vn.lordarel.cashiers.data.model

import android.content.ContentValues
import android.database.Cursor

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashierspos365.util.extension.getBoolean
import vn.lordarel.cashierspos365.util.extension.getDouble
import vn.lordarel.cashierspos365.util.extension.getInt
import vn.lordarel.cashierspos365.util.extension.getString

data class ProductPromotion(
    @SerializedName("Id") val id: Int = 0,
    @SerializedName("BeginDate") val beginDate: String = "",
    @SerializedName("EndDate") val endDate: String = "",
    @SerializedName("IsLargeUnit") val isLargeUnit: Boolean = false,
    @SerializedName("PricePromotion") val pricePromotion: Double = 0.0,
    @SerializedName("ProductId") val productId: Int = 0,
    @SerializedName("ProductPromotionId") val productPromotionId: Int = 0,
    @SerializedName("ProductPromotionIsLargeUnit") val productPromotionIsLargeUnit: Boolean = false,
    @SerializedName("Promotion") val promotion: Product = Product(),
    @SerializedName("Product") var product: Product = Product(),
    @SerializedName("QuantityCondition") val quantityCondition: Double = 0.0,
    @SerializedName("QuantityPromotion") val quantityPromotion: Double = 0.0,
    @SerializedName("CreatedBy") val createdBy: Int = 0,
    @SerializedName("CreatedDate") val createdDate: String = "",
    @SerializedName("RetailerId") val retailerId: Int = 0
) : Serializable {

    /**
     * Both bounds are exclusive, because Date.after and Date.before are strict: a current time
     * equal to beginDate or endDate, to the millisecond, gives false. Any exception thrown by
     * either conversion is caught below.
     */
    fun isDuringUse(): Boolean {
        return try {
            val now = Date()
            now.after(beginDate.convertTimeZoneToDateTime()) &&
                    now.before(endDate.convertTimeZoneToDateTime())

        } catch (ex: Exception) {
            // Dates that cannot be parsed count as in use
            true
        }
    }

    companion object {

        /**
         * CREATE_TABLE spells this table name out literally instead of using TABLE_NAME, so
         * renaming it means changing both places.
         */
        const val TABLE_NAME = "pos365_product_promotion"
        /**
         * Column names match the JSON serialized names, and parseCursor reads each one back by
         * name.
         */
        const val COLUMN_ID = "Id"
        const val COLUMN_BEGIN_DATE = "BeginDate"
        const val COLUMN_END_DATE = "EndDate"
        const val COLUMN_IS_LARGE_UNIT = "IsLargeUnit"
        const val COLUMN_PRICE_PROMOTION = "PricePromotion"
        const val COLUMN_PRODUCT_ID = "ProductId"
        const val COLUMN_PRODUCT_PROMOTION_ID = "ProductPromotionId"
        const val COLUMN_PRODUCT_PROMOTION_IS_LARGE_UNIT = "ProductPromotionIsLargeUnit"
        const val COLUMN_PROMOTION = "Promotion"
        const val COLUMN_QUANTITY_CONDITION = "QuantityCondition"
        const val COLUMN_QUANTITY_PROMOTION = "QuantityPromotion"
        /**
         * Id is an INTEGER PRIMARY KEY, so inserting a second row with the same id conflicts, and
         * what then happens depends on the insert call's conflict policy. Doubles stored under
         * INTEGER affinity keep their fraction, so 12.5 stays REAL while 12.0 is stored as the
         * integer 12. Booleans are stored as 1 or 0.
         */
        const val CREATE_TABLE = """
            CREATE TABLE pos365_product_promotion(
                ${COLUMN_ID} INTEGER PRIMARY KEY,
                ${COLUMN_BEGIN_DATE} TEXT NOT NULL,
                ${COLUMN_END_DATE} TEXT NOT NULL,
                ${COLUMN_IS_LARGE_UNIT} NUMERIC,
                ${COLUMN_PRICE_PROMOTION} INTEGER,
                ${COLUMN_PRODUCT_ID} INTEGER,
                ${COLUMN_PRODUCT_PROMOTION_ID} INTEGER,
                ${COLUMN_PRODUCT_PROMOTION_IS_LARGE_UNIT} NUMERIC,
                ${COLUMN_PROMOTION} TEXT NOT NULL,
                ${COLUMN_QUANTITY_CONDITION} INTEGER,
                ${COLUMN_QUANTITY_PROMOTION} INTEGER
            )
        """
        fun toContentValues(productPromotion: ProductPromotion) : ContentValues {
            val contentValues = ContentValues()
            // This changes the caller's own Product rather than a copy, and it has to run before
            // the promotion is turned into text below so that the stored JSON carries the flag.
            productPromotion.promotion.isPromotion = true
            contentValues.put(COLUMN_ID, productPromotion.id)
            contentValues.put(COLUMN_BEGIN_DATE, productPromotion.beginDate)
            contentValues.put(COLUMN_END_DATE, productPromotion.endDate)
            contentValues.put(COLUMN_IS_LARGE_UNIT, productPromotion.isLargeUnit)
            contentValues.put(COLUMN_PRICE_PROMOTION, productPromotion.pricePromotion)
            contentValues.put(COLUMN_PRODUCT_ID, productPromotion.productId)
            contentValues.put(COLUMN_PRODUCT_PROMOTION_ID, productPromotion.productPromotionId)
            contentValues.put(COLUMN_PRODUCT_PROMOTION_IS_LARGE_UNIT, productPromotion.productPromotionIsLargeUnit)
            // The stored text is whatever Product.toString returns. parseCursor expects
            // Product.convertStringToObject to accept that text and falls back to an empty Product
            // when it does not.
            contentValues.put(COLUMN_PROMOTION, productPromotion.promotion.toString())
            contentValues.put(COLUMN_QUANTITY_CONDITION, productPromotion.quantityCondition)
            contentValues.put(COLUMN_QUANTITY_PROMOTION, productPromotion.quantityPromotion)
            return contentValues
        }

        /**
         * Reads the row at the cursor's current position, so the caller must already have moved
         * the cursor onto a row.
         */
        fun parseCursor(cursor: Cursor): ProductPromotion {
            // If the stored promotion text fails to parse, an empty Product is used instead, so
            // one bad row does not stop the rest from loading.
            val promotion: Product = try {
                Product.convertStringToObject(cursor.getString(COLUMN_PROMOTION))
            } catch (ex: Exception) {
                Product()
            }
            // The flag is set again here because the parsed text, or the fallback Product(), may
            // not carry it.
            promotion.isPromotion = true
            // The fields product, createdBy, createdDate and retailerId have no column in the
            // table, so after a round trip through the database they take their default values.
            return ProductPromotion(
                id = cursor.getInt(COLUMN_ID),
                beginDate = cursor.getString(COLUMN_BEGIN_DATE),
                endDate = cursor.getString(COLUMN_END_DATE),
                isLargeUnit = cursor.getBoolean(COLUMN_IS_LARGE_UNIT),
                pricePromotion = cursor.getDouble(COLUMN_PRICE_PROMOTION),
                productId = cursor.getInt(COLUMN_PRODUCT_ID),
                productPromotionId = cursor.getInt(COLUMN_PRODUCT_PROMOTION_ID),
                productPromotionIsLargeUnit = cursor.getBoolean(COLUMN_PRODUCT_PROMOTION_IS_LARGE_UNIT),
                promotion = promotion,
                quantityCondition = cursor.getDouble(COLUMN_QUANTITY_CONDITION),
                quantityPromotion = cursor.getDouble(COLUMN_QUANTITY_PROMOTION)
            )
        }

    }
}
