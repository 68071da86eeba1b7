package vn.lordarel.cashiers.ui.shop.fragment

import vn.lordarel.cashiers.data.model.Product

/**
 * Lets the user choose a unit for a product and stores the result.
 */
internal class ChooseUnitLambda(private val fragment: PageShopFragment) : (Int, Product) -> Unit {
    override fun invoke(index: Int, data: Product) {
        // The chosen unit's result replaces the product at the same index.
        fragment.mShopActivity.showChooseUnit(index, data) {
            fragment.updateMenuConfirmed(index, it)
        }
    }
}
