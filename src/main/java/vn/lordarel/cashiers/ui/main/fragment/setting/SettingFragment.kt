/*
 * Runs the cashier app's settings screen. Preferences are inflated from R.xml.preferences,
 * re-summarised on every start and edited through dialogs that write back through
 * PreferencesHelper and DataManager. A printer choice starts as a tap in onPreferenceTreeClick,
 * goes through a type dialog and sometimes a Bluetooth or USB device picker, and ends in one of
 * the handlerChooseType methods, which replace one slot of the stored Printer365 and rewrite the
 * tapped row's summary. Bluetooth enabling and USB permission answer later, so the pending
 * preference and size are parked in currentPreferenceIntent and mCurrentSize until
 * onActivityResult or usbReceiver picks them up. Some switch changes are caught by
 * onSharedPreferenceChanged, pushed to the server and flipped back locally if the update fails.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.app.Activity
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.github.kotvertolet.youtubejextractor.models.AdaptiveVideoStream
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.BluetoothHelper
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.local.USBHelper
import vn.lordarel.cashiers.data.model.Printer
import vn.lordarel.cashiers.data.model.Printer365
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.data.model.Session
import vn.lordarel.cashiers.data.model.Settings
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashiers.print.imin.IminPrintManager
import vn.lordarel.cashiers.ui.custom.listener.NumberTextWatcher
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherTempSize
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * Dependencies are injected in onActivityCreated, which runs after onCreatePreferences has already
 * loaded the XML, so rootActivity and the injected fields are usable only from onActivityCreated
 * on; initData in onStart relies on that order.
 */
class SettingFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener, SettingContract.View {


    /**
     * Set from activity in onActivityCreated. Its activity component performs the injection and
     * its dialog helpers host many of the prompts here, so code that runs before onActivityCreated
     * must not touch it.
     */
    lateinit var rootActivity: MainActivity


    companion object {
        /**
         * Shared by mPermissionIntent and the filter usbReceiver is registered with, so a
         * permission result sent through that intent reaches usbReceiver.
         */
        const val ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION"
        /**
         * Prompt selectors for showInputDialog; onPreferenceTreeClick passes TYPE_SYNC_GATEWAY
         * when the sync gateway address row is tapped.
         */
        const val TYPE_PRINT = 10
        const val TYPE_SYNC_GATEWAY = 11
        /**
         * Request code for the enable-Bluetooth activity started in enableBluetoothIntent and
         * checked again in onActivityResult to resume device selection.
         */
        const val REQUEST_ENABLE_BLUETOOTH = 172
    }


    /**
     * Attached to this view in onActivityCreated and detached in onDestroy.
     */
    @Inject
    lateinit var presenter: SettingPresenter

    /**
     * Lists connected USB devices for showChooseUSBDevices.
     */
    @Inject
    lateinit var usbHelper: USBHelper

    /**
     * Reports paired Bluetooth devices, or the states that block listing them, through the
     * callbacks given in showChooseBluetoothDevices.
     */
    @Inject
    lateinit var bluetoothHelper: BluetoothHelper


    /**
     * Main store for the printer slots, the session settings and the single-value options read and
     * written on this screen.
     */
    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    /**
     * Decides which of the three screen-type layouts initData applies, and stores the sync gateway
     * address.
     */
    @Inject
    lateinit var dataManager: DataManager
    /**
     * Built in onActivityCreated for USB permission requests. The broadcast is limited to this
     * package and carries ACTION_USB_PERMISSION, so a reply sent through it lands in usbReceiver.
     */
    lateinit var mPermissionIntent: PendingIntent
    /**
     * Preference whose printer choice is waiting on a later answer. enableBluetoothIntent sets it
     * before leaving for the system Bluetooth prompt, and usbReceiver and onActivityResult read
     * it. It is not cleared after use, so a later answer applies to the last preference stored.
     */
    var currentPreferenceIntent: Preference? = null
    /**
     * True only while a failed stock-control update writes the old value back. The change event
     * triggered by that write is then skipped instead of being sent to the server again.
     */
    private var isRevertingFeature = false

    /**
     * These rows are looked up by key on first access, which has to come after onCreatePreferences
     * has loaded R.xml.preferences. Later accesses reuse the same object, so visibility and
     * summary changes stick to the shown rows.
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

    // Print type values; Imin devices use their own list
    private val mValueTypePrint: Array<String> by lazy {
        // Index order follows getIndexTypePrint: 0 no print, 1 local, 2 LAN, 3 Bluetooth, 4 USB.
        // initDataPrintType reads its labels by that index.
        if (IminPrintManager.getInstance().isIminDevice){
            resources.getStringArray(R.array.print_imin_type_value)
        }else {
            resources.getStringArray(R.array.print_type_value)
        }
    }
    /**
     * Labels for the label-printer slot, indexed as getIndexTypePrintTemp returns: 0 no print, 1
     * LAN, 2 USB.
     */
    private val mValueTempTypePrint: Array<String> by lazy {
        resources.getStringArray(R.array.print_temp_type_value)
    }


    /**
     * Its summary is built by initDataPrintTempType rather than initDataPrintType, because this
     * slot uses the three-option list.
     */
    private val mPrintTemp: Preference by lazy {
        findPreference("pref_print_type_temp")
    }

    /**
     * Shows the stored currency text directly; showCurrencyUnit updates both the stored value and
     * this summary.
     */
    private val mCurrencyUnit: Preference by lazy {
        findPreference("pref_currency_unit")
    }

    /**
     * This row and the next two are shown only to admins and enabled only while the application
     * reports it is online (see initData). Their changes are pushed to the server in
     * onSharedPreferenceChanged.
     */
    private val mAllowPrintPreview: Preference by lazy {
        findPreference("pref_print_allow_print_preview")
    }

    private val mStockControlWhenSelling: Preference by lazy {
        findPreference("pref_stock_control_when_selling")
    }

    private val mAllowChangePrice: Preference by lazy {
        findPreference("pref_allow_change_price")
    }

    /**
     * Its summary shows preferencesHelper.cardNumberCount through numberFormat. The row is visible
     * only in the first of the three screen-type layouts.
     */
    private val mCardNumberCount: Preference by lazy {
        findPreference("pref_card_number_count")
    }

    /**
     * Visibility is driven by showPrintCook, together with the kitchen and bartender printer rows.
     */
    private val mPrintKitchenAfterSave: Preference by lazy {
        findPreference("pref_print_kitchen_after_save")
    }

    /**
     * initData declares a local with the same name, so that local, not this property, is the value
     * those layouts change.
     */
    private val useTwoScreen: Preference by lazy {
        findPreference("pref_use_two_screen")
    }

    /**
     * Tapping it opens showVideoQuality, which writes the chosen stream's quality label into this
     * summary.
     */
    private val videoQuality: Preference by lazy {
        findPreference("pref_video_quality")
    }



    /**
     * initData builds this summary from a string resource, pointToValue and the currency unit. A
     * save in showChoosePointRedeem replaces it with the entered text.
     */
    val mPointRedeem: Preference by lazy {
        findPreference("pref_point_redeem")
    }

    /**
     * initData builds this summary from valueToPoint, the currency unit and a string resource. A
     * save in showChoosePointCalculation replaces it with the entered text.
     */
    val mPointCalculation: Preference by lazy {
        findPreference("pref_point_calculation")
    }

    /**
     * Shows the session VAT rate followed by a percent sign. showVatSetting stores changes but
     * does not touch this summary, so the row shows the new rate only after the next initData.
     */
    val mVAT: Preference by lazy {
        findPreference("pref_vat")
    }


    /**
     * Paper width in printer dots carried across the asynchronous Bluetooth and USB steps. The
     * default 385 displays as 58mm through convertFromDpiTomm (385 × 0.12571429 + 9.6 = 58.0).
     * enableBluetoothIntent overwrites it with the size it is given.
     */
    var mCurrentSize: Int = 385

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.rootActivity = activity as MainActivity
        // Injection has to finish before attachView and before initData in onStart reads the
        // helpers.
        rootActivity.activityComponent.inject(this)

