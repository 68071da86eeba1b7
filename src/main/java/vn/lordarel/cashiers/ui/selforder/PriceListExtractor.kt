/*
 * RxJava Function that maps a ResponseManyProductPrice to its priceList property, with no
 * filtering or sorting.
 */
package vn.lordarel.cashiers.ui.selforder

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.PriceList
import vn.lordarel.cashiers.data.model.ResponseManyProductPrice

/**
 * Extracts the price list from the response so downstream handlers receive only prices.
 */
internal object PriceListExtractor :
    Function<ResponseManyProductPrice, List<PriceList>> {
    override fun apply(p0: ResponseManyProductPrice): List<PriceList> {
        return p0.priceList
    }
}
