/*
 * Shows a single-choice dialog listing each Bluetooth device's name and hands the device set to
 * BluetoothDeviceChoiceCallback, which reads activity, preference and size back from this object,
 * so these stay public.
 */
package vn.lordarel.cashiers.ui.setting

import android.bluetooth.BluetoothDevice

import androidx.preference.Preference

import vn.lordarel.cashiers.R

internal class BluetoothDevicesSetCallback(
    val activity: SettingActivity,
    val preference: Preference,
    val size: Int,
) : (Set<BluetoothDevice>) -> Unit {

    override fun invoke(devices: Set<BluetoothDevice>) {
        activity.showDialogSingleChoice(
            R.string.chon_may_in_buletooth,
            devices.map { it.name },
            0,
            true,
            R.string.xong,
            BluetoothDeviceChoiceCallback(this, devices),
            R.string.huy
        )
    }
}
