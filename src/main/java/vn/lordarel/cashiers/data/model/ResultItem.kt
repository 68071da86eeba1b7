/*
 * Holds one order line as Gson reads and writes it, with each JSON key fixed by its
 * SerializedName. The display properties have no backing fields. They are recomputed on every read
 * from the mutable price, quantity, product and unit flag, so they follow later changes to those
 * fields. cloneProduct turns the line back into a Product that carries the line's own pricing and
 * quantity.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import vn.lordarel.cashiers.util.extension.numberFormat

class ResultItem(
    @Expose
    @SerializedName("Id")
    var id: Int = 0,
    @Expose
    @SerializedName("OrderId")
    var orderId: Int = 0,
    @Expose
    @SerializedName("ProductId")
    var productId: Int = 0,
    @Expose
    @SerializedName("Quantity")
    var quantity: Double = 0.0,
    @Expose
    @SerializedName("Price")
    var price: Double = 0.0,
    @Expose
    @SerializedName("BasePrice")
    var basePrice: Double = 0.0,
    @Expose
    @SerializedName("IsLargeUnit")
    var isIsLargeUnit: Boolean = false,
    @Expose
    @SerializedName("ConversionValue")
    var conversionValue: Double = 0.0,
    @Expose
    @SerializedName("Processed")
    var processed: Double = 0.0,
    @Expose
    @SerializedName("Product")
    var product: Product = Product(),
    @Expose
    @SerializedName("ComboItems")
    var comboItems: String = "",
    @Expose
    @SerializedName("Coefficient")
    var coefficient: Double = 0.0,
    @Expose
    @SerializedName("SoldById")
    var soldById: Int = 0,
    @Expose
    @SerializedName("Description")
    var description: String = ""
) {

    private val priceDisplay: String
        get() = price.numberFormat()

    /**
     * Line total is price times quantity before formatting, e.g. 12500.0 x 2.0 gives 25000.0.
     */
    val totalMoneyDisplay: String
        get() = (price * quantity).numberFormat()

    val nameProductDisplay: String?
        get() = product.nameDisplay

    /**
     * Builds an HTML fragment: a grey price, then a blue quantity, then a bold unit name. The unit
     * is largeUnit when isIsLargeUnit is true, otherwise unit.
     */
    val priceAndCountDisplay: String
        get() = "<font color=#424242>${priceDisplay}</font> x <font color=#2196F3> ${quantity.numberFormat()} </font><font color=#2196F3><strong> ${if (isIsLargeUnit) product.largeUnit else product.unit} </strong></font>"

    /**
     * Plain-text form of the same quantity and unit choice, without markup.
     */
    val countAndUnitDisplay: String
        get() = "${quantity.numberFormat()} ${if (isIsLargeUnit) product.largeUnit else product.unit}"

    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }

    /**
     * copy keeps the product's other properties and overrides the listed ones with this line's
     * values.
     */
    fun cloneProduct(): Product = product.copy(
        price = price,
        conversionValue = conversionValue,
        coefficient = coefficient,
        quantity = quantity,
        basePrice = basePrice,
        description = description,
        isLargeUnit = isIsLargeUnit,
        processed = processed
    )

}
