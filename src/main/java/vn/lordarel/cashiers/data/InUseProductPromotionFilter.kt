/*
 * An RxJava map step. filter builds a new list, so an empty input, or one where nothing is in use,
 * gives an empty list and never null.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.ProductPromotion

/**
 * Keeps only promotions with isDuringUse set, in original order; the input list is not changed.
 */
internal object InUseProductPromotionFilter : Function<List<ProductPromotion>, List<ProductPromotion>> {
    override fun apply(it: List<ProductPromotion>): List<ProductPromotion> {
        return it.filter { it.isDuringUse() }
    }
}
