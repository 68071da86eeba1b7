/*
 * Singleton callback that accepts any value and does nothing with it.
 */
package vn.lordarel.cashiers.ui.setting

internal object BluetoothDevicesNoOpCallback : (Any) -> Unit {
    override fun invoke(it: Any) {
        // No-op
    }
}
