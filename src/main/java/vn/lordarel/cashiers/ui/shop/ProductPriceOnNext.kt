/*
 * Sets one product's price from a server PriceList, changing that product in place.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

import vn.lordarel.cashiers.data.model.PriceList
import vn.lordarel.cashiers.data.model.Product

internal class ProductPriceOnNext(private val product: Product) : (PriceList) -> Unit {
    override fun invoke(priceList: PriceList) {
        Timber.e("productPrice onNext:")
        // When checkExistPrice is false the price is left as it was; otherwise it becomes the unit
        // price plus toppings, e.g. large unit 120000 + 10000 = 130000.
        if (priceList.checkExistPrice()) {
            if (product.isLargeUnit) {
                product.price = (priceList.priceLargeUnit + product.totalTopping)
            } else {
                product.price = (priceList.price + product.totalTopping)
            }
        }
    }
}
