/*
 * A callback that accepts a total payment amount and ignores it.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

internal object TotalPaymentCallback : (Double) -> Unit {
    override fun invoke(total: Double) {}
}
