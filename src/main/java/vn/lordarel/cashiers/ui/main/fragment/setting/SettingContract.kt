/*
 * Declares the settings screen contract. The View shows input and selection dialogs for printer
 * settings (no printer, LAN, USB or Bluetooth, bill size, template size, currency). It also
 * supplies helpers that turn a Printer or UsbDevice into display text or a list index. The
 * abstract Presenter adds nothing to BasePresenter<View>, so every operation listed here is on the
 * view side.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.bluetooth.BluetoothDevice
import android.hardware.usb.UsbDevice
import androidx.preference.Preference
import vn.lordarel.cashiers.data.model.Printer
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object SettingContract {

    interface View : MvpView {

        fun showInputNumberSize(preference: Preference, title: String, action: ((size : Int) -> Unit))

        /**
         * type defaults to 10 when not given; the entered text comes back through action as a
         * String, not as a return value.
         */
        fun showInputDialog(
            preference: Preference,
            title: String,
            type: Int = 10,
            ip: String,
            action: ((result: String) -> Unit)
        )

        fun initData()

        fun handlerChooseTypeLocalPrint(preference: Preference, title: String, size : Int)

        fun showPrintCook(isSize80: Boolean)

        fun getTextFromUSBDevice(usbDevice: UsbDevice): String

        fun initDataPrintType(printer: Printer): String

        fun initDataPrintTempType(printer: Printer): String

        /**
         * These return an Int index, the kind of value showChooseTypePrint and
         * showChooseTypeTempPrint take.
         */
        fun getIndexTypePrint(printer: Printer): Int

        fun getIndexTypePrintTemp(printer: Printer): Int

        fun showChooseTypePrint(p: Preference, index: Int, title: String)

        fun showChooseTypeTempPrint(p: Preference, index: Int)

        fun showCurrencyUnit()

        fun showChooseBluetoothDevices(p: Preference, sizeBill: Int)

        fun showChooseUSBDevices(p: Preference, sizeBill: Int)

        fun enableBluetoothIntent(p: Preference, sizeBill: Int)

        /**
         * The entered size is delivered through actionDoResult as an Int rather than returned, so
         * the caller acts on it inside the callback.
         */
        fun showInputTempSize(p: Preference, key:String, actionDoResult: ((Int) -> Unit))

        fun handlerChooseTypeNoPrint(p: Preference, title: String)

        fun handlerChooseTypeUSBPrint(p: Preference, usbDevice: UsbDevice, size: Int)

        fun handlerChooseTypeBluetoothPrintV1(p: Preference, bluetoothDevice: BluetoothDevice, sizeBill: Int)

        fun handlerChooseTypeLANPrintV1(p: Preference, title: String, sizeBill: Int, ipBill: String)

    }

    abstract class Presenter : BasePresenter<View>() {

    }
}
