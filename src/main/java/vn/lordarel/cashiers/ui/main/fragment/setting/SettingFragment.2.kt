package vn.lordarel.cashiers.ui.main.fragment.setting

import android.content.SharedPreferences
import android.os.Build
import androidx.preference.PreferenceFragmentCompat
import javax.inject.Inject
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Printer365
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.util.extension.numberFormat

class SettingFragment : PreferenceFragmentCompat(),
        SettingContract.View,
        SharedPreferences.OnSharedPreferenceChangeListener {

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    lateinit var rootActivity: MainActivity

    /**
     * Sets which settings are visible, their titles and their summaries for the current screen
     * type, user role and connection state. It must run after rootActivity is assigned and the
     * injected fields are filled, because every step reads from them.
     */
    override fun initData() {
        val payQrCode = findPreference("pref_setting_pay_qr_code")
        val notification = findPreference("pref_notifications")
        val syncGatewayCategory = findPreference("pref_sync_gateway")
        findPreference("pref_print_information")
        findPreference("pref_print_html")
        findPreference("pref_print_kitchen_after_save")
        val autoPrintCook = findPreference("pref_auto_print_cook")
        val printAfterPay = findPreference("pref_print_after_pay")
        val openCashBoxAfterPay = findPreference("pref_open_cash_box_after_pay")
        val openPrintTempFirstPay = findPreference("pref_print_temp_first_pay")
        val printTwoForInvoice = findPreference("pref_print_two_for_invoice")
        val printTwoForCook = findPreference("pref_print_two_for_cook")
        val printTypeCashier = findPreference("pref_print_type_cashier")
        val useTwoScreen = findPreference("pref_use_two_screen")
        val showNavigationBar = findPreference("pref_show_navigation_bar")
        val allowChangeNameProduct = findPreference("pref_allow_change_name_product")
        val receiveMessage = findPreference("pref_receive_message_from_server")
        val rewardPoint = findPreference("pref_reward_point")
        val categoriesDirection = findPreference("pref_categories_direction")
        val printCookSeparateMenu = findPreference("pref_print_cook_separate_menu")

        // Only the first branch shows the categories direction option. The second branch hides it.
        rootActivity.handlerMultiUIwh960({
            categoriesDirection.isVisible = true
        }, {
            categoriesDirection.isVisible = false
        })

        // Each of the three branches sets the visibility of almost every shared preference itself,
        // so no branch relies on the state another branch left. In the first branch,
        // receiveMessage and rewardPoint are not set, so they keep their visibility from the
        // preference XML.
        dataManager.handlerTypeScreen({
            notification.isVisible = true
            syncGatewayCategory.isVisible = false
            // The cashier printer entry is titled differently per branch. The second branch uses
            // the temporary-bill printer title for the same preference.
            printTypeCashier.title = getString(R.string.may_in_thu_ngan)
            printTypeCashier.isVisible = true
            payQrCode.isVisible = true
            autoPrintCook.isVisible = true
            printAfterPay.isVisible = true
            openCashBoxAfterPay.isVisible = true
            openPrintTempFirstPay.isVisible = true
            printTwoForInvoice.isVisible = true
            printTwoForCook.isVisible = true
            useTwoScreen.isVisible = true
            allowChangeNameProduct.isVisible = true
            mCardNumberCount.isVisible = true
            // Video quality options follow the stored two-screen flag, not the visibility of the
            // useTwoScreen preference.
            setShowVideoQuality(preferencesHelper.useTwoScreen)
            showPrintCook(dataManager.isScreenRestaurant)
            printCookSeparateMenu.isVisible = true
        }, {
            notification.isVisible = false
            syncGatewayCategory.isVisible = true
            printTypeCashier.title = getString(R.string.may_in_tam_tinh)
            printTypeCashier.isVisible = true
            payQrCode.isVisible = false
            autoPrintCook.isVisible = false
            printAfterPay.isVisible = false
            openCashBoxAfterPay.isVisible = false
            openPrintTempFirstPay.isVisible = false
            printTwoForInvoice.isVisible = false
            printTwoForCook.isVisible = false
            useTwoScreen.isVisible = true
            allowChangeNameProduct.isVisible = false
            mCardNumberCount.isVisible = false
            receiveMessage.isVisible = false
            rewardPoint.isVisible = false
            // The second branch hides the kitchen print options even on a restaurant screen. The
            // other two branches follow isScreenRestaurant.
            showPrintCook(false)
            printCookSeparateMenu.isVisible = false
        }, {
            notification.isVisible = true // Hiện
            syncGatewayCategory.isVisible = false
            printTypeCashier.title = getString(R.string.may_in_thu_ngan)
            printTypeCashier.isVisible = true
            payQrCode.isVisible = true
            autoPrintCook.isVisible = false
            printAfterPay.isVisible = true
            openCashBoxAfterPay.isVisible = true
            openPrintTempFirstPay.isVisible = false
            printTwoForInvoice.isVisible = true
            printTwoForCook.isVisible = true
            useTwoScreen.isVisible = true
            allowChangeNameProduct.isVisible = true
            mCardNumberCount.isVisible = false
            receiveMessage.isVisible = false
            rewardPoint.isVisible = false
            showPrintCook(dataManager.isScreenRestaurant)
            printCookSeparateMenu.isVisible = false
        })

        // Ẩn đi nếu không phải phiên bản trễn android 4.4 (19)
        if (Build.VERSION.SDK_INT < 19) {
            // The navigation bar option is only hidden below API 19. From API 19 up it keeps
            // whatever visibility the XML gives it.
            showNavigationBar.isVisible = false
        }

        // Only admins see these three options. Being online then decides whether they can be
        // changed.
        val isAdmin: Boolean = preferencesHelper.sessionSetting.currentUser.isAdmin
        mAllowPrintPreview.isVisible = isAdmin
        mStockControlWhenSelling.isVisible = isAdmin
        mAllowChangePrice.isVisible = isAdmin

        // Offline, the admin options stay visible but are disabled. The internet warning is shown
        // on every call to initData while offline.
        val isOnline: Boolean = (rootActivity.application as CashierApplication).isOnline
        if (isOnline) {
            mAllowPrintPreview.isEnabled = true
            mStockControlWhenSelling.isEnabled = true
            mAllowChangePrice.isEnabled = true
        } else {
            mAllowPrintPreview.isEnabled = false
            mStockControlWhenSelling.isEnabled = false
            mAllowChangePrice.isEnabled = false
            rootActivity.showMessageCheckInternet()
        }


        // ***** (Cài đặt hiển thị) *****
        mSyncGatewayPref.summary = preferencesHelper.typeSyncGateway

        // ***** (Cài đặt máy in) *****
        val printer: Printer365 = preferencesHelper.printerSetting
        // Each printer slot's summary is built from its own entry in the stored Printer365.
        // Kitchen A–D and bartender A–D are handled separately.
        mPrintWifiPref.summary = initDataPrintType(printer.cashier)
        mPrintCookPrefA.summary = initDataPrintType(printer.kitchenA)
        mPrintCookPrefB.summary = initDataPrintType(printer.kitchenB)
        mPrintCookPrefC.summary = initDataPrintType(printer.kitchenC)
        mPrintCookPrefD.summary = initDataPrintType(printer.kitchenD)
        mPrintMixingDeskPrefA.summary = initDataPrintType(printer.bartenderA)
        mPrintMixingDeskPrefB.summary = initDataPrintType(printer.bartenderB)
        mPrintMixingDeskPrefC.summary = initDataPrintType(printer.bartenderC)
        mPrintMixingDeskPrefD.summary = initDataPrintType(printer.bartenderD)
        // The temporary-bill printer uses a different summary builder from the other printers.
        mPrintTemp.summary = initDataPrintTempType(printer.temp)
        mCardNumberCount.summary = numberFormat(preferencesHelper.cardNumberCount)

        // ***** (Cài đặt tiền tệ && VAT && Khách hàng thân thiết) *****
        mCurrencyUnit.summary = preferencesHelper.currencyUnit
        val currencyUnit = preferencesHelper.currencyUnit
        val getSetting = preferencesHelper.sessionSetting.settings
        // The VAT summary is the formatted rate followed by "%". For example, a VAT of 10 gives
        // "10%".
        mVAT.summary = "${numberFormat(getSetting.vat)}%"
        // The summary reads as the amount, then the currency unit, then the conversion text. For
        // example, valueToPoint 10000 with unit "VND" gives "10,000 VND" followed by the localized
        // text saying this converts to 1 point, if numberFormat groups thousands with commas.
        mPointCalculation.summary = "${numberFormat(getSetting.valueToPoint)} $currencyUnit ${resources.getString(R.string.quy_doi_thanh_1_diem)}"
        mPointRedeem.summary = "${resources.getString(R.string.su_dung_1_diem)} ${numberFormat(getSetting.pointToValue)} $currencyUnit"
    }

}
