package vn.lordarel.cashiers.ui.setting

import android.bluetooth.BluetoothDevice

internal class BluetoothDeviceChoiceCallback(
    private val parent: BluetoothDevicesSetCallback,
    private val devices: Set<BluetoothDevice>,
) : (Any, String) -> Unit {
    override fun invoke(which: Any, text: String) {
        run {
            // Picks the device at the chosen index, falling back to the first device whose name
            // equals the chosen text; nothing happens when neither matches.
            ((which as? Int)?.let { devices.elementAtOrNull(it) }
                ?: devices.firstOrNull { it.name == text })?.also {
                parent.activity.handlerChooseTypeBluetoothPrintV1(
                    parent.preference,
                    it,
                    parent.size
                )
                return@invoke
            }
        }
    }
}
