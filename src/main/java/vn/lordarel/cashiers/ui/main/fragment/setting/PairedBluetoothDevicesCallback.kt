/*
 * Receives the set of paired Bluetooth devices and lets the user choose one in MainActivity's
 * single-choice dialog. It then hands the chosen device, the preference and the stored size to the
 * fragment's handlerChooseTypeBluetoothPrintV1. The fragment's activity must be a MainActivity, or
 * the cast throws ClassCastException.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.bluetooth.BluetoothDevice
import androidx.preference.Preference
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.main.MainActivity

internal class PairedBluetoothDevicesCallback(
    private val fragment: SettingFragment,
    private val preference: Preference,
    private val size: Int
) :
    Function1<Set<BluetoothDevice>, Unit> {
    /**
     * Lists devices by name, preselects index 0, and maps the picked text back to a device.
     */
    override fun invoke(it: Set<BluetoothDevice>) {
        (fragment.activity as MainActivity).showDialogSingleChoice(
            R.string.chon_may_in_buletooth,
            it.map { it.name },
            0,
            true,
            R.string.xong,
            { _, text ->
                val item = it.first {
                    // Matches by name, so with duplicate names the first device in set order is
                    // chosen; first throws if nothing matches.
                    it.name == text
                }
                // size is passed on unchanged; this class only stores it.
                fragment.handlerChooseTypeBluetoothPrintV1(
                    preference,
                    item,
                    size
                )
            },
            R.string.huy
        )
    }
}
