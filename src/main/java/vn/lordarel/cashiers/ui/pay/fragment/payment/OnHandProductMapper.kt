/*
 * Totals stock quantities per product id after a sale. Each product may hold a JSON topping
 * string, and the extras in it are counted as products of their own.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import com.google.gson.GsonBuilder
import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.Product

// Adds toppings as products of their own, then merges entries with the same id by summing quantities.
object OnHandProductMapper : Function<List<Product>, List<Product>> {
    override fun apply(products: List<Product>): List<Product> {
        // Works on a copy, so the caller's list is never modified.
        val listProductUpdate: MutableList<Product> = arrayListOf()
        listProductUpdate.addAll(products)
        for (product in products) {
            val toppings = product.topping
            // A null value, an empty string or the literal text "null" all mean that the product
            // has no toppings.
            if (toppings != null && toppings.isNotEmpty() && toppings != "null") {
                val extraJsonData = ExtraListTypeToken().type
                val gsonBuilder = GsonBuilder().create()
                // Malformed JSON makes Gson throw, and the exception propagates out of apply.
                val listExtras: List<Extra> = gsonBuilder.fromJson(toppings, extraJsonData)
                for (extra in listExtras) {
                    // Extras with a quantity of zero or less add nothing.
                    if (extra.quantityExtra > 0) {
                        listProductUpdate.add(Product(id = extra.extraId, quantity = extra.quantityExtra))
                    }
                }
            }
        }
        // groupBy keeps the order in which each id is first seen, and only the first product with
        // a given id keeps its other fields. For example, product 1 with quantity 2 and topping
        // extra 5 with quantity 3, together with product 5 with quantity 1, give id 1 with 2 and
        // id 5 with 4.
        return listProductUpdate
            .groupBy { it.id }
            .map { (_, list) -> list.first().copy(quantity = list.sumOf { it.quantity }) }
    }
}
