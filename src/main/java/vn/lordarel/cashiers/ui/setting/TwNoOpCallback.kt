/*
 * Singleton callback that accepts a Double and does nothing with it.
 */
package vn.lordarel.cashiers.ui.setting

internal object TwNoOpCallback : (Double) -> Unit {
    override fun invoke(d: Double) {
        // No-op
    }
}
