/*
 * Dagger providers for the Bluetooth printer link: the adapter is read from the system
 * BluetoothManager, and the nullable cast and safe call let a device without that service yield
 * null instead of failing.
 */
package vn.lordarel.cashiers.injection.modul

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import dagger.Module
import dagger.Provides
import java.util.UUID

/**
 * The Bluetooth printer link: the device's adapter (none on a device without Bluetooth) and the
 * serial-port service id that printers answer on.
 */
@Module
class BluetoothModule {

    @Provides
    fun provideBluetoothAdapter(application: Application): BluetoothAdapter? =
        (application.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter

    /**
     * The same id is held as EscPosManager.SPP_UUID, which EscPosManager uses for its own
     * Bluetooth jobs.
     */
    @Provides
    fun provideUUID(): UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
}
