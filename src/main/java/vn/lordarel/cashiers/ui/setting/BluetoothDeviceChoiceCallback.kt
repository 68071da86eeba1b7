package vn.lordarel.cashiers.ui.setting

import android.bluetooth.BluetoothDevice

internal class BluetoothDeviceChoiceCallback(
    private val parent: BluetoothDevicesSetCallback,
    private val devices: Set<BluetoothDevice>,
) : (Any, String) -> Unit {
    override fun invoke(which: Any, text: String) {
        run {
            // Picks the first device whose name equals the chosen text, so devices sharing a name
            // resolve to the earliest; no match throws.
            devices.first { it.name == text }.also {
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
