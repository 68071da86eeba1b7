package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The price of one product in a price book. */
data class PriceBookProductResult(
    @SerializedName("Id") var id: Int = 0,
    @SerializedName("ProductId") var productId: Int = 0,
    @SerializedName("Code") var code: String = "",
    @SerializedName("Name") var name: String = "",
    @SerializedName("Price") var price: Double = 0.0,
    @SerializedName("PriceLargeUnit") var priceLargeUnit: Double = 0.0,
    @SerializedName("Cost") var cost: Double = 0.0
) : Serializable {
    /** The price change of this row to send for price book priceBookId. */
    fun convertToUpdateProductOfPriceBook(priceBookId: Int) =
        UpdateProductOfPriceBook(price, id, priceBookId, priceLargeUnit, productId)

    /** The product of this row, with its price book prices. */
    fun convertToProduct() = Product(id = productId, code = code, name = name, price = price, priceLargeUnit = priceLargeUnit)
}
