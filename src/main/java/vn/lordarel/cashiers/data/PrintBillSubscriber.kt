/*
 * Turns a captured Picture into a scaled bitmap and prints it on the route chosen by the Printer's
 * id, emitting a Boolean result through the emitter and then completing. The bitmap is built
 * before the route is chosen, so a failure there stops every route. For LAN and Bluetooth, a
 * PrintBillLanCheck or PrintBillBluetoothCheck is passed that reads this object's service and
 * typePrint. USB reports through PrintBillResultCallback. Any exception is printed and sent to
 * onError in place of onComplete.
 */
package vn.lordarel.cashiers.data

import android.graphics.Picture
import android.os.Build

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import vn.lordarel.cashiers.data.model.Printer
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashiers.print.imin.IminPrintManager
import vn.lordarel.cashiers.print.sunmi.utils.AidlUtil
import vn.lordarel.cashiers.print.sunmi.utils.K1AidlUtil

/**
 * service and typePrint are internal because the check callbacks read them from this instance.
 */
class PrintBillSubscriber(
    internal val service: PrintService,
    private val picture: Picture,
    private val typeAndValuePrinter: Printer,
    internal val typePrint: Int
) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(result: ObservableEmitter<Boolean>) {
        try {
            // This runs before the id is checked, so even NO_PRINT calls getBitmapScale, and any
            // exception here goes to onError.
            val bitmap = service.getBitmapScale(picture, typeAndValuePrinter)
            when (typeAndValuePrinter.id) {
                PrintType.NO_PRINT.value -> {
                    result.onNext(false)
                }
                PrintType.LOCAL_PRINT.value -> {
                    // iMin devices use IminPrintManager: if it is connected, the bitmap is printed
                    // and true is emitted, otherwise false is emitted.
                    if (IminPrintManager.instance.isIminDevice()) {
                        if (IminPrintManager.instance.isConnect()) {
                            IminPrintManager.instance.printBitmap(bitmap, typePrint)
                            result.onNext(true)
                        } else {
                            result.onNext(false)
                        }
                    } else {
                        // This local service shadows the PrintService property for the rest of
                        // this block.
                        var service: AidlUtil = AidlUtil.instance
                        if (Build.MODEL != null) {
                            // When Build.MODEL is "K1", the instance from K1AidlUtil is used, cast
                            // to AidlUtil; every other model keeps AidlUtil.instance.
                            when (Build.MODEL) {
                                "K1" -> {
                                    service = K1AidlUtil.getInstance() as AidlUtil
                                }
                            }
                        }
                        if (service.isConnect) {
                            service.printBitmap(bitmap, typePrint)
                            result.onNext(true)
                        } else {
                            result.onNext(false)
                        }
                    }

                }
                PrintType.LAN_PRINT.value -> {
                    // Emits whatever connectAndWrite returns for the printer's value, with
                    // PrintBillLanCheck as its callback.
                    result.onNext(
                        service.mEscPosManager.connectAndWrite(
                            PrintBillLanCheck(
                                this, bitmap
                            ), typeAndValuePrinter.value
                        )
                    )
                }
                PrintType.BLUETOOTH_PRINT.value -> {
                    val bluetoothIn = service.mBluetoothHelper.bluetoothAdapter
                    // With no Bluetooth adapter, false is emitted and no connection is tried.
                    if (bluetoothIn != null) {
                        result.onNext(
                            service.mEscPosManager.connectAndWriteBluetooth(
                                PrintBillBluetoothCheck(
                                    this,
                                    bitmap
                                ),
                                typeAndValuePrinter.value,
                                bluetoothIn,
                                service.mBluetoothHelper.uuid
                            )
                        )
                    } else {
                        result.onNext(false)
                    }
                }
                PrintType.USB_PRINT.value -> {
                    // This is the only branch that emits nothing directly: the Boolean comes
                    // through PrintBillResultCallback, while onComplete below runs as soon as
                    // usbWriteBitmap returns.
                    service.mEscPosManager.usbWriteBitmap(
                        typeAndValuePrinter.value,
                        bitmap,
                        typePrint,
                        PrintBillResultCallback(result)
                    )
                }
                else -> {
                    // Any id that matches no branch uses the same AidlUtil or K1AidlUtil path as a
                    // local print on a device that is not iMin.
                    var service: AidlUtil = AidlUtil.instance
                    if (Build.MODEL != null) {
                        when (Build.MODEL) {
                            "K1" -> {
                                service = K1AidlUtil.getInstance() as AidlUtil
                            }
                        }
                    }
                    if (service.isConnect) {
                        service.printBitmap(bitmap, typePrint)
                        result.onNext(true)
                    } else {
                        result.onNext(false)
                    }
                }
            }

            result.onComplete()
        } catch (e: Exception) {
            e.printStackTrace()
            result.onError(e)
        }
    }
}
