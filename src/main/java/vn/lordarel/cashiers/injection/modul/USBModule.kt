/*
 * Dagger provider that hands out the application's UsbManager, taken from the system service by a
 * plain cast.
 */
package vn.lordarel.cashiers.injection.modul

import android.app.Application
import android.content.Context
import android.hardware.usb.UsbManager
import dagger.Module
import dagger.Provides

/** The USB service, through which USB printers are found and asked for permission. */
@Module
class USBModule {

    @Provides
    fun provideUSBManager(application: Application): UsbManager =
        application.getSystemService(Context.USB_SERVICE) as UsbManager
}
