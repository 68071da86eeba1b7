/*
 * Requests USB permission for the device the user picked, finding it by comparing each device's
 * display text with the selected dialog text.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.hardware.usb.UsbDevice

class UsbPermissionRequestAction(private val outer: UsbDeviceListAction,
                                 private val listDevice: List<UsbDevice>) : (Any, String) -> Unit {
    override fun invoke(
        @Suppress("UNUSED_PARAMETER") dialog: Any,
        text: String) {
        // first throws NoSuchElementException if no text matches; if two devices share the same
        // text, the earlier one in the list is chosen.
        val device = listDevice.first { outer.fragment.getTextFromUSBDevice(it) == text }
        outer.fragment.usbHelper.getUSBManager().requestPermission(device, outer.fragment.mPermissionIntent)
    }
}
