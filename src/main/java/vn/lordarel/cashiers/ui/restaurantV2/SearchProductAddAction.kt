/*
 * A deferred action that passes the captured product to the fragment's addOrUpdateMenuConfirmed
 * when invoked. Nothing runs when it is constructed, and each call repeats the same request.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.jvm.internal.Lambda
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.restaurantV2.fragment.PageRestaurantFragment

internal class SearchProductAddAction(
    private val fragment: PageRestaurantFragment,
    private val activity: RestaurantV2Activity,
    private val product: Product,
) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        fragment.addOrUpdateMenuConfirmed(product)
    }
}
