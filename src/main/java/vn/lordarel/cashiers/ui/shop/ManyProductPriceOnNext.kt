/*
 * Applies a list of server prices to each order detail in the given JsonContent, changing the
 * products in place. When isChangePriceBook is set, every product's price is first reset to
 * basePriceCustomAndTopping, whether or not it is checked against the server.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.PriceList

internal class ManyProductPriceOnNext(private val jsonContent: JsonContent, private val isChangePriceBook: Boolean) : (List<PriceList>) -> Unit {
    override fun invoke(listPrice: List<PriceList>) {
        Timber.e("manyProductPrice onNext $listPrice")
        jsonContent.orderDetails.forEach { product ->
            if (isChangePriceBook) {
                product.price = product.basePriceCustomAndTopping
            }
            // Only products with isCheckPriceServer take a price from the list; if several entries
            // share its id, the last one wins.
            if (product.isCheckPriceServer) {
                listPrice.forEach { priceList ->
                    if (priceList.productId == product.id) {
                        // A large-unit product reads priceLargeUnit instead of price.
                        val priceGet = if (product.isLargeUnit) priceList.priceLargeUnit else priceList.price
                        // With a new price book, the discount ratio is cleared and the price is
                        // base plus toppings, e.g. 30000 + 5000 = 35000; otherwise
                        // getPriceCustomAndTopping computes it.
                        product.price = if (isChangePriceBook) {
                            product.discountRatio = 0.0
                            priceGet + product.totalTopping
                        } else {
                            product.getPriceCustomAndTopping(priceGet)
                        }
                    }
                }
            }
        }
    }
}
