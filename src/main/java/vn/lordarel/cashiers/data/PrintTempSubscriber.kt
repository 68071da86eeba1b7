/*
 * Prints plain text to the printer stored in printerSetting.temp, emitting a Boolean result and
 * then completing. The printer's id chooses the route. LAN and Bluetooth emit what
 * mEscPosManager's connect call returns, with a callback that prints content. USB sends its result
 * through PrintTempResultCallback. No-print, local and any other id emit false. Any exception is
 * printed and sent to onError instead.
 */
package vn.lordarel.cashiers.data

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import vn.lordarel.cashiers.print.PrintType

class PrintTempSubscriber(
    internal val service: PrintService,
    internal val content: String
) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(result: ObservableEmitter<Boolean>) {
        try {
            // The temp printer is read on every subscribe, so the current setting at subscription
            // time picks the route.
            val temp = service.mPreferencesHelper.printerSetting.temp
            when (temp.id) {
                PrintType.NO_PRINT.value -> {
                    result.onNext(false)
                }
                PrintType.LOCAL_PRINT.value -> {
                    // The local route emits false without printing.
                    result.onNext(false)
                }
                PrintType.LAN_PRINT.value -> {
                    result.onNext(
                        service.mEscPosManager.connectAndWrite(
                            PrintTempLanCheck(this),
                            temp.value
                        )
                    )
                }
                PrintType.BLUETOOTH_PRINT.value -> {
                    val bluetoothIn = service.mBluetoothHelper.bluetoothAdapter
                    if (bluetoothIn != null) {
                        result.onNext(
                            service.mEscPosManager.connectAndWriteBluetooth(
                                PrintTempBluetoothCheck(this),
                                temp.value,
                                bluetoothIn,
                                service.mBluetoothHelper.uuid
                            )
                        )
                    } else {
                        // With no Bluetooth adapter, false is emitted and no connection is tried.
                        result.onNext(false)
                    }
                }
                // Nothing is emitted here directly; onComplete below runs as soon as usbWriteText
                // returns.
                PrintType.USB_PRINT.value -> {
                    service.mEscPosManager.usbWriteText(
                        temp.value,
                        content,
                        PrintTempResultCallback(result)
                    )
                }
                else -> { // other
                    result.onNext(false)
                }
            }

            result.onComplete()
        } catch (e: Exception) {
            e.printStackTrace()
            result.onError(e)
        }
    }
}
