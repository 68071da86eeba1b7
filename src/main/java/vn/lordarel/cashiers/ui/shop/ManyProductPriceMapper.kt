/*
 * RxJava Function that maps a ResponseManyProductPrice to its priceList field, turning a stream of
 * responses into the lists that ManyProductPriceOnNext consumes.
 */
package vn.lordarel.cashiers.ui.shop

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.PriceList
import vn.lordarel.cashiers.data.model.ResponseManyProductPrice

internal object ManyProductPriceMapper : Function<ResponseManyProductPrice, List<PriceList>> {
    override fun apply(response: ResponseManyProductPrice): List<PriceList> {
        return response.priceList
    }
}
