/*
 * Next handler for the many-product price stream. It takes a List<PriceList>, the shape
 * PriceListExtractor produces, and rewrites jsonContent.orderDetails in place.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.PriceList

/**
 * Recomputes every order line's price in place from local unit prices, then server prices.
 */
internal class OrderDetailsPriceUpdater(private val jsonContent: JsonContent) :
    Function1<List<PriceList>, Unit> {
    override fun invoke(p1: List<PriceList>) {
        Timber.e("manyProductPrice onNext $p1")
        // Local price first, so lines not checked against the server keep unit price plus
        // toppings.
        jsonContent.orderDetails.forEach { product ->
            product.price = if (product.isLargeUnit)
                // Example: a large-unit line with priceLargeUnit 50.0 and totalTopping 5.0 gets
                // 55.0 before any server check.
                product.priceLargeUnit + product.totalTopping
            else product.unitPrice + product.totalTopping
            // Server price and zero discount apply only to lines flagged for server checking.
            if (product.isCheckPriceServer) {
                p1.forEach {
                    // A null id never matches; with duplicate entries the last match wins.
                    if (it.productId == product.id) {
                        // Toppings still come from the local line, so only the base price is taken
                        // from the server entry.
                        product.price = if (product.isLargeUnit)
                            it.priceLargeUnit + product.totalTopping
                        else it.price + product.totalTopping
                        // A matched line keeps no discount ratio on top of the server price.
                        product.discountRatio = 0.0
                    }
                }
            }
        }
    }
}
