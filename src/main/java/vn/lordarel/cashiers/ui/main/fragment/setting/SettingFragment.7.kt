package vn.lordarel.cashiers.ui.main.fragment.setting

import android.bluetooth.BluetoothDevice
import android.content.SharedPreferences
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import javax.inject.Inject
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Printer
import vn.lordarel.cashiers.print.PrintType

/**
 * Each handler builds one Printer for the chosen slot, writes it into the full printer-settings
 * object and stores it, then updates the preference summary. The preference key picks which of the
 * ten slots is replaced.
 */
class SettingFragment : PreferenceFragmentCompat(), SettingContract.View,
    SharedPreferences.OnSharedPreferenceChangeListener {

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    /**
     * Stores a LAN printer for the slot named by the preference key. The store and the summary
     * update happen only when the IP or the size differs from what that slot already holds, so
     * picking the same values again does nothing.
     */
    override fun handlerChooseTypeLANPrintV1(preference: Preference, summary: String, size: Int, ip: String) {
        // sizes above 1000 carry width and height as width * 100 + height
        val isWidthHeight = size > 1000
        // Combined width/height values are kept as they are. Plain widths are converted from
        // millimetres with convertFrommmToDpi.
        val sizeDpi = if (isWidthHeight) size else convertFrommmToDpi(size)
        // For example, 8050 shows as "80x50mm" and 58 shows as "58mm".
        val sizeText = if (isWidthHeight) "${size/100}x${size%100}mm" else "${size}mm"
        val printer = Printer(
            PrintType.LAN_PRINT.value,
            size = sizeDpi
        )
        // The whole settings object is read, one slot is changed and the whole object is written
        // back. The other slots keep their stored values.
        val printerSettings = preferencesHelper.getPrinterSetting()
        val summaryText = "$summary, size: $sizeText"
        // The summary shows the printer type and size on the first line and "#" plus the IP on the
        // second.
        val callBack = { newIp: String ->
            preference.summary = "$summaryText\n#$newIp"
        }
        // An unknown key matches no branch, so nothing is stored and the summary is left as it is.
        when(preference.key){
            "pref_print_type_cashier" -> {
                if(ip != printerSettings.cashier.value || size != printerSettings.cashier.size) {
                    // The IP goes into value only after the change check, because the check
                    // compares the incoming IP with the stored one.
                    printer.value = ip
                    printerSettings.cashier = printer
                    preferencesHelper.putPrinterSetting(printerSettings)
                    callBack(ip)
                }
            }
            "pref_print_type_temp" -> {
                val pref = getMPrintTemp()
                val oldIP = pref.title.toString()
                if(ip != printerSettings.temp.value || size != printerSettings.temp.size) {
                    printer.value = ip
                    printerSettings.temp = printer
                    preferencesHelper.putPrinterSetting(printerSettings)
                    callBack(ip)
                }
            }
            "pref_print_type_kitchen_a" -> {
                val pref = getMPrintCookPrefA()
                val oldIP = pref.title.toString()
                if(ip != printerSettings.kitchenA.value || size != printerSettings.kitchenA.size) {
                    printer.value = ip
                    printerSettings.kitchenA = printer
                    preferencesHelper.putPrinterSetting(printerSettings)
                    callBack(ip)
                }
            }
            "pref_print_type_kitchen_b" -> {
                val pref = getMPrintCookPrefB()
                val oldIP = pref.title.toString()
                if(ip != printerSettings.kitchenB.value || size != printerSettings.kitchenB.size) {
                    printer.value = ip
                    printerSettings.kitchenB = printer
                    preferencesHelper.putPrinterSetting(printerSettings)
                    callBack(ip)
                }
            }
            "pref_print_type_kitchen_c" -> {
                val pref = getMPrintCookPrefC()
                val oldIP = pref.title.toString()
                if(ip != printerSettings.kitchenC.value || size != printerSettings.kitchenC.size) {
                    printer.value = ip
                    printerSettings.kitchenC = printer
                    preferencesHelper.putPrinterSetting(printerSettings)
                    callBack(ip)
                }
            }
            "pref_print_type_kitchen_d" -> {
                val pref = getMPrintCookPrefD()
                val oldIP = pref.title.toString()
                if(ip != printerSettings.kitchenD.value || size != printerSettings.kitchenD.size) {
                    printer.value = ip
                    printerSettings.kitchenD = printer
                    preferencesHelper.putPrinterSetting(printerSettings)
                    callBack(ip)
                }
            }
            "pref_print_type_bartender_a" -> {
                val pref = getMPrintMixingDeskPrefA()
                val oldIP = pref.title.toString()
                if(ip != printerSettings.bartenderA.value || size != printerSettings.bartenderA.size) {
                    printer.value = ip
                    printerSettings.bartenderA = printer
                    preferencesHelper.putPrinterSetting(printerSettings)
                    callBack(ip)
                }
            }
            "pref_print_type_bartender_b" -> {
                val pref = getMPrintMixingDeskPrefB()
                val oldIP = pref.title.toString()
                if(ip != printerSettings.bartenderB.value || size != printerSettings.bartenderB.size) {
                    printer.value = ip
                    printerSettings.bartenderB = printer
                    preferencesHelper.putPrinterSetting(printerSettings)
                    callBack(ip)
                }
            }
            "pref_print_type_bartender_c" -> {
                val pref = getMPrintMixingDeskPrefC()
                val oldIP = pref.title.toString()
                if(ip != printerSettings.bartenderC.value || size != printerSettings.bartenderC.size) {
                    printer.value = ip
                    printerSettings.bartenderC = printer
                    preferencesHelper.putPrinterSetting(printerSettings)
                    callBack(ip)
                }
            }
            "pref_print_type_bartender_d" -> {
                val pref = getMPrintMixingDeskPrefD()
                val oldIP = pref.title.toString()
                if(ip != printerSettings.bartenderD.value || size != printerSettings.bartenderD.size) {
                    printer.value = ip
                    printerSettings.bartenderD = printer
                    preferencesHelper.putPrinterSetting(printerSettings)
                    callBack(ip)
                }
            }
        }
    }

    /**
     * Stores a Bluetooth printer for the slot named by the preference key. The device address is
     * kept as the printer value. This handler has no change check, so the store always happens,
     * even when the same device is picked again.
     */
    override fun handlerChooseTypeBluetoothPrintV1(preference: Preference, bluetoothDevice: BluetoothDevice, size : Int) {
        // sizes above 1000 carry width and height as width * 100 + height
        val isWidthHeight = size > 1000
        // Size handling is the same as in the LAN handler: combined width/height values pass
        // through unchanged, and plain millimetre widths are converted.
        val sizeDpi = if (isWidthHeight) size else convertFrommmToDpi(size)
        val sizeText = if (isWidthHeight) "${size/100}x${size%100}mm" else "${size}mm"
        val printer = Printer(
            PrintType.BLUETOOTH_PRINT.value,
            bluetoothDevice.address,
            sizeDpi
        )
        val printerSettings = preferencesHelper.getPrinterSetting()
        val summaryText = bluetoothDevice.name + ", size: $sizeText"
        // With an unknown key, no slot changes, but the settings are still written back and the
        // summary is still replaced.
        when(preference.key){
            "pref_print_type_cashier" -> printerSettings.cashier = printer
            "pref_print_type_temp" -> printerSettings.temp = printer
            "pref_print_type_kitchen_a" -> printerSettings.kitchenA = printer
            "pref_print_type_kitchen_b" -> printerSettings.kitchenB = printer
            "pref_print_type_kitchen_c" -> printerSettings.kitchenC = printer
            "pref_print_type_kitchen_d" -> printerSettings.kitchenD = printer
            "pref_print_type_bartender_a" -> printerSettings.bartenderA = printer
            "pref_print_type_bartender_b" -> printerSettings.bartenderB = printer
            "pref_print_type_bartender_c" -> printerSettings.bartenderC = printer
            "pref_print_type_bartender_d" -> printerSettings.bartenderD = printer
        }
        preferencesHelper.putPrinterSetting(printerSettings)
        // The address follows "#" on the second summary line, the same layout the LAN handler uses
        // for the IP.
        preference.summary = "$summaryText\n#${bluetoothDevice.address}"
    }

    /**
     * Stores the size as given, without the millimetre conversion the LAN and Bluetooth handlers
     * apply. The summary converts it back with convertFromDpiTomm for display.
     */
    override fun handlerChooseTypeLocalPrint(preference: Preference, summary: String, size : Int) {
        val printer = Printer(
            PrintType.LOCAL_PRINT.value,
            size = size
        )
        val printerSettings = preferencesHelper.getPrinterSetting()
        when(preference.key){
            "pref_print_type_cashier" -> printerSettings.cashier = printer
            "pref_print_type_temp" -> printerSettings.temp = printer
            "pref_print_type_kitchen_a" -> printerSettings.kitchenA = printer
            "pref_print_type_kitchen_b" -> printerSettings.kitchenB = printer
            "pref_print_type_kitchen_c" -> printerSettings.kitchenC = printer
            "pref_print_type_kitchen_d" -> printerSettings.kitchenD = printer
            "pref_print_type_bartender_a" -> printerSettings.bartenderA = printer
            "pref_print_type_bartender_b" -> printerSettings.bartenderB = printer
            "pref_print_type_bartender_c" -> printerSettings.bartenderC = printer
            "pref_print_type_bartender_d" -> printerSettings.bartenderD = printer
        }
        preferencesHelper.putPrinterSetting(printerSettings)
        preference.summary = "$summary, size: ${convertFromDpiTomm(size)}"
    }

    override fun handlerChooseTypeNoPrint(preference: Preference, summary: String) {
        // Only the type is set here; the other Printer fields keep their defaults.
        val printer = Printer(
            PrintType.NO_PRINT.value
        )
        val printerSettings = preferencesHelper.getPrinterSetting()
        when(preference.key){
            "pref_print_type_cashier" -> printerSettings.cashier = printer
            "pref_print_type_temp" -> printerSettings.temp = printer
            "pref_print_type_kitchen_a" -> printerSettings.kitchenA = printer
            "pref_print_type_kitchen_b" -> printerSettings.kitchenB = printer
            "pref_print_type_kitchen_c" -> printerSettings.kitchenC = printer
            "pref_print_type_kitchen_d" -> printerSettings.kitchenD = printer
            "pref_print_type_bartender_a" -> printerSettings.bartenderA = printer
            "pref_print_type_bartender_b" -> printerSettings.bartenderB = printer
            "pref_print_type_bartender_c" -> printerSettings.bartenderC = printer
            "pref_print_type_bartender_d" -> printerSettings.bartenderD = printer
        }
        preferencesHelper.putPrinterSetting(printerSettings)
        // The summary shows only the given text, with no size and no "#" line.
        preference.summary = summary
    }

}
