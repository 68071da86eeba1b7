/*
 * RxJava mapper that drops promotions not currently in use and groups the rest into lists keyed by
 * product id.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.ProductPromotion

object ProductPromotionsByProductIdMapper :
    Function<List<ProductPromotion>, HashMap<Int?, MutableList<ProductPromotion>>> {
    override fun apply(productPromotions: List<ProductPromotion>): HashMap<Int?, MutableList<ProductPromotion>> {
        // Filtering runs before grouping, so a product whose promotions are all out of use gets no
        // key at all.
        return productPromotions.filter {
            it.isDuringUse()
        }.groupBy {
            // Promotions with a null productId are gathered under the null key; an empty input
            // gives an empty map.
            it.productId
        } as HashMap<Int?, MutableList<ProductPromotion>>
    }
}
