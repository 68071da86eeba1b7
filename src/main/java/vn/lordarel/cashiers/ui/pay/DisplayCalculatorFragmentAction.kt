/*
 * Zero-argument callback singleton whose invoke performs no work when called.
 */
package vn.lordarel.cashiers.ui.pay

internal object DisplayCalculatorFragmentAction : () -> Unit {
    override fun invoke() {
    }
}
