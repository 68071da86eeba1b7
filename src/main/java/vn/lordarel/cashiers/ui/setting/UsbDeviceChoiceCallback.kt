/*
 * Maps the chosen label back to a USB device and requests USB permission for it through the
 * activity's mPermissionIntent.
 */
package vn.lordarel.cashiers.ui.setting

import android.hardware.usb.UsbDevice

internal class UsbDeviceChoiceCallback(
    private val parent: UsbDevicesListCallback,
    private val devices: List<UsbDevice>,
) : (Any, String) -> Unit {
    override fun invoke(which: Any, text: String) {
        run {
            // Matches on the same getTextFromUSBDevice label the list was built from; if labels
            // repeat, the first device wins.
            devices.first {
                parent.activity.getTextFromUSBDevice(it) == text
            }.also {
                parent.activity.usbHelper.getUSBManager().requestPermission(
                    it,
                    parent.activity.mPermissionIntent
                )
                return@invoke
            }
        }
    }
}
