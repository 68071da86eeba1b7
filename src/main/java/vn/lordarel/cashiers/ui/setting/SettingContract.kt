/*
 * Declares the contract between the settings screen and its presenter. The View interface lists
 * the dialogs, pickers and navigation calls the screen must provide, and the abstract Presenter is
 * bound to that View through BasePresenter. Many View methods take a lambda that receives the
 * user's input, so results arrive through callbacks rather than return values. Printer methods
 * take the Preference being edited along with a size, device or address.
 */
package vn.lordarel.cashiers.ui.setting

import android.bluetooth.BluetoothDevice
import android.hardware.usb.UsbDevice

import androidx.preference.Preference

import vn.lordarel.cashiers.data.model.Printer
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object SettingContract {
    interface View : MvpView, ActivityView {
        fun showVideoQuality(doAction: (String) -> Unit)

        /**
         * This overload is told apart from the one below by its Int title and the absence of a
         * leading Preference argument.
         */
        fun showInputDialog(title: Int,
                            type: Int, hint: String, action: (String) -> Unit)
        fun showCurrencyUnit(doAction: (String) -> Unit)

        fun showInputInformationDialog()
        fun goTempActivity()
        fun goHtmlActivity()
        fun goToSettingFragment()
        fun goToCashierSettingActivity()
        fun goToNotificationFragment()
        fun goToPrinterSetupFragment()
        fun goToSystemConfigurationFragment()
        fun showInputCardNumberCount(doAction: (Int) -> Unit)
        fun showVatSetting(doAction: (String) -> Unit)

        fun goToFeatureConfigurationFragment()
        /**
         * Overrides inherit this false default, so callers may omit the argument and
         * implementations cannot declare a different default.
         */
        fun goToSetupVnPayPaymentFragment(isPreferenceTreeClick: Boolean = false)
        fun showChooseBluetoothDevices(preference: Preference, size: Int)
        fun showChooseUSBDevices(preference: Preference, size: Int)
        fun handlerChooseTypeLANPrintV1(
            preference: Preference,
            summary: String,
            size: Int,
            ip: String
        )

        /**
         * The type parameter defaults to 10 when omitted. This overload is chosen whenever a
         * Preference and a String title come first.
         */
        fun showInputDialog(
            preference: Preference,
            title: String,
            type: Int = 10,
            ip: String,
            action: (String) -> Unit
        )

        fun handlerChooseTypeBluetoothPrintV1(
            preference: Preference,
            bluetoothDevice: BluetoothDevice,
            size: Int
        )

        fun handlerChooseTypeUSBPrint(
            preference: Preference,
            usbDevice: UsbDevice,
            size: Int
        )

        fun handlerChooseTypeLocalPrint(
            preference: Preference,
            summary: String,
            size: Int
        )

        fun handlerChooseTypeNoPrint(preference: Preference, summary: String)
        /**
         * Returns a String built from the printer, while getIndexTypePrint returns an index for
         * the same printer.
         */
        fun initDataPrintType(printer: Printer): String
        fun showChooseTypePrint(preference: Preference, index: Int, title: String)
        fun getIndexTypePrint(printer: Printer): Int
        fun getTextFromUSBDevice(usbDevice: UsbDevice): String
        fun goToPrinterConnectionFragment()
        fun initDataPrintTempType(printer: Printer): String
        fun showChooseTypeTempPrint(preference: Preference, index: Int)
        fun getIndexTypePrintTemp(printer: Printer): Int
        fun goToSyncGatewayFragment()
        /**
         * This overload takes a Boolean, so Kotlin picks it over the lambda version by argument
         * type.
         */
        fun showVideoQuality(useTwoScreen: Boolean)
        fun showInputNumberSize(preference: Preference, text: String, doAction: (Int) -> Unit)
        fun showInputTempSize(preference: Preference, text: String, doAction: (Int) -> Unit)
        fun enableBluetoothIntent(preference: Preference, size: Int)
    }

    /**
     * Subclasses must implement both abstract methods, and they reach the screen through the View
     * type bound here.
     */
    abstract class Presenter : BasePresenter<View>() {
        abstract fun syncInformation(dialogView: android.view.View?)
        /**
         * actionDone receives true or false to report the outcome.
         */
        abstract fun updateSingleFeatureConfiguration(
            sendInformationQRCode: SendInformationQRCode,
            actionDone: (Boolean) -> Unit
        )
    }
}
