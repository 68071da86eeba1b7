/*
 * Builds a settings screen for a cashier app from an XML preference resource, shows or hides its
 * entries by screen type and user rights, and sends taps on them to dialogs and screens owned by
 * the hosting SettingActivity. The lifecycle sets the order of calls. onCreatePreferences loads
 * the XML into a named SharedPreferences file. onActivityCreated then captures the activity and
 * injects DataManager and PreferencesHelper, and onStart calls initData, which reads the session
 * and printer settings and fills in visibility, enabled state and summaries. onPreferenceTreeClick
 * handles clicks; most results come back through callbacks that update a summary or write to
 * PreferencesHelper. Between onResume and onPause the fragment listens for stored preference
 * changes and passes them on to the activity.
 */
package vn.lordarel.cashiers.ui.setting.fragment.overall

import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import javax.inject.Inject
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.data.model.Session
import vn.lordarel.cashiers.data.model.Settings
import vn.lordarel.cashiers.ui.setting.SettingActivity
import vn.lordarel.cashiers.util.extension.numberFormat

/**
 * Acts both as the preference screen and as the listener for changes in its own SharedPreferences
 * file, so the same instance is registered and unregistered in onResume and onPause.
 */
class SettingForPhoneFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set by rootActivity.activityComponent.inject in onActivityCreated, so it must not be read
     * before that call.
     */
    @Inject
    lateinit var dataManager: DataManager

    /**
     * Also injected in onActivityCreated; it supplies the session, printer settings and several
     * stored values shown as summaries.
     */
    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    // androidx.preference 1.1 made findPreference generic and nullable; the keys looked up here are all in the XML.
    private fun findPreference(key: String): Preference = findPreference<Preference>(key)!!

    /**
     * Assigned in onActivityCreated; onPreferenceTreeClick checks ::rootActivity.isInitialized
     * only for the temp and html keys, and every other branch assumes it is already set.
     */
    internal lateinit var rootActivity: SettingActivity
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Every preference in the XML reads and writes this named file rather than the default
        // shared preferences, and setDefaultValues below fills the same file.
        preferenceManager.sharedPreferencesName = "android_boilerplate_pref_file"
        addPreferencesFromResource(R.xml.preferences)
        // With readAgain false, defaults from the XML are written only on the first run, so values
        // the user changed later are not overwritten on each creation.
        PreferenceManager.setDefaultValues(
            context,
            R.xml.preferences, false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Casting means this fragment can only be hosted by SettingActivity; any other host throws
        // ClassCastException here.
        rootActivity = activity as SettingActivity
        // Injection happens here rather than in onAttach, which works only because onStart, the
        // first user of the injected fields, runs after onActivityCreated.
        rootActivity.activityComponent.inject(this)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from another screen or dialog rebuilds visibility and
        // summaries from the current stored values.
        initData()
    }

    /**
     * Kept so the QR code handler can change one flag in mSession.settings and write the whole
     * session back with putSessionSetting.
     */
    private lateinit var mSession: Session

    private lateinit var mSettings: Settings

    /**
     * Each lazy property looks up its key once on first use and then reuses the same Preference;
     * the non-null findPreference wrapper throws if a key is missing from the XML.
     */
    private val mSyncGatewayPref: Preference by lazy {
        findPreference("pref_type_sync_gateway")
    }

    private val mPrintWifiPref: Preference by lazy {
        findPreference("pref_print_type_cashier")

    }
    private val mPrintCookPrefA: Preference by lazy {
        findPreference("pref_print_type_kitchen_a")

    }
    private val mPrintCookPrefB: Preference by lazy {
        findPreference("pref_print_type_kitchen_b")

    }
    private val mPrintCookPrefC: Preference by lazy {
        findPreference("pref_print_type_kitchen_c")

    }
    private val mPrintCookPrefD: Preference by lazy {
        findPreference("pref_print_type_kitchen_d")

    }

    private val mPrintMixingDeskPrefA: Preference by lazy {
        findPreference("pref_print_type_bartender_a")

    }
    private val mPrintMixingDeskPrefB: Preference by lazy {
        findPreference("pref_print_type_bartender_b")

    }
    private val mPrintMixingDeskPrefC: Preference by lazy {
        findPreference("pref_print_type_bartender_c")

    }
    private val mPrintMixingDeskPrefD: Preference by lazy {
        findPreference("pref_print_type_bartender_d")

    }


    private val mPrintTemp: Preference by lazy {
        findPreference("pref_print_type_temp")

    }

    private val mCurrencyUnit: Preference by lazy {
        findPreference("pref_currency_unit")
    }

    private val mAllowPrintPreview: Preference by lazy {
        findPreference("pref_print_allow_print_preview")
    }

    private val mStockControlWhenSelling: Preference by lazy {
        findPreference("pref_stock_control_when_selling")
    }
    private val mAllowChangePrice: Preference by lazy {
        findPreference("pref_allow_change_price")
    }
    private val mCardNumberCount: Preference by lazy {
        findPreference("pref_card_number_count")
    }

    private val videoQuality: Preference by lazy {
        findPreference("pref_video_quality")
    }

    /**
     * Reads the activity on every access instead of caching it, unlike rootActivity; the payment
     * branch uses it.
     */
    private val parent: SettingActivity
        get() = activity as SettingActivity

    private val mVAT: Preference by lazy {
        findPreference("pref_vat")
    }

    /**
     * The cast requires the XML entry for this key to be a SwitchPreferenceCompat, otherwise the
     * first access throws ClassCastException.
     */
    private val mActiveQRCode: SwitchPreferenceCompat by lazy {
        findPreference("pref_active_qr_code") as SwitchPreferenceCompat
    }

    private val mConnectPOS: SwitchPreferenceCompat by lazy {
        findPreference("pref_connect_pos") as SwitchPreferenceCompat
    }

    private val mPrintBeforePayment: SwitchPreferenceCompat by lazy {
        findPreference("pref_print_before_successful_payment") as SwitchPreferenceCompat
    }


    /**
     * Rebuilds the screen state in a set order: it first computes the permission flag, then loads
     * the session, then sets visibility through the screen-type blocks, then summaries, and
     * finally the enabled state that depends on being online.
     */
    private fun initData() {
        val role = preferencesHelper.getSessionSetting().currentUser.isAdmin
        // Support access or an admin user gives permission; for example, a non-admin user opened
        // through support still gets isPermission true.
        val isPermission = rootActivity.isCallBySupport() || role

        // Read once and passed into the blocks below, so the cook and bartender printers follow
        // both the screen type and this flag.
        val isScreenRestaurant = dataManager.isScreenRestaurant()
        mSession = preferencesHelper.getSessionSetting()
        mSettings = mSession.settings
        // The switch is set from the stored session each start, so a value changed only in the UI
        // is replaced by the saved setting.
        mActiveQRCode.isChecked = mSettings.qrCodeEnable

        // These lookups use the non-null wrapper directly, not lazy properties, so each start
        // looks them up again and a missing key throws at once.
        val syncGatewayCategory = findPreference("pref_sync_gateway")
        val layoutNotification = findPreference("pref_notifications")
        val layoutQrCode = findPreference("pref_payment")
        val notificationsPay = findPreference("pref_notifications_pay")
        val receiveMessage = findPreference("pref_receive_message_from_server")
        val printerCashier = findPreference("pref_print_type_cashier")
        val allowToChangePrice = findPreference("pref_allow_change_name_product")
        val openCashBoxAfterPay = findPreference("pref_open_cash_box_after_pay")
        val receiveDataFromOtherCashiers =
            findPreference("pref_receive_data_from_other_cashiers")
        val autoPrintCook = findPreference("pref_auto_print_cook")
        val autoPrintTempFromServed =
            findPreference("pref_auto_print_temp_from_served")
        val printAfterPay = findPreference("pref_print_after_pay")
        val printTwoForInvoice = findPreference("pref_print_two_for_invoice")
        val printTwoForCook = findPreference("pref_print_two_for_cook")
        val printTempFirstPay = findPreference("pref_print_temp_first_pay")
        val printKitchenAfterSave = findPreference("pref_print_kitchen_after_save")
        val printCookSeparateMenu = findPreference("pref_print_cook_separate_menu")
        val showNavigationBar = findPreference("pref_show_navigation_bar")

        // handlerTypeScreen receives three blocks and decides inside DataManager which to run. The
        // first block shows notifications and payment, hides the sync gateway and gates admin
        // items on isPermission. The second shows the sync gateway and hides nearly everything
        // else. The third shows notification and payment with a single-switch layout for
        // notificationsPay.
        dataManager.handlerTypeScreen({
            syncGatewayCategory.isVisible = false
            layoutNotification.isVisible = true
            layoutQrCode.isVisible = true
            printerCashier.title = getString(R.string.may_in_thu_ngan)
            printerCashier.isVisible = true
            // In this block the kitchen and bartender printers appear only when isScreenRestaurant
            // is true.
            showPrintCook(isScreenRestaurant)
            allowToChangePrice.isVisible = isPermission
            openCashBoxAfterPay.isVisible = isPermission
            mCardNumberCount.isVisible = isPermission
            receiveDataFromOtherCashiers.isVisible = isPermission
            mVAT.isVisible = isPermission
            mCurrencyUnit.isVisible = isPermission
            autoPrintCook.isVisible = true
            autoPrintTempFromServed.isVisible = true
            printAfterPay.isVisible = true
            printTwoForInvoice.isVisible = true
            printTwoForCook.isVisible = true
            printTempFirstPay.isVisible = true
            printCookSeparateMenu.isVisible = isPermission
            // Both conditions are needed: with isPermission true but isScreenRestaurant false,
            // this entry stays hidden.
            printKitchenAfterSave.isVisible = isPermission && isScreenRestaurant
            // Only this block asks the activity to show or hide the video quality entry, using the
            // two-screen flag.
            rootActivity.showVideoQuality(preferencesHelper.useTwoScreen)
        }, {
            syncGatewayCategory.isVisible = true
            layoutNotification.isVisible = false
            layoutQrCode.isVisible = false
            notificationsPay.isVisible = false
            receiveMessage.isVisible = false
            // The same cashier printer preference gets a different title resource here, so its
            // title depends on which block ran.
            printerCashier.title = getString(R.string.may_in_tam_tinh)
            printerCashier.isVisible = true
            // Passing false hides all eight kitchen and bartender printer entries whatever
            // isScreenRestaurant is.
            showPrintCook(false)
            autoPrintCook.isVisible = false
            autoPrintTempFromServed.isVisible = false
            printAfterPay.isVisible = false
            printTwoForInvoice.isVisible = false
            printTwoForCook.isVisible = false
            printTempFirstPay.isVisible = false
            printCookSeparateMenu.isVisible = false
            printKitchenAfterSave.isVisible = false
            allowToChangePrice.isVisible = false
            openCashBoxAfterPay.isVisible = false
            mCardNumberCount.isVisible = false
            receiveDataFromOtherCashiers.isVisible = false
            mVAT.isVisible = false
            mCardNumberCount.isVisible = false
        }, {
            syncGatewayCategory.isVisible = false
            layoutNotification.isVisible = true
            layoutQrCode.isVisible = true
            notificationsPay.apply {
                // Swaps the row layout before showing it; the other blocks do not reset this
                // layout.
                layoutResource = R.layout.layout_pref_switch_single
                isVisible = true
            }
            receiveMessage.isVisible = false
            printerCashier.title = getString(R.string.may_in_thu_ngan)
            printerCashier.isVisible = true
            showPrintCook(isScreenRestaurant)
            autoPrintCook.isVisible = false
            autoPrintTempFromServed.isVisible = false
            printAfterPay.isVisible = true
            printTwoForInvoice.isVisible = true
            printTwoForCook.isVisible = true
            printTempFirstPay.isVisible = false
            printKitchenAfterSave.isVisible = isScreenRestaurant
            allowToChangePrice.isVisible = true
            openCashBoxAfterPay.isVisible = true
            mCardNumberCount.isVisible = false
            receiveDataFromOtherCashiers.isVisible = false
            mVAT.isVisible = false
            mCardNumberCount.isVisible = false
        })

        // On API levels below KitKat the navigation bar entry is always hidden, after the block
        // above has run.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            showNavigationBar.isVisible = false
        }



        /**
         * update value
         */
        mAllowPrintPreview.isVisible = isPermission
        // These admin-only entries use the same isPermission flag as the block above, whichever
        // block ran.
        mStockControlWhenSelling.isVisible = isPermission
        mAllowChangePrice.isVisible = isPermission
        // numberFormat is applied to the stored count before it is shown as the summary.
        mCardNumberCount.summary = preferencesHelper.cardNumberCount.numberFormat()
        mCurrencyUnit.summary = preferencesHelper.currencyUnit

        // VAT is read again from a fresh session and shown with a percent sign appended.
        mVAT.summary = preferencesHelper.getSessionSetting().settings.vat.numberFormat() + "%"
        /**
         * disable online-only settings while offline
         */
        if ((rootActivity.application as CashierApplication).isOnline()) {
            mAllowPrintPreview.isEnabled = true
            mStockControlWhenSelling.isEnabled = true
            mAllowChangePrice.isEnabled = true
        } else {
            mAllowPrintPreview.isEnabled = false
            mStockControlWhenSelling.isEnabled = false
            mAllowChangePrice.isEnabled = false
            rootActivity.showMessageCheckInternet()
        }

        /**
         * Set summary preference sync gateway
         */
        mSyncGatewayPref.summary = preferencesHelper.getTypeSyncGateway()
        //set data cho settings printer
        val settingPrinter = preferencesHelper.getPrinterSetting()

        /**
         * Set summary preference type print
         */
        mPrintWifiPref.summary = rootActivity.initDataPrintType(settingPrinter.cashier)
        mPrintCookPrefA.summary = rootActivity.initDataPrintType(settingPrinter.kitchenA)
        mPrintCookPrefB.summary = rootActivity.initDataPrintType(settingPrinter.kitchenB)
        mPrintCookPrefC.summary = rootActivity.initDataPrintType(settingPrinter.kitchenC)
        mPrintCookPrefD.summary = rootActivity.initDataPrintType(settingPrinter.kitchenD)

        mPrintMixingDeskPrefA.summary = rootActivity.initDataPrintType(settingPrinter.bartenderA)
        mPrintMixingDeskPrefB.summary = rootActivity.initDataPrintType(settingPrinter.bartenderB)
        mPrintMixingDeskPrefC.summary = rootActivity.initDataPrintType(settingPrinter.bartenderC)
        mPrintMixingDeskPrefD.summary = rootActivity.initDataPrintType(settingPrinter.bartenderD)

        mPrintTemp.summary = rootActivity.initDataPrintTempType(settingPrinter.temp)


    }

    /**
     * Turns the four kitchen and four bartender printer entries on or off together, so they cannot
     * be shown separately through this method.
     */
    private fun showPrintCook(isShow: Boolean) {
        mPrintCookPrefA.isVisible = isShow
        mPrintCookPrefB.isVisible = isShow
        mPrintCookPrefC.isVisible = isShow
        mPrintCookPrefD.isVisible = isShow


        mPrintMixingDeskPrefA.isVisible = isShow
        mPrintMixingDeskPrefB.isVisible = isShow
        mPrintMixingDeskPrefC.isVisible = isShow
        mPrintMixingDeskPrefD.isVisible = isShow
    }

    /**
     * Returning true marks a click as handled and skips the superclass handling; only keys not
     * listed here reach super.onPreferenceTreeClick.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        //set data cho settings printer
        val settingPrinter = preferencesHelper.getPrinterSetting()
        when (preference.key) {
            "pref_print_temp" -> {
                if (::rootActivity.isInitialized) {
                    rootActivity.goTempActivity()
                }
                return true
            }
            "pref_print_html" -> {
                if (::rootActivity.isInitialized) {
                    // Without update permission the click returns false right away with a toast,
                    // and the html screen is not opened.
                    if (!rootActivity.updatePermission) {
                        rootActivity.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
                        return false
                    } else {
                        rootActivity.goHtmlActivity()
                    }
                }
                return true
            }
            "pref_categories_direction" -> {
                // Unlike the temp and html branches, this one and those below use rootActivity
                // without checking that it is initialized.
                rootActivity.goToCashierSettingActivity()
                return true
            }
            "pref_vat" -> {
                //show dialog chọn %VAT
                rootActivity.showVatSetting { value ->
                    mVAT.summary = value
                }
                return true
            }
            "pref_active_qr_code" -> {
                // By the time this runs the switch has already toggled, so isChecked holds the
                // newly requested value.
                val isActive = mActiveQRCode.isChecked
                val qrCode = SendInformationQRCode("QrCodeEnable", isActive)
                // The change is sent to the server through the presenter. On success the flag is
                // stored in the session; on failure the switch flips back, for example from true
                // back to false.
                rootActivity.presenter.updateSingleFeatureConfiguration(qrCode) {
                    if (it) {
                        mSettings.qrCodeEnable = isActive
                        preferencesHelper.putSessionSetting(mSession)
                    } else
                        mActiveQRCode.isChecked = !isActive
                }
                return true
            }

            "pref_print_information" -> {
                //show dialog nhập thông tin
                rootActivity.showInputInformationDialog()
                return true
            }
            "pref_type_sync_gateway" -> {
                val title = getString(R.string.dia_chi_IP_may_thu_ngan)
                val bindDataNew = preferencesHelper.getTypeSyncGateway()
                // The dialog starts from the stored gateway value and passes back the entered
                // text.
                rootActivity.showInputDialog(
                    preference,
                    title,
                    11,
                    bindDataNew
                ) { value ->
                    if (value != bindDataNew) {
                        dataManager.putTypeSyncGateway(value)
                        preference.summary = value
                    }
                }
                return true
            }

            "pref_currency_unit" -> {
                //choose currency unit
                rootActivity.showCurrencyUnit { currencyUnit ->
                    mCurrencyUnit.summary = currencyUnit
                }
                return true
            }
            // ** type print Cook */

            "pref_print_type_kitchen_a" -> {
                //get index
                val index = rootActivity.getIndexTypePrint(settingPrinter.kitchenA)
                val title = getString(R.string.may_in_bao_bep_A)
                rootActivity.showChooseTypePrint(preference, index, title)
                return true
            }
            "pref_print_type_kitchen_b" -> {
                //get index
                val index = rootActivity.getIndexTypePrint(settingPrinter.kitchenB)
                val title = getString(R.string.may_in_bao_bep_B)
                rootActivity.showChooseTypePrint(preference, index, title)
                return true
            }
            "pref_print_type_kitchen_c" -> {
                //get index
                val index = rootActivity.getIndexTypePrint(settingPrinter.kitchenC)
                val title = getString(R.string.may_in_bao_bep_C)
                rootActivity.showChooseTypePrint(preference, index, title)
                return true
            }
            "pref_print_type_kitchen_d" -> {
                //get index
                val index = rootActivity.getIndexTypePrint(settingPrinter.kitchenD)
                val title = getString(R.string.may_in_bao_bep_D)
                rootActivity.showChooseTypePrint(preference, index, title)
                return true
            }

            "pref_print_type_cashier" -> {
                //get index
                val index = rootActivity.getIndexTypePrint(settingPrinter.cashier)
                val title = getString(R.string.may_in_thu_ngan)
                rootActivity.showChooseTypePrint(preference, index, title)
                return true
            }

            "pref_print_type_temp" -> {
                //get index
                val index = rootActivity.getIndexTypePrintTemp(settingPrinter.temp)
                rootActivity.showChooseTypeTempPrint(preference, index)
                return true
            }


            "pref_print_type_bartender_a" -> {
                //get index
                val index = rootActivity.getIndexTypePrint(settingPrinter.bartenderA)
                val title = getString(R.string.may_in_bao_pha_che_A)
                rootActivity.showChooseTypePrint(preference, index, title)
                return true
            }

            "pref_print_type_bartender_b" -> {
                //get index
                val index = rootActivity.getIndexTypePrint(settingPrinter.bartenderB)
                val title = getString(R.string.may_in_bao_pha_che_B)
                rootActivity.showChooseTypePrint(preference, index, title)
                return true
            }
            "pref_print_type_bartender_c" -> {
                //get index
                val index = rootActivity.getIndexTypePrint(settingPrinter.bartenderC)
                val title = getString(R.string.may_in_bao_pha_che_C)
                rootActivity.showChooseTypePrint(preference, index, title)
                return true
            }
            "pref_print_type_bartender_d" -> {
                //get index
                val index = rootActivity.getIndexTypePrint(settingPrinter.bartenderD)
                val title = getString(R.string.may_in_bao_pha_che_D)
                rootActivity.showChooseTypePrint(preference, index, title)
                return true
            }
            "pref_card_number_count" -> {
                // The entered count is formatted for the summary and then stored through
                // PreferencesHelper.
                rootActivity.showInputCardNumberCount { value ->
                    mCardNumberCount.summary = value.numberFormat()
                    preferencesHelper.putCardNumberCount(value)
                }
                return true
            }
            "pref_payment" -> {
                // Starts a transaction to hide this fragment, then asks the activity to show the
                // payment setup fragment.
                fragmentManager?.beginTransaction()?.hide(this@SettingForPhoneFragment)
                parent.goToSetupVnPayPaymentFragment(true)
                return true
            }
            "pref_video_quality" -> {
                rootActivity.showVideoQuality {
                    // The returned text becomes the video quality summary.
                    videoQuality.summary = it
                }
                return true
            }

            "pref_print_before_successful_payment" -> {
                // The switch has toggled before this runs, so its new state is mirrored into
                // PreferencesHelper.
                preferencesHelper.putPrintBeforeSuccessfulPayment(mPrintBeforePayment.isChecked)
                return true
            }
            "pref_connect_pos" -> {
                // The same order holds here: the switch's new checked state is written to
                // PreferencesHelper.
                preferencesHelper.putConnectPOS(mConnectPOS.isChecked)
                return true
            }
        }


        return super.onPreferenceTreeClick(preference)

    }

    /**
     * Every change to the named preference file while resumed is passed on to the activity
     * unchanged.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        rootActivity.onSharedPreferenceChanged(sharedPreferences, key)
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed and removed in onPause, so changes made while this screen
        // is in the background are not reported.
        preferenceScreen.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        preferenceScreen.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

}
