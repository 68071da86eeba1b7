/*
 * Handles the list of USB devices once it arrives. It records the size and preference on the
 * fragment, shows each device's text in a single-choice dialog, and hands the list to
 * UsbPermissionRequestAction to act on the selection.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.hardware.usb.UsbDevice
import androidx.preference.Preference
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.main.MainActivity

class UsbDeviceListAction(val fragment: SettingFragment,
                          private val size: Int,
                          private val preference: Preference) : (List<UsbDevice>) -> Unit {
    override fun invoke(listDevice: List<UsbDevice>) {
        fragment.mCurrentSize = size
        fragment.currentPreferenceIntent = preference
        // The dialog items are built in list order, so each item's text corresponds to one device
        // in listDevice.
        val items = listDevice.map { fragment.getTextFromUSBDevice(it) }
        (fragment.activity as MainActivity).showDialogSingleChoice(R.string.chon_may_in_usb, items, 0, true,
            R.string.xong, UsbPermissionRequestAction(this, listDevice), R.string.huy)
    }
}