        presenter.attachView(this)


        mPermissionIntent = PendingIntent.getBroadcast(activity, 0,
                Intent(ACTION_USB_PERMISSION).setPackage(rootActivity.packageName), 0)
        // The receiver is registered on the hosting activity here and unregistered from that
        // activity in onDestroy, so it lives exactly as long as this fragment instance.
        val filter = IntentFilter(ACTION_USB_PERMISSION)


        (activity as MainActivity).registerReceiver(usbReceiver, filter)
    }


    /**
     * Finishes a USB printer choice once the user answers the permission prompt. A refusal, a
     * missing device extra, or a device that has been unplugged in the meantime leaves the
     * settings untouched. Otherwise the parked preference and mCurrentSize go to
     * handlerChooseTypeUSBPrint.
     */
    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (ACTION_USB_PERMISSION == action) {
                // Locks on the receiver object itself, so two permission broadcasts are handled
                // one after the other.
                synchronized(this) {
                    val device: UsbDevice? = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)

                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        val preference = currentPreferenceIntent
                        // currentPreferenceIntent is copied to a local first, so the null check
                        // and the handler call see the same value.
                        if (preference != null && device != null && hasUsbPermission(context, device)) {
                            handlerChooseTypeUSBPrint(preference, device, mCurrentSize)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false when the USB service is missing, when no attached device has the same
     * deviceName (the device was unplugged), or when UsbManager reports no permission for it.
     * Devices are matched by name, not by object identity.
     */
    private fun hasUsbPermission(context: Context, device: UsbDevice): Boolean {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as? UsbManager ?: return false
        return usbManager.deviceList.values.any { it.deviceName == device.deviceName } &&
                usbManager.hasPermission(device)
    }

    /**
     * Runs during the fragment's creation, before injection in onActivityCreated, so only
     * framework calls are made here.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Set before inflating so the rows read and write this named file. onResume registers the
        // change listener on the same file through preferenceScreen.sharedPreferences.
        preferenceManager.sharedPreferencesName = "android_boilerplate_pref_file"
        addPreferencesFromResource(R.xml.preferences)
        // With readAgain false, the XML defaults are applied only the first time, so values the
        // user has already changed are not reset.
        PreferenceManager.setDefaultValues(context, R.xml.preferences, false)

    }


    /**
     * initData runs on every start, so summaries and visibility are rebuilt after returning from
     * the activities opened from this screen.
     */
    override fun onStart() {
        super.onStart()
        initData()
    }



    /**
     * Rebuilds visibility, enabled state and summaries from the stored settings. It writes no
     * settings; it only updates the rows and, when offline, shows a message.
     */
    override fun initData() {
        val payQrCode = findPreference<Preference>("pref_setting_pay_qr_code")
        val notification = findPreference<Preference>("pref_notifications")
        val syncGatewayCategory = findPreference<Preference>("pref_sync_gateway")
        findPreference<Preference>("pref_print_information")
        findPreference<Preference>("pref_print_html")
        findPreference<Preference>("pref_print_kitchen_after_save")
        val autoPrintCook = findPreference<Preference>("pref_auto_print_cook")
        val printAfterPay = findPreference<Preference>("pref_print_after_pay")
        val openCashBoxAfterPay = findPreference<Preference>("pref_open_cash_box_after_pay")
        val openPrintTempFirstPay = findPreference<Preference>("pref_print_temp_first_pay")
        val printTwoForInvoice = findPreference<Preference>("pref_print_two_for_invoice")
        val printTwoForCook = findPreference<Preference>("pref_print_two_for_cook")
        val printTypeCashier = findPreference<Preference>("pref_print_type_cashier")
        val useTwoScreen = findPreference<Preference>("pref_use_two_screen")
        val showNavigationBar = findPreference<Preference>("pref_show_navigation_bar")
        val allowChangeNameProduct = findPreference<Preference>("pref_allow_change_name_product")
        val receiveMessage = findPreference<Preference>("pref_receive_message_from_server")
        val rewardPoint = findPreference<Preference>("pref_reward_point")
        val categoriesDirection = findPreference<Preference>("pref_categories_direction")
        val printCookSeparateMenu = findPreference<Preference>("pref_print_cook_separate_menu")

        // rootActivity.handlerMultiUIwh960 picks which callback runs: the first shows the
        // categories direction row, the second hides it.
        rootActivity.handlerMultiUIwh960({
            categoriesDirection.isVisible = true
        }, {
            categoriesDirection.isVisible = false
        })

        // Three visibility layouts are handed to handlerTypeScreen, which chooses among them. The
        // second hides the sales options, shows the sync gateway category and retitles the cashier
        // printer. The first and third differ in the auto cook print, first-payment temp print,
        // card count and separate-menu rows. A row a layout does not set keeps its previous
        // visibility; for example, the first layout never touches receiveMessage or rewardPoint.
        dataManager.handlerTypeScreen({
            notification.isVisible = true
            syncGatewayCategory.isVisible = false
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
            setShowVideoQuality(preferencesHelper.useTwoScreen)
            // Kitchen and bartender printer rows appear only when dataManager reports a restaurant
            // screen.
            showPrintCook(dataManager.isScreenRestaurant())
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
            // This layout always hides every kitchen and bartender printer row and the
            // print-after-save switch.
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
            showPrintCook(dataManager.isScreenRestaurant())
            printCookSeparateMenu.isVisible = false
        })

        // Ẩn đi nếu không phải phiên bản trễn android 4.4 (19)
        if (Build.VERSION.SDK_INT < 19) {
            // Hidden below API 19; on newer versions the row keeps the visibility the XML gives
            // it.
            showNavigationBar.isVisible = false
        }

        // These three options follow the session's current user: they are shown only to an admin.
        // The block below enables them only while online, and shows a check-internet message on
        // each start while offline.
        val isAdmin: Boolean = preferencesHelper.sessionSetting.currentUser.isAdmin
        mAllowPrintPreview.isVisible = isAdmin
        mStockControlWhenSelling.isVisible = isAdmin
        mAllowChangePrice.isVisible = isAdmin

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
        // Each slot's summary is rebuilt from its stored Printer, so summaries written by the
        // handlers after a change are replaced by this format on the next start.
        mPrintWifiPref.summary = initDataPrintType(printer.cashier)
        mPrintCookPrefA.summary = initDataPrintType(printer.kitchenA)
        mPrintCookPrefB.summary = initDataPrintType(printer.kitchenB)
        mPrintCookPrefC.summary = initDataPrintType(printer.kitchenC)
        mPrintCookPrefD.summary = initDataPrintType(printer.kitchenD)
        mPrintMixingDeskPrefA.summary = initDataPrintType(printer.bartenderA)
        mPrintMixingDeskPrefB.summary = initDataPrintType(printer.bartenderB)
        mPrintMixingDeskPrefC.summary = initDataPrintType(printer.bartenderC)
        mPrintMixingDeskPrefD.summary = initDataPrintType(printer.bartenderD)
        mPrintTemp.summary = initDataPrintTempType(printer.temp)
        // The count comes from preferencesHelper.cardNumberCount; onPreferenceTreeClick updates
        // both the stored count and this summary when a new number is entered.
        mCardNumberCount.summary = numberFormat(preferencesHelper.cardNumberCount)

        // ***** (Cài đặt tiền tệ && VAT && Khách hàng thân thiết) *****
        mCurrencyUnit.summary = preferencesHelper.currencyUnit
        val currencyUnit = preferencesHelper.currencyUnit
        val getSetting = preferencesHelper.sessionSetting.settings
        // The point rows join the numberFormat of a rate, the currency unit read just above, and a
        // fixed string resource in a set order.
        mVAT.summary = "${numberFormat(getSetting.vat)}%"
        mPointCalculation.summary = "${numberFormat(getSetting.valueToPoint)} $currencyUnit ${resources.getString(R.string.quy_doi_thanh_1_diem)}"
        mPointRedeem.summary = "${resources.getString(R.string.su_dung_1_diem)} ${numberFormat(getSetting.pointToValue)} $currencyUnit"
    }


    /**
     * Toggles all eight kitchen and bartender printer rows and the print-after-save switch
     * together, so they always share one visibility.
     */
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
     * Builds the summary for a general printer slot from three parts: the type label from
     * mValueTypePrint, the paper width converted from dots, and the stored value, which goes in
     * parentheses for LAN and after a # for Bluetooth and USB. An unknown id is labelled as a
     * local printer, matching getIndexTypePrint. Example: a LAN slot with size 560 gives the index
     * 2 label, ", size: 80mm", then the stored address on a second line.
     */
    override fun initDataPrintType(printer: Printer): String {
        var value = ""
        val sizePrinter = convertFromDpiTomm( printer.size)
        when (printer.id) {
            PrintType.NO_PRINT.value -> {
                value = mValueTypePrint[0]
            }
            PrintType.LOCAL_PRINT.value -> {
                value = mValueTypePrint[1] + ", size: $sizePrinter"
            }
            PrintType.LAN_PRINT.value -> {
                value = mValueTypePrint[2] +  ", size: $sizePrinter"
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
     * Unlike initDataPrintType, the size is shown exactly as stored, so a combined value such as
     * 5030 appears as 5030. Local and Bluetooth ids have no branch here and fall into else, which
     * shows the no-print label.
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
     * Maps a stored printer id to the radio index used by showChooseTypePrint and to the label
     * index in mValueTypePrint. Unknown ids map to 1, the local printer, just as initDataPrintType
     * labels them.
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
     * Mapping for the label-printer dialog. Any id other than LAN or USB, including local and
     * Bluetooth, selects 0, no printing.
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
     * Every handled key returns true, so the framework does no further work for that row;
     * unhandled keys go to the superclass. Printer rows open the type dialog with the radio
     * preselected from the slot's current Printer.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Read once per click, only to preselect the dialog. The handlers fetch their own copy
        // again when they save.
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
                goToCashierSettingActivity()
                return true
            }
            "pref_card_number_count" -> {
                // The summary and stored count change only for numeric input, because
                // showInputCardNumberCount drops anything toIntOrNull cannot parse.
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
                // rootActivity is lateinit and set in onActivityCreated; this branch and the next
                // check that it is set before navigating.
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
                // Uses the temp index mapping, so only none, LAN and USB can be preselected.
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
                // Only a changed address is stored through dataManager and shown as the summary;
                // entering the same text again writes nothing.
                showInputDialog(preference,titleDialog,TYPE_SYNC_GATEWAY, oldIP){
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

    /**
     * Xử lý lựa chọn của người dùng
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only changes made while the fragment is resumed arrive here, because the listener is
        // registered in onResume and removed in onPause. Keys not listed are ignored.
        when (key) {
            "pref_stock_control_when_selling" -> {
                // Skips the event caused by the revert below; the flag is set and cleared around
                // that single write.
                if (isRevertingFeature) return
                val stockControlWhenSelling = preferencesHelper.stockControlWhenSelling
                // Gửi notify QRCode
                val data = SendInformationQRCode(
                    key = "StockControlWhenSelling",
                    value = stockControlWhenSelling
                )
                // The server call is sent after the preference is already saved; a failed update
                // reverts it locally without sending the reverted value.
                rootActivity.presenter.updateSingleFeatureConfiguration(
                    data,
                    { isSuccess ->
                        if (!isSuccess) {
                            isRevertingFeature = true
                            preferencesHelper.stockControlWhenSelling = !stockControlWhenSelling
                            isRevertingFeature = false
                        }
                    }
                )
            }
            "pref_show_navigation_bar" -> {
                // Cập nhật lại navigation bar
                var showing = preferencesHelper.showNavigationBar
                // Does nothing when the fragment is detached. Otherwise the application flag is
                // stored and the activity's system bars are shown or hidden at once, which needs
                // the activity to be a BaseActivity.
                activity?.let {
                    (it.application as CashierApplication).setShowNavigationBar(showing)
                    if (showing) (it as BaseActivity).showSystemUI()
                    else (it as BaseActivity).hideSystemUI()
                }
            }
            "pref_print_kitchen_after_save" -> {
                // Gửi notify QRCode
                val printKitchen = preferencesHelper.printKitchenAfterSave
                val data = SendInformationQRCode(
                    key = "PrintKitchenAfterSave",
                    value = printKitchen
                )
                // Same pattern as stock control: the new value is already saved locally, and a
                // failed server update writes the opposite value back through preferencesHelper.
                rootActivity.presenter.updateSingleFeatureConfiguration(
                    data,
                    { isSuccess ->
                        if (!isSuccess) preferencesHelper.printKitchenAfterSave = !printKitchen
                    }
                )
            }
            "pref_print_allow_print_preview" -> {
                // Gửi notify QRCode
                val printPreview = preferencesHelper.allowPrintPreview
                val data = SendInformationQRCode(
                    key = "AllowPrintPreview",
                    value = printPreview
                )
                // A failed update restores the previous preview setting locally.
                rootActivity.presenter.updateSingleFeatureConfiguration(
                    data,
                    { isSuccess ->
                        if (!isSuccess) preferencesHelper.allowPrintPreview = !printPreview
                    }
                )
            }
            "pref_allow_change_price" -> {
                // Gửi notify QRCode
                val allowChange = preferencesHelper.allowChangePrice
                val data = SendInformationQRCode(
                    key = "AllowChangePrice",
                    value = allowChange
                )
                // A failed update restores the previous price-change setting locally.
                rootActivity.presenter.updateSingleFeatureConfiguration(
                    data,
                    { isSuccess ->
                        if (!isSuccess) preferencesHelper.allowChangePrice = !allowChange
                    }
                )
            }
            "pref_receive_data_from_other_cashiers" -> {
                // The new value goes to the application through setReceiveSignalR as soon as the
                // switch changes.
                var receiveData = preferencesHelper.receiveDataFromOtherCashier
                activity?.let { (it.application as CashierApplication).setReceiveSignalR(receiveData) }
            }
            "pref_use_two_screen" -> {
                // Passes the new value to setShowVideoQuality, but only while the fragment is
                // attached to an activity.
                var useTwoScreen = preferencesHelper.useTwoScreen
                activity?.let {
                    setShowVideoQuality(useTwoScreen)
                }
            }
        }

    }

    /**
     * Registered here and removed in onPause, so edits that land while the screen is paused,
     * including late reverts, never reach onSharedPreferenceChanged.
     */
    override fun onResume() {
        super.onResume()
        preferenceScreen.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        preferenceScreen.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Unregisters the receiver from the same activity it was registered on in onActivityCreated,
     * then detaches the presenter before the superclass tears the fragment down.
     */
    override fun onDestroy() {
        (activity as MainActivity).unregisterReceiver(usbReceiver)
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Hiển thị hộp thoại nhập địa chỉ IP
     *
     * @param title      Chuỗi hiển thị tiêu đề hộp thoại
     * @param type       Loại thiết bị: máy in hoặc máy thu ngân
     * @param action     Hành động được gọi sau khi nhập địa chỉ IP
     */
    override fun showInputDialog(
        preference: Preference,
        title: String,
        type: Int,
        ip: String,
        action: (String) -> (Unit)
    ) {
        // TYPE_PRINT and any unknown type show the printer prompt; only TYPE_SYNC_GATEWAY shows the
        // cashier prompt.
        val content: String = when (type) {
            TYPE_PRINT -> {
                getString(R.string.nhap_dia_chi_ip_may_in)
            }
            TYPE_SYNC_GATEWAY -> {
                getString(R.string.nhap_dia_chi_ip_may_thu_ngan)
            }
            else -> {
                getString(R.string.nhap_dia_chi_ip_may_in)
            }
        }

        (activity as MainActivity).showDialogInput(
            InputType.TYPE_CLASS_PHONE, title, content,
            getString(R.string.dia_chi_Ip),
            preferencesHelper.getIpDefault(),
            getString(R.string.dong_y), { value -> action(value) })
    }


    /**
     * Opens the printer-type dialog for one slot with the radio matching index pre-checked.
     * chooseType follows the radio clicks and decides on Apply which handler or device picker
     * runs. Every type except no-print needs a paper width; an empty field gets an error and keeps
     * the dialog open.
     */
    override fun showChooseTypePrint(preference: Preference, index: Int, title: String) {
        val dialog = (activity as BaseActivity).getBottomOrDialog().customView(R.layout.dialog_printer_cashier, noVerticalPadding = true).cornerRadius(16f)
        val btnClose = dialog.findViewById<View>(com.vnpt.posio365.R.id.btn_Close_Dialog) as ImageButton
        btnClose.setOnClickListener { dialog.dismiss() }
        val tvTitlePrint = dialog.findViewById<TextView>(R.id.tv_TitlePrint)
        val btnApply = dialog.findViewById<Button>(com.vnpt.posio365.R.id.btn_Apply)
        val cbNotPrint = dialog.findViewById<RadioButton>(R.id.cbx_NotPrint)
        val cbPrintLocal = dialog.findViewById<RadioButton>(R.id.cbx_PrintLocal)
        // On Imin devices the local option is relabelled, and the applied summary uses in_imin
        // instead of in_sunmi.
        if (IminPrintManager.getInstance().isIminDevice()) {
            cbPrintLocal.text = getString(R.string.in_imin)
        }
        val cbPrintLAN = dialog.findViewById<RadioButton>(R.id.cbx_PrintLAN)
        val cbPrintBluetooth = dialog.findViewById<RadioButton>(R.id.cbx_PrintBluetooth)
        val cbPrintUSB = dialog.findViewById<RadioButton>(R.id.cbx_PrintUSB)
        val edtPaperSize = dialog.findViewById<EditText>(R.id.edt_PaperSize)
        val edtIpAddress = dialog.findViewById<EditText>(R.id.edt_IPAddress)
        val tvPaperSize = dialog.findViewById<TextView>(R.id.tv_PaperSize)
        val tvIpAddress = dialog.findViewById<TextView>(R.id.tv_IpAddress)
        // Print type currently selected in the dialog, updated by the radio buttons
        var chooseType = index
        tvTitlePrint.text = title
        val spnString: CharSequence = getText(R.string.chieu_rong_kho_giay)
        val spannable: Spannable = SpannableString(spnString)
        // Colours only the last character of the label red.
        spannable.setSpan(ForegroundColorSpan(Color.RED), spnString.length - 1, spnString.length, 0)
        tvPaperSize.text = spannable
        // The IP field starts with the default IP, not the address stored for this slot.
        edtIpAddress.setText(preferencesHelper.ipDefault)
        // The initial radio and field enablement mirror the click listeners below: paper width is
        // editable for every type except no-print, and the IP field only for LAN.
        when (index) {
            0 -> {
                cbNotPrint.isChecked = true
                setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, false)
                setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, false)
            }
            1 -> {
                cbPrintLocal.isChecked = true
                setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, true)
                setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, false)
            }
            2 -> {
                cbPrintLAN.isChecked = true
                setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, true)
                setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, true)
            }
            3 -> {
                cbPrintBluetooth.isChecked = true
                setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, true)
                setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, false)
            }
            4 -> {
                cbPrintUSB.isChecked = true
                setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, true)
                setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, false)
            }
        }
        cbNotPrint.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, false)
                setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, false)
                chooseType = 0
            }
        })
        cbPrintLocal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, true)
                setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, false)
                chooseType = 1 //inNoiBo
            }
        })
        cbPrintLAN.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, true)
                setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, true)
                chooseType = 2 //wifi
            }
        })
        cbPrintBluetooth.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, true)
                setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, false)
                chooseType = 3 //bluetooth
            }
        })
        cbPrintUSB.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, true)
                setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, false)
                chooseType = 4 //usb
            }
        })
        btnApply.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The width is converted to dots up front, and an empty field gives 0. Local and
                // USB receive this converted value. LAN and Bluetooth get the entered millimetres,
                // because handlerChooseTypeLANPrintV1 does its own conversion. Example: 80 entered
                // gives 560 for local or USB, and 80 for LAN.
                val size = (if(edtPaperSize.text?.toString()?.isNotBlank() == true) convertFrommmToDpi(edtPaperSize.text?.toString()!!.toInt()) else 0)
                when (chooseType) {
                    0 -> {
                        handlerChooseTypeNoPrint(preference, getString(R.string.khong_in))
                        dialog.dismiss()
                    }
                    1 -> {
                        if (edtPaperSize.text.isNullOrEmpty()) {
                            edtPaperSize.error = getString(R.string.linh_vuc_bat_buoc)
                        } else {
                            val summary = if (IminPrintManager.getInstance().isIminDevice()) {
                                getString(R.string.in_imin)
                            } else {
                                getString(R.string.in_sunmi)
                            }
                            handlerChooseTypeLocalPrint(preference,summary,size)
                            dialog.dismiss()
                        }
                    }
                    2 -> {
                        if (edtPaperSize.text.isNullOrEmpty()) {
                            edtPaperSize.error = getString(R.string.linh_vuc_bat_buoc)
                        } else {
                            handlerChooseTypeLANPrintV1(preference,getString(R.string.in_qua_mang_LAN),edtPaperSize.text.toString().toInt(),edtIpAddress.text.toString())//wifi
                            dialog.dismiss()
                        }
                    }
                    3 -> {
                        if (edtPaperSize.text.isNullOrEmpty()) {
                            edtPaperSize.error = getString(R.string.linh_vuc_bat_buoc)
                        } else {
                            // The dialog closes before the device list appears; the paired-device
                            // step then finishes the choice.
                            showChooseBluetoothDevices(preference,edtPaperSize.text.toString().toInt())//bluetooth
                            dialog.dismiss()
                        }
                    }
                    4 -> {
                        if (edtPaperSize.text.isNullOrEmpty()) {
                            edtPaperSize.error = getString(R.string.linh_vuc_bat_buoc)
                        } else {
                            showChooseUSBDevices(preference,size)//usb
                            dialog.dismiss()
                        }
                    }
                }
            }
        })
        (activity as MainActivity).setMaterialDialog(dialog)
        // The dialog is registered with the activity through setMaterialDialog before it is shown.
        dialog.show()
    }

    /**
     * Enables or disables the field and recolours the label and field together; a null view is
     * skipped.
     */
    fun setPrintInformationEditTextStyle(textView: TextView?, editText: EditText?, state: Boolean) {
        editText?.isEnabled = state
        if (state) {
            textView?.setTextColor(resources.getColor(R.color.greyish_brown))
            editText?.setTextColor(resources.getColor(R.color.greyish_brown))
        } else {
            textView?.setTextColor(resources.getColor(R.color.dark_gray))
            editText?.setTextColor(resources.getColor(R.color.dark_gray))
        }
    }


    /**
     * Label-printer variant of the type dialog with three choices. The IP and size block is hidden
     * for no-print, and the IP field is editable only for LAN.
     */
    override fun showChooseTypeTempPrint(preference: Preference, index : Int) {
        var chooseType = index
        val materialDialog = (activity as BaseActivity).getBottomOrDialog().customView(R.layout.dialog_choose_temp_print,null,false,true,false,false).cornerRadius(16f)
        materialDialog.findViewById<ImageButton>(com.vnpt.posio365.R.id.btn_Close_Dialog).setOnClickListener { materialDialog.dismiss() }
        val btnApply = materialDialog.findViewById<Button>(com.vnpt.posio365.R.id.btn_Apply)
        val cbxNotPrint = materialDialog.findViewById<RadioButton>(R.id.cbx_NotPrint)
        val cbxUSBPrint = materialDialog.findViewById<RadioButton>(R.id.cbx_USBPrint)
        val cbxPrintLAN = materialDialog.findViewById<RadioButton>(R.id.cbx_PrintLAN)
        val tvIpAddress = materialDialog.findViewById<TextView>(R.id.tv_IpAddress)
        val tvPaperSize = materialDialog.findViewById<TextView>(R.id.tv_PaperSize)
        val edtIpAddress = materialDialog.findViewById<EditText>(R.id.edt_IPAddress)
        val edtPaperSize = materialDialog.findViewById<EditText>(R.id.edt_PaperSize)
        // The formatting watcher is attached only while the size field has focus. It is removed
        // when focus leaves, and the soft keyboard is hidden at the same moment.
        var  tw : TextWatcherTempSize = TextWatcherTempSize(edtPaperSize, {})
        edtPaperSize.setOnFocusChangeListener { v, hasFocus ->
            val edt: EditText = v as EditText
            if (hasFocus){
                edt.addTextChangedListener(tw)
            }else{
                (activity as BaseActivity).hideSoftKeyboard()
                edt.removeTextChangedListener(tw)
            }
        }
        val linearLayoutIpPrint = materialDialog.findViewById<LinearLayout>(R.id.layout_PrintInformation)
        // Last character of the label (required marker) is shown in red
        val  text = resources.getText(R.string.kich_thuoc_kho_temp)
        val spanText = SpannableString(text);
        spanText.setSpan(ForegroundColorSpan(Color.RED), text.length -1, text.length, 0);
        tvPaperSize.text = spanText;
        edtIpAddress.setText(preferencesHelper.getIpDefault())
        when (index) {
            0 -> {
                cbxNotPrint.isChecked = true
                linearLayoutIpPrint.visibility = View.GONE
            }
            1 -> {
                cbxPrintLAN.isChecked = true;linearLayoutIpPrint.visibility = View.VISIBLE
                setPrintInformationEditTextStyle(tvIpAddress,edtIpAddress,true)
            }
            2 -> {
                cbxUSBPrint.isChecked = true
                linearLayoutIpPrint.visibility = View.VISIBLE
                setPrintInformationEditTextStyle(tvIpAddress,edtIpAddress,false)
            }
        }
        cbxNotPrint.setOnClickListener {
            linearLayoutIpPrint.visibility = View.GONE   ;   chooseType = 0
        }
        cbxPrintLAN.setOnClickListener {
            linearLayoutIpPrint.visibility = View.VISIBLE   ;   setPrintInformationEditTextStyle(tvIpAddress,edtIpAddress,true)   ;   chooseType = 1
        }
        cbxUSBPrint.setOnClickListener {
            linearLayoutIpPrint.visibility = View.VISIBLE   ;   setPrintInformationEditTextStyle(tvIpAddress,edtIpAddress,false)   ;   chooseType = 2
        }
        btnApply.setOnClickListener {
            when (chooseType) {
                0 -> {
                    handlerChooseTypeNoPrint(preference, getString(R.string.khong_in))
                    materialDialog.dismiss()
                }
                1 -> {
                    if (edtPaperSize.text.isNullOrEmpty()){
                        edtPaperSize.error = getString(R.string.linh_vuc_bat_buoc)
                    }else{
                        // The letter x is stripped before parsing, so "50x30" becomes 5030.
                        // Because 5030 is above 1000, handlerChooseTypeLANPrintV1 stores it as it
                        // is and shows it as 50x30mm.
                        handlerChooseTypeLANPrintV1(preference,getString(R.string.in_qua_mang_LAN),
                            edtPaperSize.text.toString().replace("x","").toInt(),edtIpAddress.text.toString())
                        materialDialog.dismiss()
                    }
                }
                2 -> {
                    if (edtPaperSize.text.isNullOrEmpty()){
                        edtPaperSize.error = getString(R.string.linh_vuc_bat_buoc)
                    }else{
                        // The same stripped number goes to the USB picker without millimetre
                        // conversion. handlerChooseTypeUSBPrint shows values above 3000 as
                        // entered, so 5030 appears as "size: 5030".
                        showChooseUSBDevices(preference, edtPaperSize.text.toString().replace("x","").toInt()) // cho no chon roi co thong tin sau
                        materialDialog.dismiss()
                    }
                }
            }
        }
        (activity as MainActivity).setMaterialDialog(materialDialog)
        materialDialog.show()
    }

    /**
     * size is passed on unchanged, so the caller decides whether it holds dots or a combined label
     * size.
     */
    override fun showChooseUSBDevices(preference: Preference, size: Int) {

        // First callback runs when no USB device is found, second lists the devices to choose from.
        usbHelper.getConnectDevice({
        (activity as MainActivity).showDialogBasic(R.string.nhac_nho, R.string.khong_tim_thay_thiet_bi_usb, true, R.string.dong_y, {})
        }, UsbDeviceListAction(this, size, preference))

    }

    /**
     * From API 21 the label is the manufacturer name followed by the device name in parentheses;
     * older versions have no manufacturerName and show only the device name.
     */
    override fun getTextFromUSBDevice(usbDevice: UsbDevice): String {

        return if (Build.VERSION.SDK_INT >= 21) {

            usbDevice.manufacturerName + "(" + usbDevice.deviceName + ")"

        } else {

            ""+ usbDevice.deviceName

        }
    }

    override fun showChooseBluetoothDevices(
        preference: Preference,
        size: Int
    ) {
        // The first callback starts enableBluetoothIntent, which comes back here through
        // onActivityResult once Bluetooth is on. The second shows a reminder dialog. The paired
        // list goes to PairedBluetoothDevicesCallback with the preference and size.
        bluetoothHelper.getPairedDevices(
            {
                /* khi bật bluetoooth */

                enableBluetoothIntent(preference, size)

            }, {
                (activity as MainActivity).showDialogBasic(R.string.nhac_nho, R.string.khong_tim_thay_bluetooth, true, R.string.dong_y, {})
            },
            PairedBluetoothDevicesCallback(this, preference, size)
        )
    }

    /**
     * Stores a LAN printer in the slot named by the preference key and rewrites its summary, but
     * only when the address or size differs from the slot's stored value; an unknown key changes
     * nothing. The incoming size is millimetres, or a combined label size above 1000. For example,
     * 80 becomes 560 dots shown as 80mm, while 5030 is stored as 5030 and shown as 50x30mm.
     */
    override fun handlerChooseTypeLANPrintV1(preference: Preference, summary: String, size: Int, ip: String) {
        // sizes above 1000 carry width and height as width * 100 + height
        val isWidthHeight = size > 1000
        val sizeDpi = if (isWidthHeight) size else convertFrommmToDpi(size)
        val sizeText = if (isWidthHeight) "${size/100}x${size%100}mm" else "${size}mm"
        val printer = Printer(
            PrintType.LAN_PRINT.value,
            size = sizeDpi
        )
        val printerSettings = preferencesHelper.getPrinterSetting()
        val summaryText = "$summary, size: $sizeText"
        // The summary puts the address after #; initData later rebuilds LAN summaries with the
        // address in parentheses.
        val callBack = { newIp: String ->
            preference.summary = "$summaryText\n#$newIp"
        }
        when(preference.key){
            "pref_print_type_cashier" -> {
                if(ip != printerSettings.cashier.value || size != printerSettings.cashier.size) {
                    // value is set only in the branch that saves, so the Printer built above has
                    // no address until then.
                    printer.value = ip
                    printerSettings.cashier = printer
                    preferencesHelper.putPrinterSetting(printerSettings)
                    callBack(ip)
                }
            }
            "pref_print_type_temp" -> {
                if(ip != printerSettings.temp.value || size != printerSettings.temp.size) {
                    printer.value = ip
                    printerSettings.temp = printer
                    preferencesHelper.putPrinterSetting(printerSettings)
                    callBack(ip)
                }
            }
            "pref_print_type_kitchen_a" -> {
                if(ip != printerSettings.kitchenA.value || size != printerSettings.kitchenA.size) {
                    printer.value = ip
                    printerSettings.kitchenA = printer
                    preferencesHelper.putPrinterSetting(printerSettings)
                    callBack(ip)
                }
            }
            "pref_print_type_kitchen_b" -> {
                if(ip != printerSettings.kitchenB.value || size != printerSettings.kitchenB.size) {
                    printer.value = ip
                    printerSettings.kitchenB = printer
                    preferencesHelper.putPrinterSetting(printerSettings)
                    callBack(ip)
                }
            }
            "pref_print_type_kitchen_c" -> {
                if(ip != printerSettings.kitchenC.value || size != printerSettings.kitchenC.size) {
                    printer.value = ip
                    printerSettings.kitchenC = printer
                    preferencesHelper.putPrinterSetting(printerSettings)
                    callBack(ip)
                }
            }
            "pref_print_type_kitchen_d" -> {
                if(ip != printerSettings.kitchenD.value || size != printerSettings.kitchenD.size) {
                    printer.value = ip
                    printerSettings.kitchenD = printer
                    preferencesHelper.putPrinterSetting(printerSettings)
                    callBack(ip)
                }
            }
            "pref_print_type_bartender_a" -> {
                if(ip != printerSettings.bartenderA.value || size != printerSettings.bartenderA.size) {
                    printer.value = ip
                    printerSettings.bartenderA = printer
                    preferencesHelper.putPrinterSetting(printerSettings)
                    callBack(ip)
                }
            }
            "pref_print_type_bartender_b" -> {
                if(ip != printerSettings.bartenderB.value || size != printerSettings.bartenderB.size) {
                    printer.value = ip
                    printerSettings.bartenderB = printer
                    preferencesHelper.putPrinterSetting(printerSettings)
                    callBack(ip)
                }
            }
            "pref_print_type_bartender_c" -> {
                if(ip != printerSettings.bartenderC.value || size != printerSettings.bartenderC.size) {
                    printer.value = ip
                    printerSettings.bartenderC = printer
                    preferencesHelper.putPrinterSetting(printerSettings)
                    callBack(ip)
                }
            }
            "pref_print_type_bartender_d" -> {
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
     * Always saves, with no change check. Sizes follow the same rule as
     * handlerChooseTypeLANPrintV1. The stored value is the device's hardware address, which the
     * summary shows after # below the device name. An unknown key still rewrites the unchanged
     * settings and the summary.
     */
    override fun handlerChooseTypeBluetoothPrintV1(preference: Preference, bluetoothDevice: BluetoothDevice, size : Int) {
        // sizes above 1000 carry width and height as width * 100 + height
        val isWidthHeight = size > 1000
        val sizeDpi = if (isWidthHeight) size else convertFrommmToDpi(size)
        val sizeText = if (isWidthHeight) "${size/100}x${size%100}mm" else "${size}mm"
        val printer = Printer(
            PrintType.BLUETOOTH_PRINT.value,
            bluetoothDevice.address,
            sizeDpi
        )
        val printerSettings = preferencesHelper.getPrinterSetting()
        val summaryText = bluetoothDevice.name + ", size: $sizeText"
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
        preference.summary = "$summaryText\n#${bluetoothDevice.address}"
    }

    /**
     * size arrives already in dots and is stored as it is; the summary converts it back, so 560
     * shows as 80mm. An unknown key saves the settings unchanged.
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

    /**
     * Replaces the slot with a Printer built from the no-print id alone, and shows the given text
     * as the summary.
     */
    override fun handlerChooseTypeNoPrint(preference: Preference, summary: String) {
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
        preference.summary = summary
    }


    /**
     * Stores the device name as the printer value, with size as given. The summary shows sizes
     * above 3000 unconverted and others through convertFromDpiTomm, and from Lollipop adds the
     * manufacturer after #. usbReceiver calls it with mCurrentSize once permission is granted.
     */
    override fun handlerChooseTypeUSBPrint(preference: Preference, usbDevice: UsbDevice, size: Int) {
        val value = PrintType.USB_PRINT.value
        val printer = Printer(value, usbDevice.deviceName, size)
        val printerSetting: Printer365 = preferencesHelper.printerSetting
        // Sizes above 3000 are label sizes and are shown as entered
        val s = "${usbDevice.deviceName}, size: ${if (size > 3000) size else convertFromDpiTomm(size)}"
        when (preference.key) {
            "pref_print_type_cashier" -> printerSetting.cashier = printer
            "pref_print_type_temp" -> printerSetting.temp = printer
            "pref_print_type_kitchen_a" -> printerSetting.kitchenA = printer
            "pref_print_type_kitchen_b" -> printerSetting.kitchenB = printer
            "pref_print_type_kitchen_c" -> printerSetting.kitchenC = printer
            "pref_print_type_kitchen_d" -> printerSetting.kitchenD = printer
            "pref_print_type_bartender_a" -> printerSetting.bartenderA = printer
            "pref_print_type_bartender_b" -> printerSetting.bartenderB = printer
            "pref_print_type_bartender_c" -> printerSetting.bartenderC = printer
            "pref_print_type_bartender_d" -> printerSetting.bartenderD = printer
        }
        preferencesHelper.putPrinterSetting(printerSetting)
        preference.summary = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) s + "\n#" + usbDevice.manufacturerName else s
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_ENABLE_BLUETOOTH is the same request code passed in enableBluetoothIntent; device
        // selection resumes only when the user actually turned Bluetooth on.
        if (requestCode == REQUEST_ENABLE_BLUETOOTH && resultCode == Activity.RESULT_OK) {
            // Reopens the paired-device step with the parked preference and size; a null
            // preference skips it.
            currentPreferenceIntent?.let {
                showChooseBluetoothDevices(it, mCurrentSize)
            }
        }
    }

    /**
     * Parks the preference and size before launching the system prompt, because the result arrives
     * later in onActivityResult carrying only the request code.
     */
    override fun enableBluetoothIntent(preference: Preference, size: Int) {
        mCurrentSize = size
        currentPreferenceIntent = preference
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH)
    }

    override fun showCurrencyUnit() {
        // The mapped index only decides which radio starts checked: 0 checks VND, and anything
        // else, including an empty unit, checks USD.
        val mCurrencyUnit = when(preferencesHelper.currencyUnit){
            "đ" -> 0
            "$" -> 1
            "" -> 2
            else -> {
                0
            }
        }
        val currencyUnit = (activity as BaseActivity).getBottomOrDialog()
                .customView(R.layout.dialog_change_currency)
                .cornerRadius(16f)

        val btnClose: ImageButton = currencyUnit.findViewById(com.vnpt.posio365.R.id.btn_Close_Dialog)
        val rdVND: RadioButton = currencyUnit.findViewById(R.id.rd_VND)
        val rdUSD: RadioButton = currencyUnit.findViewById(R.id.rd_USD)
        val btnApply: Button = currencyUnit.findViewById(com.vnpt.posio365.R.id.btn_Apply)
        // Starts as the stored unit and changes only when the VND radio flips. Applying without
        // touching the radios therefore saves the stored text again, even an empty one while USD
        // is shown checked.
        var newCurrencyUnit = preferencesHelper.currencyUnit
        when (mCurrencyUnit) {
            0 -> rdVND.isChecked = true
            else -> rdUSD.isChecked = true
        }
        btnClose.setOnClickListener { currencyUnit.dismiss() }
        rdVND.setOnCheckedChangeListener { _, isChecked ->
            newCurrencyUnit = if (isChecked) "đ" else "$"
        }
        btnApply.setOnClickListener {
            preferencesHelper.putCurrencyUnit(newCurrencyUnit)
            // this.mCurrencyUnit is the preference row, not the local index of the same name
            // above.
            val pref = this.mCurrencyUnit
            pref.summary = newCurrencyUnit
            currencyUnit.dismiss()
        }
        (activity as MainActivity).setMaterialDialog(currencyUnit)
        currencyUnit.show()
    }

    /**
     * The entry is read as millimetres and converted to dots, so 58 gives 393. The fallback 385
     * dots displays as 58mm. Any exception inside the try, including one thrown by doAction
     * itself, leads to the fallback call.
     */
    override fun showInputNumberSize(preference: Preference, text: String, doAction: (Int) -> Unit) {
        (activity as MainActivity).showDialogInput(InputType.TYPE_CLASS_NUMBER,
                getString(R.string.thong_tin_cua_hang),
                getString(R.string.nhap_chieu_rong_kho_giay),
                "58..80",
                null, getString(R.string.dong_y)) {
            val sizeInput = it
            try {
                doAction(convertFrommmToDpi(sizeInput.toInt()))
            } catch (exception: Exception) {
                // Fallback width in dots when the input is not a number
                doAction(385)
            }
        }
    }

    /**
     * The hint lists combined sizes such as 5030. Only text that toIntOrNull accepts reaches
     * doAction, unchanged and without conversion.
     */
    override fun showInputTempSize(preference: Preference, text: String, doAction: (Int) -> Unit) {
        val list = "3630, 4030, 5030, 5036, 5040, 5840"
        (activity as MainActivity).showDialogInput(InputType.TYPE_CLASS_NUMBER,
                getString(R.string.thong_tin_cua_hang),
                getString(R.string.nhap_kho_temp),
                list,
                null, getString(R.string.dong_y)) {
            it.toIntOrNull()?.let(doAction)
        }
    }

    /**
     * The 00~99 text is only a hint; any number that parses passes to doAction as it is, and other
     * text is ignored.
     */
    private fun showInputCardNumberCount(doAction: (Int) -> Unit) {
        val list = "00~99"
        (activity as MainActivity).showDialogInput(InputType.TYPE_CLASS_NUMBER,
                getString(R.string.cai_dat_the_cung),
                getString(R.string.nhap_so_luong_the),
                list,
                null,
                getString(R.string.dong_y)) {
            it.toIntOrNull()?.let(doAction)
        }
    }

    /**
     * Lists the session's adaptive streams that have a non-empty quality label as radio buttons
     * whose ids are their list indexes, so checkedRadioButtonId doubles as the list index on
     * Apply.
     */
    private fun showVideoQuality() {
        var session = preferencesHelper.sessionSetting
        val list = session.settings.adaptiveVideoStreams.filter {
            it.qualityLabel != ""
        }
        // Without any labelled stream a toast is shown and no dialog opens.
        if (list.isEmpty()) {
            rootActivity.showToast(R.string.khong_tim_thay_video, true, 4)
            return
        }

        val videoQuality = MaterialDialog(rootActivity)
                .customView(R.layout.popup_account_change, scrollable = true, noVerticalPadding = true)
                .cornerRadius(16f)

        val radioGroup: RadioGroup = videoQuality.findViewById(com.vnpt.posio365.R.id.radioGroup)
        val tvTitle = videoQuality.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = getString(R.string.chat_luong_video_man_hinh_phu)
        val btnCancel = videoQuality.findViewById<ImageButton>(R.id.btnCloseDialog)
        btnCancel.setOnClickListener { videoQuality.dismiss() }

        radioGroup.removeAllViews()
        var radioSettingId = -1
        list.forEachIndexed { index, item ->
            val mRadioButton: RadioButton = LayoutInflater.from(rootActivity).inflate(R.layout.radio_button_channel, null) as RadioButton
            mRadioButton.text = item.qualityLabel
            mRadioButton.id = index
            // Preselects the stream whose url equals the stored linkPresent. With no match,
            // radioSettingId stays -1 and check(-1) leaves the group with nothing checked.
            if (session.settings.linkPresent == item.url) {
                radioSettingId = index
            }
            radioGroup.addView(mRadioButton)
            val params = RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)
            params.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics).toInt()
            mRadioButton.layoutParams = params
        }

        radioGroup.check(radioSettingId)
        val btnApply = videoQuality.findViewById<Button>(R.id.btnApply)
        btnApply.setOnClickListener {
        // With nothing checked the index is -1, the lookup throws, and the catch clears
        // linkPresent; a null url is saved as an empty string. Either way the session is saved and
        // the dialog closed.
        try {
            val video: AdaptiveVideoStream = list[radioGroup.checkedRadioButtonId]
            session.settings.linkPresent = video.url ?: ""
            val pref = this.videoQuality
            pref.summary = video.qualityLabel
        } catch (exception: Exception) {
            session.settings.linkPresent = ""
        }
        preferencesHelper.putSessionSetting(session)
        videoQuality.dismiss()
    }
        rootActivity.setMaterialDialog(videoQuality)
        videoQuality.show()
}

