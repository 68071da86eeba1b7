/*
 * Reads the attached USB devices from the injected UsbManager, keeps only an allowed set, and
 * reports the result through one of two callbacks.
 */
package vn.lordarel.cashiers.data.local

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class USBHelper @Inject constructor(val usbManager: UsbManager){
    fun getConnectDevice(empty:()-> Unit, notEmpty: (List<UsbDevice>) -> Unit){
        // A device is dropped if its class or subclass is 255 or it has no interfaces; vendor
        // 0x067b then passes with any product, the other vendors only with their paired product,
        // so 0x1fc9/0x2017 fails.
        val device = usbManager.deviceList.values.filter { it.deviceClass != 255 && it.deviceSubclass != 255}.filter {
                    usbDevice -> usbDevice.interfaceCount > 0
        }.filter { !(it.vendorId != 0x067b && // keep only the listed vendor/product ids
                (it.vendorId != 0x1fc9 || it.productId != 0x2016) &&
                (it.vendorId != 0x0fe6 || it.productId != 0x811e) &&
                (it.vendorId != 0x0483 || it.productId != 0x5743)) }
        if (device.isEmpty()){
            empty()
        }else{
            notEmpty(device)
        }
    }

    fun getUSBManager() : UsbManager{
        return usbManager
    }
}
