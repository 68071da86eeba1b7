/*
 * An untyped callback that ignores its argument and does nothing.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

object UsbDeviceNoOpAction : (Any) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") it: Any) { /* no-op */ }
}