// Printer dots to paper width in millimetres
private fun convertFromDpiTomm(input: Int): String {
    // Linear fit from dots to millimetres, rounded to whole millimetres: 560 gives 70.4 + 9.6 =
    // 80mm, and 385 gives 58mm.
    val result = input * 0.12571429 + 9.6
    return "${Math.round(result).toInt()}mm"
}

// Paper width in millimetres to printer dots
private fun convertFrommmToDpi(input: Int): Int {
    // Linear fit the other way, rounded to whole dots: 80 gives 608.70 − 48.70 = 560, and 58 gives
    // 392.61, rounded to 393.
    return Math.round(input * 7.60869565 - 48.69565217).toInt()
}

    /**
     * Edits the VAT options of the session settings in a bottom sheet or dialog. The two switches
     * save at once, while the rate saves on Apply. Rate entry and Apply are disabled while prices
     * include VAT.
     */
    private fun showVatSetting() {
        val infoSession = preferencesHelper.getSessionSetting()
        val infoSetting = infoSession.settings

        val bottomOrDialogDialog = activity.let {
            it as BaseActivity
            it.getBottomOrDialog(R.dimen.point_calculation_bottom_sheet)
        }.customView(R.layout.popup_vat_setting, noVerticalPadding = true)
        bottomOrDialogDialog.view.findViewById<ImageView>(com.vnpt.posio365.R.id.imgRemove).setOnClickListener {
            bottomOrDialogDialog.dismiss()
        }
        bottomOrDialogDialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btnClose).setOnClickListener {
            bottomOrDialogDialog.dismiss()
        }
        val btnApply = bottomOrDialogDialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btnApply)
        val edtValue = bottomOrDialogDialog.view.findViewById<EditText>(R.id.edtValue)
        val switchApplyVatForAllBill = bottomOrDialogDialog.view.findViewById<SwitchCompat>(R.id.switchApplyVatForAllBill)
        val switchPriceIncludeVAT = bottomOrDialogDialog.view.findViewById<SwitchCompat>(R.id.switchPriceIncludeVAT)
        switchApplyVatForAllBill.isChecked = infoSetting.applyVatForAllBill
        switchPriceIncludeVAT.isChecked = infoSetting.priceIncludeVAT
        edtValue.isEnabled = !infoSetting.priceIncludeVAT
        btnApply.isEnabled = !infoSetting.priceIncludeVAT
        // Turning the switch on asks for confirmation first. The positive button applies it. The
        // negative button sets the switch back to off, which fires this listener again with false
        // and runs the off branch. Turning it off applies at once.
        switchPriceIncludeVAT.setOnCheckedChangeListener { compoundButton, b ->

            if (b) {
                activity?.let {
                    val bottomOrDialog = it as BaseActivity
                    bottomOrDialog.let {
                        it.getBottomOrDialog(R.dimen.point_calculation_bottom_sheet).positiveButton(null, getString(R.string.bat_hien_thi_vat), { dialog ->
                            dialog.dismiss()
                            onPriceIncludeVATChecked(b, edtValue, btnApply, switchApplyVatForAllBill, switchPriceIncludeVAT, infoSetting, infoSession)
                        }).negativeButton(null, getString(R.string.dong_cap_nhat), { dialog ->
                            dialog.dismiss()
                            switchPriceIncludeVAT.isChecked = !b
                            edtValue.isEnabled = !b
                            btnApply.isEnabled = !b
                        }).show()
                    }
                }
            } else {
                onPriceIncludeVATChecked(b, edtValue, btnApply, switchApplyVatForAllBill, switchPriceIncludeVAT, infoSetting, infoSession)

            }
        }
        // Saves the whole session immediately on every toggle and shows a success toast.
        switchApplyVatForAllBill.setOnCheckedChangeListener { compoundButton, b ->
            infoSetting.applyVatForAllBill = b
            preferencesHelper.putSessionSetting(infoSession)
            rootActivity.showToast(resources.getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
        }

        edtValue.setText(numberFormat(infoSetting.vat))
        btnApply.setOnClickListener {


            // A parse failure lands in the empty catch; the finally block still closes the dialog,
            // and nothing is saved.
            try {
                // Commas are turned into dots in the field itself before parsing, so "7,5" is read
                // as 7.5; blank text counts as 0.
                edtValue.setText(edtValue.text.toString().replace(",", "."))
                val newDouble = edtValue.text.toString().let {
                    when {
                        it.trim().isEmpty() -> "0"
                        else -> it.replace(",", "")
                    }
                }.toDouble()
                // A rate above 100 clears the field and returns, but the finally block still
                // dismisses the dialog, so nothing is saved.
                if (newDouble > 100) {
                    edtValue?.text = null
                    return@setOnClickListener
                }
                infoSetting.vat = newDouble
                preferencesHelper.putSessionSetting(infoSession)
                rootActivity.showToast(getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
            } catch (e: Exception) {

            } finally {
                bottomOrDialogDialog.dismiss()
            }
        }

        (activity as BaseActivity).materialDialog = bottomOrDialogDialog
        (activity as BaseActivity).materialDialog?.show()
    }

    /**
     * Edits the value one point is worth. NumberTextWatcher hides the Apply button whenever the
     * field is blank and shows it again once text is entered.
     */
    private fun showChoosePointRedeem() {
        val infoSession = preferencesHelper.getSessionSetting()
        val infoSetting = infoSession.settings
        val bottomOrDialogDialog = activity.let {
            it as BaseActivity
            it.getBottomOrDialog(R.dimen.point_calculation_bottom_sheet)
        }.customView(R.layout.popup_point_redeem, noVerticalPadding = true)
        bottomOrDialogDialog.view.findViewById<ImageView>(com.vnpt.posio365.R.id.imgRemove).setOnClickListener {
            bottomOrDialogDialog.dismiss()
        }
        val btnApply = bottomOrDialogDialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btnApply)
        val edtValue = bottomOrDialogDialog.view.findViewById<EditText>(R.id.edtPointRedeem)
        edtValue.setText(numberFormat(infoSetting.pointToValue))

        val mTextWatcher = NumberTextWatcher(edtValue) { editable ->
            if (editable.trim().isNotEmpty()) {
                btnApply.visibility = View.VISIBLE
            } else {
                btnApply.visibility = View.GONE
            }
        }

        edtValue.addTextChangedListener(mTextWatcher)
        btnApply.setOnClickListener {

            try {
                // Grouping commas are removed before parsing, so "1,000" becomes 1000.0, stored as
                // a Float with the text "1000" beside it. The row summary is set to the field text
                // as typed, not to the combined form initData builds.
                val newDouble = edtValue.text.toString().let {
                    when {
                        it.trim().isEmpty() -> "0"
                        else -> it.replace(",", "")
                    }
                }.toDouble()
                infoSetting.pointToValue = newDouble.toFloat()
                infoSetting.pointToValueText = edtValue.text.toString().replace(",", "")

                preferencesHelper.putSessionSetting(infoSession)
                mPointRedeem?.summary = edtValue.text.toString()
                rootActivity.showToast(getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
            } catch (e: Exception) {
                // Failures are only logged; finally closes the dialog either way.
                Timber.e(e)
            } finally {
                bottomOrDialogDialog.dismiss()
            }
        }

        (activity as BaseActivity).materialDialog = bottomOrDialogDialog
        (activity as BaseActivity).materialDialog?.show()
    }

    /**
     * Edits how much spending earns one point, plus the two discount-exclusion switches. Unlike
     * the VAT sheet, the switches are copied into the settings only when Apply is pressed, just
     * before the number is parsed.
     */
    private fun showChoosePointCalculation() {
        val infoSession = preferencesHelper.getSessionSetting()
        val infoSetting = infoSession.settings
        val bottomOrDialogDialog = activity.let {
            it as BaseActivity
            it.getBottomOrDialog(R.dimen.point_calculation_bottom_sheet)
        }.customView(R.layout.popup_point_calculation, noVerticalPadding = true)
        bottomOrDialogDialog.view.findViewById<ImageView>(com.vnpt.posio365.R.id.imgRemove).setOnClickListener {
            bottomOrDialogDialog.dismiss()
        }
        val btnApply = bottomOrDialogDialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btnSave)
        val edtValue = bottomOrDialogDialog.view.findViewById<EditText>(R.id.edtPointCalculation)
        val switchExcludeOrderDiscount = bottomOrDialogDialog.view.findViewById<SwitchCompat>(R.id.switchExcludeOrderDiscount)
        val switchExcludeProductDiscount = bottomOrDialogDialog.view.findViewById<SwitchCompat>(R.id.switchExcludeProductDiscount)
        switchExcludeOrderDiscount.isChecked = infoSetting.excludeOrderDiscount
        switchExcludeProductDiscount.isChecked = infoSetting.excludeProductDiscount
        edtValue.setText(numberFormat(infoSetting.valueToPoint))
        val mTextWatcher = NumberTextWatcher(edtValue) { editable ->
            if (editable.trim().isNotEmpty()) {
                btnApply.visibility = View.VISIBLE
            } else {
                btnApply.visibility = View.GONE
            }
        }

        edtValue.addTextChangedListener(mTextWatcher)
        btnApply.setOnClickListener {
            try {
                infoSetting.excludeOrderDiscount = switchExcludeOrderDiscount.isChecked
                infoSetting.excludeProductDiscount = switchExcludeProductDiscount.isChecked
                // Blank text becomes 0 and commas are stripped, as in showChoosePointRedeem; the
                // text form without commas is stored next to the number.
                infoSetting.valueToPoint = edtValue.text.toString().let {
                    when {
                        it.trim().isEmpty() -> "0"
                        else -> it.replace(",", "")
                    }
                }.toDouble()
                infoSetting.valueToPointText = edtValue.text.toString().replace(",", "")
                preferencesHelper.putSessionSetting(infoSession)
                // Shows the field text as typed; initData rebuilds the combined summary on the
                // next start.
                mPointCalculation?.summary = edtValue.text.toString()
                rootActivity.showToast(getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
            } catch (e: Exception) {
                Timber.e(e)
            } finally {
                bottomOrDialogDialog.dismiss()
            }
        }

        (activity as BaseActivity).materialDialog = bottomOrDialogDialog
        (activity as BaseActivity).materialDialog?.show()
    }

    /**
     * Applies the price-includes-VAT switch: locks or unlocks the rate inputs and sends the new
     * value to the server.
     */
    private fun onPriceIncludeVATChecked(isChecked: Boolean, edtValue: EditText, btnApply: Button,
                                         switchApplyVatForAllBill: SwitchCompat, switchPriceIncludeVAT: SwitchCompat,
                                         setting: Settings, session: Session) {
        // A new listener is built on each call and invoked directly with the switch and the
        // requested state, so the logic runs once per change rather than being installed on the
        // switch.
        VatPriceIncludeCheckedListener(this, edtValue, btnApply, switchApplyVatForAllBill, switchPriceIncludeVAT, setting, session)
            .onCheckedChanged(switchPriceIncludeVAT, isChecked)
    }

    private fun setShowVideoQuality(show: Boolean) {}
}
