/*
 * Reports the Bluetooth devices bonded to the injected adapter through exactly one of three
 * callbacks, chosen by whether Bluetooth is enabled and whether any device is bonded; as a
 * singleton it shares one adapter and UUID.
 */
package vn.lordarel.cashiers.data.local

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BluetoothHelper @Inject constructor(val bluetoothAdapter: BluetoothAdapter?, val uuid: UUID) {


    /**
     * When the adapter is null, no callback runs at all, so callers receive no answer.
     */
    fun getPairedDevices(notInit: () -> Unit, empty: () -> Unit, notEmpty: (Set<BluetoothDevice>) -> Unit) {
        /*
        *  Check Xem có bluetooth hay không
        *  lấy Danh sách bluetooth đã pair
        * */
        bluetoothAdapter?.apply {
            if (isEnabled) {
                val pairedDevices: Set<BluetoothDevice> = bondedDevices
                if (pairedDevices.isEmpty()) {
                    empty()
                } else {
                    notEmpty.invoke(pairedDevices)
                }
            } else {
                notInit.invoke()
            }
        }
    }

    /**
     * Asks the system to show its prompt for turning Bluetooth on.
     */
    private fun enableBluetooth(context: Context) {
        context.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
    }


}
