/*
 * Wraps one product as a no-argument callback that, when run, hands it to the shop page fragment's
 * add-or-update confirmation.
 */
package vn.lordarel.cashiers.ui.shop

import kotlin.Unit

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.shop.fragment.PageShopFragment

internal class AddOrUpdateProductAction(private val fragment: PageShopFragment, private val activity: ShopActivity, private val product: Product) : Function0<Unit> {
    override fun invoke() {
        fragment.addOrUpdateMenuConfirmed(product)
    }
}
