/*
 * Rx map step that sends the JsonContent to the presenter's calculator, stores the formatted
 * payable amount in totalPayDisplay and returns the content unchanged.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment

import io.reactivex.functions.Function

import kotlin.jvm.internal.Ref

import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.util.extension.numberFormat

internal class UpdateTotalPriceHandler<T, R>(private val fragment: PageServedFragment, private val totalPayDisplay: Ref.ObjectRef<Any?>, private val totalValue: Double?, val totalDisplay: Ref.ObjectRef<Any?>) : Function<JsonContent, JsonContent> {
    override fun apply(jsonContent: JsonContent): JsonContent {
        // True only when the ratio is not positive and the value is non-zero: ratio 0 with value
        // 5000 gives true.
        val isHaveDiscount = !(jsonContent.discountRatio > 0) && jsonContent.discountValue != 0.0
        totalPayDisplay.element = fragment.mServedV2Activity.presenter.calculator(
                jsonContent, isHaveDiscount, totalValue,
                TotalDisplayUpdater(this)
        ).numberFormat()
        return jsonContent
    }
}
