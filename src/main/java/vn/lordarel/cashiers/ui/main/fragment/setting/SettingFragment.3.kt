package vn.lordarel.cashiers.ui.main.fragment.setting

import android.content.SharedPreferences
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Printer
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.util.extension.numberFormat

/**
 * Settings screen. It implements SettingContract.View, so the methods that format printer
 * summaries and map printers to dialog indexes are called from outside and must keep their result
 * formats.
 */
class SettingFragment : PreferenceFragmentCompat(),
    SettingContract.View,
    SharedPreferences.OnSharedPreferenceChangeListener {

    @Inject
    lateinit var preferencesHelper: PreferencesHelper


    private lateinit var rootActivity: MainActivity

    override fun showPrintCook(isShow: Boolean) {
        mPrintCookPrefA.isVisible = isShow
        mPrintCookPrefB.isVisible = isShow
        mPrintCookPrefC.isVisible = isShow
        mPrintCookPrefD.isVisible = isShow
        mPrintMixingDeskPrefA.isVisible = isShow
        mPrintMixingDeskPrefB.isVisible = isShow
        mPrintMixingDeskPrefC.isVisible = isShow
        mPrintMixingDeskPrefD.isVisible = isShow
        mPrintKitchenAfterSave.isVisible = isShow
    }

    /**
     * Builds the summary text for a printer that may use any of the five print types. The size is
     * shown after convertFromDpiTomm, while the temp printer summary shows the raw size.
     */
    override fun initDataPrintType(printer: Printer): String {
        var value = ""
        val sizePrinter = convertFromDpiTomm( printer.size)
        // An unknown id is treated like LOCAL_PRINT, so it gets label 1 and a size.
        // getIndexTypePrint also maps an unknown id to 1, which keeps the summary and the
        // preselected dialog item in step.
        when (printer.id) {
            PrintType.NO_PRINT.value -> {
                // mValueTypePrint is read by indexes 0 to 4, so it must hold at least five labels,
                // in the same order as the indexes that getIndexTypePrint returns.
                value = mValueTypePrint[0]
            }
            PrintType.LOCAL_PRINT.value -> {
                value = mValueTypePrint[1] + ", size: $sizePrinter"
            }
            PrintType.LAN_PRINT.value -> {
                value = mValueTypePrint[2] +  ", size: $sizePrinter"
                // LAN printers show their value in parentheses on a second line. Bluetooth and USB
                // printers show it after '#'.
                value += "\n(" + printer.value + ")"
            }
            PrintType.BLUETOOTH_PRINT.value -> {
                value = mValueTypePrint[3] +  ", size: $sizePrinter"
                value += "\n#" + printer.value
            }
            PrintType.USB_PRINT.value -> {
                value = mValueTypePrint[4] + ", size: $sizePrinter"
                value += "\n#" + printer.value
            }
            else -> {
                value = mValueTypePrint[1] + ", size: $sizePrinter"
            }
        }
        return value
    }

    /**
     * The temp printer offers only three types: none, LAN and USB. Any other id, including
     * LOCAL_PRINT and BLUETOOTH_PRINT, is shown as "none" with no size.
     */
    override fun initDataPrintTempType(printer: Printer): String {
        val sizePrinter =  printer.size
        var value = ""
        when (printer.id) {
            PrintType.NO_PRINT.value -> {
                value = mValueTempTypePrint[0]
            }
            PrintType.LAN_PRINT.value -> {
                value = mValueTempTypePrint[1] + ", size: $sizePrinter"
                value += "\n(" + printer.value + ")"
            }
            PrintType.USB_PRINT.value -> {
                value = mValueTempTypePrint[2] + ", size: $sizePrinter"
                value += "\n#" + printer.value
            }
            else -> {
                value = mValueTempTypePrint[0]
            }
        }
        return value
    }

    /**
     * Returns the position of the printer's type in the choice dialog. It must match the label
     * order in mValueTypePrint.
     */
    override fun getIndexTypePrint(printer: Printer): Int {
        return when (printer.id) {
            PrintType.NO_PRINT.value -> {
                0
            }
            PrintType.LOCAL_PRINT.value -> {
                1
            }
            PrintType.LAN_PRINT.value -> {
                2
            }
            PrintType.BLUETOOTH_PRINT.value -> {
                3
            }
            PrintType.USB_PRINT.value -> {
                4
            }
            else -> 1
        }
    }

    /**
     * Three-way index for the temp printer. Any id other than LAN_PRINT or USB_PRINT maps to 0,
     * which matches the "none" fallback in initDataPrintTempType.
     */
    override fun getIndexTypePrintTemp(printer: Printer): Int {
        return when (printer.id) {
            PrintType.NO_PRINT.value -> {
                0
            }
            PrintType.LAN_PRINT.value -> {
                1
            }
            PrintType.USB_PRINT.value -> {
                2
            }
            else -> 0
        }
    }

    /**
     * Printer settings are read once per click, so each dialog opens with the stored type
     * preselected. Every handled key returns true to consume the click. Any other key is passed to
     * the default handling.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val currentPrinterSetting = preferencesHelper.printerSetting
        when(preference.key){
            "pref_vat" -> {
                showVatSetting()
                return true
            }
            "pref_point_redeem" -> {
                showChoosePointRedeem()
                return true
            }
            "pref_point_calculation" -> {
                showChoosePointCalculation()
                return true
            }
            "pref_currency_unit" -> {
                showCurrencyUnit()
                return true
            }
            "pref_categories_direction" -> {
                // goToCashierSettingActivity reads rootActivity without an isInitialized check,
                // unlike the html and temp branches. It therefore needs rootActivity to be set
                // before the click.
                goToCashierSettingActivity()
                return true
            }
            "pref_card_number_count" -> {
                // The summary is updated from the value the dialog returns, and that value is
                // stored as well.
                showInputCardNumberCount {
                    mCardNumberCount.summary = numberFormat(it)
                    preferencesHelper.putCardNumberCount(it)

                }
                return true
            }
            "pref_video_quality" -> {
                showVideoQuality()
                return true
            }
            "pref_print_information" -> {
                rootActivity.showInputInformationDialog()
                return true
            }
            "pref_print_html" -> {
                if (this::rootActivity.isInitialized) {
                    rootActivity.goHtmlActivity()
                }
                return true
            }
            "pref_print_temp"->{
                if (this::rootActivity.isInitialized) {
                    rootActivity.goTempActivity()
                }
                return true
            }
            "pref_print_type_bartender_a" -> {
                // Each printer slot uses the same dialog. Only the stored printer that sets the
                // preselected index and the title string change from one slot to the next.
                val indexTypePrint = getIndexTypePrint(currentPrinterSetting.bartenderA)
                showChooseTypePrint(preference, indexTypePrint, getString(R.string.may_in_bao_pha_che_A))
                return true
            }
            "pref_print_type_bartender_b" -> {
                val indexTypePrint = getIndexTypePrint(currentPrinterSetting.bartenderB)
                showChooseTypePrint(preference, indexTypePrint, getString(R.string.may_in_bao_pha_che_B))
                return true
            }
            "pref_print_type_bartender_c" -> {
                val indexTypePrint = getIndexTypePrint(currentPrinterSetting.bartenderC)
                showChooseTypePrint(preference, indexTypePrint, getString(R.string.may_in_bao_pha_che_C))
                return true
            }
            "pref_print_type_bartender_d" -> {
                val indexTypePrint = getIndexTypePrint(currentPrinterSetting.bartenderD)
                showChooseTypePrint(preference, indexTypePrint, getString(R.string.may_in_bao_pha_che_D))
                return true
            }
            "pref_print_type_cashier" -> {
                val indexTypePrint = getIndexTypePrint(currentPrinterSetting.cashier)
                showChooseTypePrint(preference, indexTypePrint, getString(R.string.may_in_thu_ngan))
                return true
            }
            "pref_print_type_temp" -> {
                // The temp printer uses its own dialog and index mapping because it has fewer type
                // choices.
                val indexTypePrint = getIndexTypePrintTemp(currentPrinterSetting.temp)
                showChooseTypeTempPrint(preference, indexTypePrint)
                return true
            }
            "pref_print_type_kitchen_a" -> {
                val indexTypePrint = getIndexTypePrint(currentPrinterSetting.kitchenA)
                showChooseTypePrint(preference, indexTypePrint, getString(R.string.may_in_bao_bep_A))
                return true
            }
            "pref_print_type_kitchen_b" -> {
                val indexTypePrint = getIndexTypePrint(currentPrinterSetting.kitchenB)
                showChooseTypePrint(preference, indexTypePrint, getString(R.string.may_in_bao_bep_B))
                return true
            }
            "pref_print_type_kitchen_c" -> {
                val indexTypePrint = getIndexTypePrint(currentPrinterSetting.kitchenC)
                showChooseTypePrint(preference, indexTypePrint, getString(R.string.may_in_bao_bep_C))
                return true
            }
            "pref_print_type_kitchen_d" -> {
                val indexTypePrint = getIndexTypePrint(currentPrinterSetting.kitchenD)
                showChooseTypePrint(preference, indexTypePrint, getString(R.string.may_in_bao_bep_D))
                return true
            }

            "pref_type_sync_gateway"->{
                val titleDialog =  getString(R.string.dia_chi_IP_may_thu_ngan)
                val oldIP = preferencesHelper.typeSyncGateway
                // The stored value is written again only when the input differs from the old one,
                // so pressing OK without a change leaves the preference and its summary untouched.
                // The value is read through preferencesHelper and written through dataManager.
                showInputDialog(preference,titleDialog,11, oldIP){
                    if(oldIP != it){
                        dataManager.putTypeSyncGateway(it)
                        preference.summary = it
                    }
                }
                return true
            }
            else -> {
                return super.onPreferenceTreeClick(preference)
            }
        }
    }

    private fun goToCashierSettingActivity() {
        rootActivity.goToCashierSetting()
    }
}
