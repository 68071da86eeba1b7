/*
 * Sets the given product's price from one server price entry by mutating the product in place.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

import vn.lordarel.cashiers.data.model.PriceList
import vn.lordarel.cashiers.data.model.Product

class ProductPriceOnNext(val product: Product) : (PriceList) -> Unit {
    override fun invoke(priceList: PriceList) {
        Timber.e("productPrice onNext: ")
        // When checkExistPrice is false, the price is left unchanged. When it is true, for example
        // a price of 30.0 plus a totalTopping of 5.0 gives 35.0, and a large-unit product uses
        // priceLargeUnit instead.
        if (priceList.checkExistPrice()) {
            product.apply {
                price = if (isLargeUnit) priceList.priceLargeUnit +
                    totalTopping else priceList.price + totalTopping
            }
        }
    }

}
