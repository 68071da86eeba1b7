/*
 * A single shared instance, passed where a one-argument callback is required but its argument is
 * not used.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

/**
 * Result callback whose outcome is ignored.
 */
internal object BluetoothDevicesNoOpCallback : Function1<Any, Unit> {
    override fun invoke(it: Any) {
        // Intentionally does nothing.
    }
}
