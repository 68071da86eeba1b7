/*
 * Zero-argument callback singleton whose invoke does nothing when called.
 */
package vn.lordarel.cashiers.ui.pay

internal object CreateVariableStartAction: () -> Unit {
    override fun invoke() {

    }
}
