/*
 * Acts as an RxJava map step that returns its JsonContent unchanged while writing two formatted
 * totals into shared Ref holders. The pay total is the value returned by the presenter's
 * calculator, and the plain total is the value the calculator reports through its callback.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.util.extension.numberFormat

internal class TotalPriceMapper(
    private val fragment: PageRestaurantFragment,
    private val totalPayDisplay: Ref.ObjectRef<String>,
    private val totalValue: Double?,
    private val totalDisplay: Ref.ObjectRef<String>
) : Function<JsonContent, JsonContent> {
    override fun apply(it: JsonContent): JsonContent {
        // A positive discount ratio or a zero discount value counts as amount mode, and the
        // calculator receives the negation of that flag.
        val isAmount = (it.discountRatio > 0) || (it.discountValue == 0.0)
        totalPayDisplay.element = fragment.mRestaurantV2Activity.presenter.calculator(it, !isAmount, totalValue) { total ->
            totalDisplay.element = total.numberFormat()
        }.numberFormat()
        return it
    }
}
