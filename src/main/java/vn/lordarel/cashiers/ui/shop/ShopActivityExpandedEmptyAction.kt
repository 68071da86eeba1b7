/*
 * Callback object whose invoke does nothing, filling a no-argument action slot.
 */
package vn.lordarel.cashiers.ui.shop

internal object ShopActivityExpandedEmptyAction : () -> Unit {
    override fun invoke() {}
}
