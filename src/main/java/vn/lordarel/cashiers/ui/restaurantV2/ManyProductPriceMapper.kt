/*
 * Unwraps a many-product price response into its priceList for the downstream stream. The list is
 * returned as is and is not copied.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.PriceList
import vn.lordarel.cashiers.data.model.ResponseManyProductPrice

object ManyProductPriceMapper : Function<ResponseManyProductPrice, List<PriceList>>  {
    override fun apply(it: ResponseManyProductPrice): List<PriceList> {
        return it.priceList
    }

}
