/*
 * Re-prices the order lines of jsonContent in place from a server price list. The method returns
 * nothing, so callers read the results back from the mutated products.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.PriceList

class ManyProductPriceOnNext(val jsonContent: JsonContent, val isChangePriceBook: Boolean) : (List<PriceList>) -> Unit {
    override fun invoke(listPrice: List<PriceList>) {
        Timber.e("manyProductPrice onNext")
        jsonContent.orderDetails.forEach { product ->
            product.apply {
                // When the price book changes, each line is first reset to its base price with
                // customisations and toppings, so that lines with no server match still get a
                // fresh price.
                if (isChangePriceBook){
                    price = basePriceCustomAndTopping
                }
                // Re-price order lines that match a product in the server price list
                if (isCheckPriceServer) {
                    listPrice.forEach { pl ->
                        if (pl.productId == id) {
                            // A large-unit line takes priceLargeUnit; every other line takes
                            // price. If several entries share the same productId, the last one
                            // wins.
                            val productPrice: Double =
                            if (isLargeUnit){
                                pl.priceLargeUnit
                            }else  pl.price

                            // For example, a productPrice of 50.0 with a totalTopping of 10.0
                            // gives 60.0 and clears discountRatio when the price book changes.
                            // Otherwise getPriceCustomAndTopping derives the price from
                            // productPrice.
                            price = if (isChangePriceBook) {
                                discountRatio = 0.0
                                productPrice + totalTopping
                            } else {
                                getPriceCustomAndTopping(productPrice)
                            }
                        }
                    }
                }
            }
        }

    }

}
