/*
 * Singleton callback that accepts any value and does nothing with it.
 */
package vn.lordarel.cashiers.ui.setting

internal object UsbDevicesNoOpCallback : (Any) -> Unit {
    override fun invoke(it: Any) {
        // No-op
    }
}
