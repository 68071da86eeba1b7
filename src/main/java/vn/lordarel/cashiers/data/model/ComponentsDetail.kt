/*
 * Links one product to a composite item with its quantity, and converts between Product, this
 * record and a whole-number ComponentsClone. A product's quantity goes to either the small-unit or
 * the large-unit field, chosen by its isLargeUnit flag.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import kotlin.math.roundToInt

/**
 * The composite detail product (the second level product). The products are elements of a composite product
 * Relationship: 1 --- 1 Components --- 1..N ComponentsDetail --- 1 Product
 */
data class ComponentsDetail(
    @SerializedName("Id")
    var id: Int = 0,
    @SerializedName("ItemId")
    var itemId: Int = 0,
    @SerializedName("Item")// The product
    var product: Product = Product(),
    @SerializedName("ProductId")
    var productId: Int = 0,
    @SerializedName("Quantity")
    var quantity: Double = 0.0,
    @SerializedName("QuantityLargeUnit")
    var quantityLargeUnit: Double = 0.0,
    @SerializedName("RetailerId")
    var retailerId: Int = 0
) : Serializable {

    companion object {
        /**
         * id and retailerId are left 0, while itemId and productId both take product.safeId; a
         * large-unit product with quantity 3.0 gives quantity 0.0 and quantityLargeUnit 3.0.
         */
        fun convertFromProduct(product: Product) : ComponentsDetail {
            return ComponentsDetail(
                0,
                product.safeId,
                product,
                product.safeId,
                if (product.isLargeUnit) 0.0 else product.quantity,
                if (product.isLargeUnit) product.quantity else 0.0,
                0
            )
        }
    }

    /**
     * Quantity takes the small-unit value when it is positive, else the large-unit one; if both
     * are positive, the copy is flagged large unit yet carries the small quantity.
     */
    fun convertToProduct() : Product {
        return product.copy(isLargeUnit = quantityLargeUnit > 0, quantity = if(quantity > 0) quantity else quantityLargeUnit)
    }

    /**
     * roundToInt rounds halves up, so 2.5 becomes 3 and 1.4 becomes 1; id, product and retailerId
     * are not kept.
     */
    fun cloneComponents(): ComponentsClone {
        return ComponentsClone(itemId, quantity.roundToInt(), quantityLargeUnit.roundToInt())
    }

}
