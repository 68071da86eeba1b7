/*
 * Gson-mapped notebook line: one product with its quantity and unit price. The display getters
 * recompute their text from the current fields on every read.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import vn.lordarel.cashiers.util.extension.formatQuantity
import vn.lordarel.cashiers.util.extension.numberFormat

class NoteBookResultFollowId(
        @Expose
        @SerializedName("Id")
        var id: Int = 0,
        @Expose
        @SerializedName("NotebookId")
        var notebookId: Int = 0,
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
        @SerializedName("Product")
        var product: Product
) {
    val priceDisplay: String
        get() {
        return price.numberFormat()
    }

    val quantityDisplay: String
        get() {
        return quantity.formatQuantity()
    }

    /**
     * Multiplies before formatting, e.g. price 12000.0 and quantity 2.5 give 30000.0.
     */
    val totalDisplay: String
        get() {
        return (price * quantity).numberFormat()
    }

    /**
     * Uses the same default-Gson JSON as the other models; the display getters have no backing
     * field and are left out.
     */
    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }
}
