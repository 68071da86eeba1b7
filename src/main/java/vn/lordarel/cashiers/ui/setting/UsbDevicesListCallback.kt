/*
 * Records size and preference on the activity, then shows a single-choice dialog of USB device
 * labels whose selection goes to UsbDeviceChoiceCallback for a permission request.
 */
package vn.lordarel.cashiers.ui.setting

import android.hardware.usb.UsbDevice

import androidx.preference.Preference

import vn.lordarel.cashiers.R

internal class UsbDevicesListCallback(
    val activity: SettingActivity,
    val size: Int,
    val preference: Preference,
) : (List<UsbDevice>) -> Unit {

    override fun invoke(devices: List<UsbDevice>) {
        // Set before the dialog opens, so both are already in place when a selection triggers the
        // permission request.
        activity.mCurrentSize = size
        activity.currentPreferenceIntent = preference
        activity.showDialogSingleChoice(
            R.string.chon_may_in_usb,
            devices.map { activity.getTextFromUSBDevice(it) },
            0,
            true,
            R.string.xong,
            UsbDeviceChoiceCallback(this, devices),
            R.string.huy
        )
    }
}
