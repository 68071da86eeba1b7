/*
 * Callback that ignores its Double, used as calculator's default getRealPrice.
 */
package vn.lordarel.cashiers.ui.shop

internal object ShopContractPresenterCalculatorNoOp : (Double) -> Unit {
    override fun invoke(p1: Double) {}
}
