/*
 * Next handler for a single-product price request; it mutates the captured product in place.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

import vn.lordarel.cashiers.data.model.PriceList
import vn.lordarel.cashiers.data.model.Product

/**
 * Overwrites the product price with the server price plus toppings.
 */
internal class ProductServerPriceUpdater(private val product: Product) :
    Function1<PriceList, Unit> {
    override fun invoke(p1: PriceList) {
        Timber.e("productPrice onNext: $p1")
        // Leaves the existing price untouched when the response reports no price.
        if (p1.checkExistPrice())
            // Example: isLargeUnit false, p1.price 30.0 and totalTopping 4.0 give 34.0. Unlike
            // OrderDetailsPriceUpdater, discountRatio is left as it was.
            product.price = if (product.isLargeUnit) p1.priceLargeUnit + product.totalTopping
            else p1.price + product.totalTopping
    }
}
