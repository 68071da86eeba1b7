/*
 * Drives the settings screen. It picks between a single-pane phone layout and a two-pane layout,
 * with overview fragments in layoutFragmentOverAll and detail fragments in layoutFragmentDetail,
 * and it is the view that SettingPresenter calls back into. Most of the code builds dialogs that
 * collect a printer type, paper size, IP address or device. It converts sizes between millimetres
 * and printer dots, writes the result into one slot of the Printer365 object held by
 * preferencesHelper, and then updates the preference summary. Bluetooth and USB selection leave
 * the activity, so the pending preference and size are parked in currentPreferenceIntent and
 * mCurrentSize until onActivityResult or usbReceiver resumes the flow. The USB permission receiver
 * is registered in createLayout and released in onDestroy, so those two calls must stay paired.
 */
package vn.lordarel.cashiers.ui.setting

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
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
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
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import javax.inject.Inject
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.BluetoothHelper
import vn.lordarel.cashiers.data.local.USBHelper
import vn.lordarel.cashiers.data.model.Banner
import vn.lordarel.cashiers.data.model.Printer
import vn.lordarel.cashiers.data.model.Printer365
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.data.model.SlideShow
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashiers.print.imin.IminPrintManager
import vn.lordarel.cashiers.ui.cashiersetting.CashierSettingActivity
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherTempSize
import vn.lordarel.cashiers.ui.edit.temp.TempActivity
import vn.lordarel.cashiers.ui.html.HtmlActivity
import vn.lordarel.cashiers.ui.setting.fragment.detail.FeatureConfigurationFragment
import vn.lordarel.cashiers.ui.setting.fragment.detail.NotificationFragment
import vn.lordarel.cashiers.ui.setting.fragment.detail.PrinterConnectionFragment
import vn.lordarel.cashiers.ui.setting.fragment.detail.PrinterSetupFragment
import vn.lordarel.cashiers.ui.setting.fragment.detail.SetupVnPayPaymentFragment
import vn.lordarel.cashiers.ui.setting.fragment.detail.SyncGatewayFragment
import vn.lordarel.cashiers.ui.setting.fragment.detail.SystemConfigurationFragment
import vn.lordarel.cashiers.ui.setting.fragment.overall.SettingForPhoneFragment
import vn.lordarel.cashiers.ui.setting.fragment.overall.SettingForTabletFragment
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * Acts both as the presenter's view and as a shared-preference change listener, so one instance
 * opens the settings dialogs and also reacts to values saved by the preference screens.
 */
class SettingActivity : BaseActivity(), SettingContract.View,
    SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * REQUEST_ENABLE_BLUETOOTH is compared only in onActivityResult, and the TYPE_ codes are
     * switched on only inside the two showInputDialog overloads, so the shared value 172 never
     * meets itself in one comparison.
     */
    companion object {
        const val REQUEST_ENABLE_BLUETOOTH = 172

        const val TYPE_MERCHANT_CODE = 172
        const val TYPE_MERCHANT_NAME = 189
        const val TYPE_MERCHANT_CATEGORY_CODE = 239
        /**
         * Boolean intent extra, read once in createVariableStart and exposed through
         * isCallBySupport.
         */
        const val BUNDLE_CALL_BY_SUPPORT_TEAM = "bundle_call_by_support_team"

        /**
         * TYPE_PRINT and TYPE_SYNC_GATEWAY choose the prompt of the IP-address dialog; any other
         * value falls back to the printer prompt.
         */
        const val TYPE_PRINT = 10
        const val TYPE_SYNC_GATEWAY = 11
        /**
         * The same action string builds mPermissionIntent and the receiver filter in createLayout;
         * if one changed without the other, usbReceiver would no longer see the permission result.
         */
        const val ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION"
    }

    /**
     * These three members are filled by activityComponent.inject in createLayout and must not be
     * touched before that call.
     */
    @Inject
    lateinit var presenter: SettingPresenter

    @Inject
    lateinit var usbHelper: USBHelper

    @Inject
    lateinit var bluetoothHelper: BluetoothHelper

    /**
     * The preference whose printer is being chosen while the flow waits on the Bluetooth enable
     * request or the USB permission prompt. It is read back by onActivityResult and usbReceiver,
     * and it stays null until first assigned; enableBluetoothIntent is the place in this class
     * that assigns it.
     */
    var currentPreferenceIntent: Preference? = null
    /**
     * True only when the launching intent carried BUNDLE_CALL_BY_SUPPORT_TEAM as true; a missing
     * extra or a null intent leaves it false.
     */
    private var callBySupport = false

    /**
     * Labels indexed in the print-type order used throughout the class (0 none, 1 local, 2 LAN, 3
     * Bluetooth, 4 USB), so either resource array needs at least five entries. Being lazy, the
     * device check runs only once, on first use.
     */
    private val mValueTypePrint: Array<String> by lazy {
        if (IminPrintManager.getInstance().isIminDevice()) {
            resources.getStringArray(R.array.print_imin_type_value)
        } else {
            resources.getStringArray(R.array.print_type_value)
        }
    }

    /**
     * Labels for the reduced template list, indexed 0 none, 1 LAN, 2 USB, to match
     * getIndexTypePrintTemp and initDataPrintTempType.
     */
    private val mValueTempTypePrint: Array<String> by lazy {
        resources.getStringArray(R.array.print_temp_type_value)
    }

    override fun createLayout() {
        // Injection comes first because attachView and the rest of the activity use the injected
        // members.
        activityComponent.inject(this)
        presenter.attachView(this)

        setContentView(R.layout.activity_setting)
        // The permission PendingIntent broadcasts ACTION_USB_PERMISSION back to this app.
        // usbReceiver, registered just below with a matching filter, picks up that broadcast.
        mPermissionIntent = PendingIntent.getBroadcast(
            this,
            0, Intent(ACTION_USB_PERMISSION), 0
        )
        val filter = IntentFilter(ACTION_USB_PERMISSION)
        registerReceiver(usbReceiver, filter)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // The support-team flag is read before goToSettingFragment shows the first fragment, so it
        // is already set when any fragment is created.
        intent?.let { intentData ->
            callBySupport =
                intentData.getBooleanExtra(BUNDLE_CALL_BY_SUPPORT_TEAM, false)
        }
        goToSettingFragment()
    }

    override fun createVariableView() {
        checkPermission("PrintTemplate")
        // The toolbar must be installed as the action bar before the home icon and the title are
        // set on it.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.thiet_lap))
    }

    override fun createVariableNormal() {}

    /**
     * Starts HtmlActivity with an empty bundle. The false flag is passed to goToActivity
     * unchanged, as in the two launchers below.
     */
    override fun goHtmlActivity() {
        val bundle = Bundle()
        val intent = Intent(this, HtmlActivity::class.java)
        intent.putExtras(bundle)
        goToActivity(this, intent, false)
    }

    override fun goTempActivity() {
        val bundle = Bundle()
        val intent = Intent(this, TempActivity::class.java)
        intent.putExtras(bundle)
        goToActivity(this, intent, false)
    }

    override fun goToCashierSettingActivity() {
        val bundle = Bundle()
        val intent = Intent(this, CashierSettingActivity::class.java)
        intent.putExtras(bundle)
        goToActivity(this, intent, false)
    }

    override fun goToSettingFragment() {
        // Hands both layouts to handlerMultiUIh960Default. defaultGoToSettingFragment adds the
        // tablet overview through displayFragment, and the lambda replaces layoutFragmentOverAll
        // with SettingForPhoneFragment. createVariableStart calls this method, so it decides the
        // first screen shown.
        handlerMultiUIh960Default(::defaultGoToSettingFragment) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.layoutFragmentOverAll, SettingForPhoneFragment()).commit()
        }
    }

    private fun defaultGoToSettingFragment() {
        val bundle = Bundle()
        // canonicalName is non-null for any named class, so the !! assertion holds for
        // SettingForTabletFragment.
        displayFragment(
            R.id.layoutFragmentOverAll,
            SettingForTabletFragment::class.java.canonicalName!!,
            bundle
        )
    }

    override fun goToSetupVnPayPaymentFragment(isPreferenceTreeClick: Boolean) {
        // The title changes only on narrow screens, where the new fragment takes the full width.
        if (!isW960Screen()) {
            setTitleActionBar(getString(R.string.thiet_lap_thanh_toan))
        }
        // A preference-tree click always swaps the whole overview container for the payment
        // fragment. Other callers get the width rule: on wide screens the payment fragment fills
        // layoutFragmentDetail, and on narrow screens the overview is reset to
        // SettingForPhoneFragment.
        if (isPreferenceTreeClick)
            supportFragmentManager.beginTransaction()
                .replace(R.id.layoutFragmentOverAll, SetupVnPayPaymentFragment())
                .commit()
        else
            supportFragmentManager.beginTransaction()
                .replace(
                    if (isW960Screen()) R.id.layoutFragmentDetail else R.id.layoutFragmentOverAll,
                    if (isW960Screen()) SetupVnPayPaymentFragment() else SettingForPhoneFragment()
                ).commit()
    }

    /**
     * From here through goToSystemConfigurationFragment, each detail fragment always goes into
     * layoutFragmentDetail without checking screen width.
     */
    override fun goToNotificationFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.layoutFragmentDetail, NotificationFragment())
            .commit()
    }

    /**
     * Uses the same width rule as the non-click branch of goToSetupVnPayPaymentFragment: the
     * detail pane on wide screens, or a reset to the phone overview otherwise.
     */
    override fun goToSyncGatewayFragment() {
        supportFragmentManager.beginTransaction()
            .replace(
                if (isW960Screen()) R.id.layoutFragmentDetail else R.id.layoutFragmentOverAll,
                if (isW960Screen()) SyncGatewayFragment() else SettingForPhoneFragment()
            ).commit()
    }

    override fun goToPrinterConnectionFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.layoutFragmentDetail, PrinterConnectionFragment())
            .commit()
    }

    override fun goToPrinterSetupFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.layoutFragmentDetail, PrinterSetupFragment())
            .commit()
    }

    override fun goToFeatureConfigurationFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.layoutFragmentDetail, FeatureConfigurationFragment())
            .commit()
    }

    override fun goToSystemConfigurationFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.layoutFragmentDetail, SystemConfigurationFragment())
            .commit()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only the keys listed below react; any other key, or a null key, is ignored. Values are
        // re-read through preferencesHelper rather than from the sharedPreferences argument, so
        // the helper must read the same store the change came from.
        key?.let {
            when (key) {
                "pref_show_navigation_bar" -> {
                    // The flag is pushed to the application object and is also applied to this
                    // activity's system bars at once.
                    val isShowNavigationBar = preferencesHelper.showNavigationBar
                    (this.application as CashierApplication).setShowNavigationBar(
                        isShowNavigationBar
                    )
                    if (isShowNavigationBar) {
                        this@SettingActivity.showSystemUI()
                    } else {
                        this@SettingActivity.hideSystemUI()
                    }
                }
                "pref_print_kitchen_after_save" -> {
                    val isPrintKitchenAfterSave = preferencesHelper.printKitchenAfterSave
                    // Each feature toggle sends its setting name and new value as a
                    // SendInformationQRCode, together with an updater built from the same value
                    // and this activity. The same pattern repeats below for
                    // StockControlWhenSelling, AllowPrintPreview and AllowChangePrice.
                    presenter.updateSingleFeatureConfiguration(
                        SendInformationQRCode(
                            "PrintKitchenAfterSave",
                            isPrintKitchenAfterSave
                        )
                    , PrintKitchenAfterSaveUpdater(isPrintKitchenAfterSave, this))
                }
                "pref_receive_data_from_other_cashiers" -> {
                    // Unlike the feature toggles, this setting is not sent to the presenter; it
                    // only switches SignalR reception on the application object.
                    val isReceiveDataFromOtherCashier =
                        preferencesHelper.receiveDataFromOtherCashier
                    (this.application as CashierApplication).setReceiveSignalR(
                        isReceiveDataFromOtherCashier
                    )
                }
                "pref_stock_control_when_selling" -> {
                    val isStockControlWhenSelling = preferencesHelper.stockControlWhenSelling
                    presenter.updateSingleFeatureConfiguration(
                        SendInformationQRCode(
                            "StockControlWhenSelling",
                            isStockControlWhenSelling
                        )
                    , StockControlWhenSellingUpdater(isStockControlWhenSelling, this))
                }
                "pref_print_allow_print_preview" -> {
                    val allowPrintPreview = preferencesHelper.allowPrintPreview
                    presenter.updateSingleFeatureConfiguration(
                        SendInformationQRCode(
                            "AllowPrintPreview",
                            allowPrintPreview
                        )
                    , AllowPrintPreviewUpdater(allowPrintPreview, this))
                }

                "pref_allow_change_price" -> {
                    val allowChangePrice = preferencesHelper.allowChangePrice
                    presenter.updateSingleFeatureConfiguration(
                        SendInformationQRCode(
                            "AllowChangePrice",
                            allowChangePrice
                        )
                    , AllowChangePriceUpdater(allowChangePrice, this))
                }
                "pref_use_two_screen" -> {
                    val useTwoScreen = preferencesHelper.useTwoScreen
                    showVideoQuality(useTwoScreen)
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregisters the receiver that createLayout registered, then detaches the presenter,
        // before the base teardown runs.
        unregisterReceiver(usbReceiver)
        presenter.detachView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home goes through the custom onBackPressed below. The method returns false for every
        // item, home included.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return false
    }

    /**
     * Builds the summary for a printer slot; sizes are stored in dots and shown in millimetres.
     * For example, id LAN_PRINT, size 560 and value ip give "<label 2>, size: 80mm" followed by
     * "(ip)" on a new line. Bluetooth and USB put # before the value instead, and unknown ids fall
     * back to the local label.
     */
    override fun initDataPrintType(printer: Printer): String {
        val _size = convertFromDpiTomm(printer.size)
        return when (printer.id) {
            PrintType.NO_PRINT.value -> mValueTypePrint[0]
            PrintType.LOCAL_PRINT.value -> mValueTypePrint[1] + ", size: " + _size
            PrintType.LAN_PRINT.value -> "${mValueTypePrint[2]}, size: $_size\n(${printer.value})"
            PrintType.BLUETOOTH_PRINT.value -> "${mValueTypePrint[3]}, size: $_size\n#${printer.value}"
            PrintType.USB_PRINT.value -> "${mValueTypePrint[4]}, size: $_size\n#${printer.value}"
            else -> mValueTypePrint[1] + ", size: " + _size
        }
    }

    override fun initDataPrintTempType(printer: Printer): String {
        // Template printers show the stored size as it is, with no millimetre conversion, because
        // template sizes such as 5030 are kept raw. Any id other than LAN or USB, LOCAL_PRINT and
        // BLUETOOTH_PRINT included, shows the none label.
        val _size = printer.size
        return when (printer.id) {
            PrintType.NO_PRINT.value -> mValueTempTypePrint[0]
            PrintType.LAN_PRINT.value -> "${mValueTempTypePrint[1]}, size: $_size\n(${printer.value})"
            PrintType.USB_PRINT.value -> "${mValueTempTypePrint[2]}, size: $_size\n#${printer.value}"
            else -> mValueTempTypePrint[0]
        }
    }

    /**
     * Gives the radio position for showChooseTypePrint. An unknown id selects local (1), matching
     * the fallback in initDataPrintType.
     */
    override fun getIndexTypePrint(printer: Printer): Int {
        return when (printer.id) {
            PrintType.NO_PRINT.value -> 0
            PrintType.LOCAL_PRINT.value -> 1
            PrintType.LAN_PRINT.value -> 2
            PrintType.BLUETOOTH_PRINT.value -> 3
            PrintType.USB_PRINT.value -> 4
            else -> 1
        }
    }

    /**
     * Gives the position in the template dialog; anything other than LAN or USB maps to 0, the
     * none option.
     */
    override fun getIndexTypePrintTemp(printer: Printer): Int {
        return when (printer.id) {
            PrintType.NO_PRINT.value -> 0
            PrintType.LAN_PRINT.value -> 1
            PrintType.USB_PRINT.value -> 2
            else -> 0
        }
    }

    override fun showInputDialog(
        preference: Preference,
        title: String,
        type: Int,
        ip: String,
        action: (String) -> Unit
    ) {
        var content = when (type) {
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
        val hint = getString(R.string.dia_chi_Ip)
        // The field is prefilled from preferencesHelper.ipDefault.
        val text = preferencesHelper.ipDefault
        val textPositive = getString(R.string.dong_y)
        showDialogInput(3, title, content, hint, text, textPositive, action)
    }

    /*
     noPrint = 0,
     localPrint = 1,
     lanPrint = 2,
     bluetoothPrint = 3,
     usbPrint = 4
     */
    override fun showChooseTypePrint(preference: Preference, index: Int, title: String) {
        // type starts at the caller's index and each radio click overwrites it, so Apply acts on
        // the last option tapped or, if none was tapped, on the preselected one.
        var type = index
        // customView inflates dialog_printer_cashier into the sheet or dialog that
        // getBottomOrDialog returns; every findViewById below depends on those ids existing in
        // that layout.
        val dialog =
            getBottomOrDialog().customView(
                R.layout.dialog_printer_cashier,
                null,
                false,
                true,
                false,
                false
            )
                .cornerRadius(16f)

        dialog.findViewById<ImageButton>(R.id.btn_Close_Dialog).setOnClickListener {
            dialog.dismiss()
        }

        val _tvTitlePrint = dialog.findViewById<TextView>(R.id.tv_TitlePrint)
        val _btnApply = dialog.findViewById<Button>(R.id.btn_Apply)

        val _notPrint = dialog.findViewById<RadioButton>(R.id.cbx_NotPrint)
        val _printLocal = dialog.findViewById<RadioButton>(R.id.cbx_PrintLocal)
        // When IminPrintManager recognises the device, the local option uses the in_imin label,
        // which matches the label that Apply later passes to handlerChooseTypeLocalPrint.
        if (IminPrintManager.getInstance().isIminDevice()) {
            _printLocal.text = getString(R.string.in_imin)
        }
        val _printLAN = dialog.findViewById<RadioButton>(R.id.cbx_PrintLAN)
        val _printBluetooth = dialog.findViewById<RadioButton>(R.id.cbx_PrintBluetooth)
        val _printUSB = dialog.findViewById<RadioButton>(R.id.cbx_PrintUSB)

        val _edtPaperSize = dialog.findViewById<EditText>(R.id.edt_PaperSize)
        val _edtIPAddress = dialog.findViewById<EditText>(R.id.edt_IPAddress)

        val _tvPaperSize = dialog.findViewById<TextView>(R.id.tv_PaperSize)
        val _tvIpAddress = dialog.findViewById<TextView>(R.id.tv_IpAddress)
        _tvTitlePrint.text = title

        // Colours only the final character of the label red, since the span runs from length - 1
        // to length.
        val spannable = SpannableString(getText(R.string.chieu_rong_kho_giay))
        spannable.setSpan(
            ForegroundColorSpan(Color.RED),
            getText(R.string.chieu_rong_kho_giay).length - 1,
            getText(R.string.chieu_rong_kho_giay).length,
            0
        )

        _tvPaperSize.text = spannable

        // The IP field is prefilled with the default address whatever the current type, so
        // switching to LAN starts from that value.
        _edtIPAddress.setText(preferencesHelper.ipDefault)


        //NO_PRINT = 0 | LOCAL_PRINT = 1 | LAN_PRINT = 2 | BLUETOOTH_PRINT = 3 | USB_PRINT = 4
        when (index) {
            // Preselection mirrors the click listeners below: paper size is editable for every
            // printing type, and the IP field only for LAN.
            0 -> {
                _notPrint.isChecked = true
                setPrintInformationEditTextStyle(
                    _tvPaperSize,
                    _edtPaperSize, false
                )

                setPrintInformationEditTextStyle(
                    _tvIpAddress, _edtIPAddress, false
                )
            }
            1 -> {
                //PrintType.LOCAL_PRINT.value
                _printLocal.isChecked = true
                setPrintInformationEditTextStyle(
                    _tvPaperSize,
                    _edtPaperSize, true
                )

                setPrintInformationEditTextStyle(
                    _tvIpAddress, _edtIPAddress, false
                )
            }
            2 -> {
                _printLAN.isChecked = true
                setPrintInformationEditTextStyle(_tvPaperSize, _edtPaperSize, true)
                setPrintInformationEditTextStyle(_tvIpAddress, _edtIPAddress, true)
            }
            3 -> {
                //PrintType.BLUETOOTH_PRINT.value
                _printBluetooth.isChecked = true
                setPrintInformationEditTextStyle(
                    _tvPaperSize,
                    _edtPaperSize, true
                )

                setPrintInformationEditTextStyle(
                    _tvIpAddress, _edtIPAddress, false
                )
            }
            4 -> {
                //PrintType.USB_PRINT.value
                _printUSB.isChecked = true
                setPrintInformationEditTextStyle(
                    _tvPaperSize,
                    _edtPaperSize, true
                )

                setPrintInformationEditTextStyle(
                    _tvIpAddress, _edtIPAddress, false
                )
            }
        }

        // Each listener repeats the enable rules of the matching preselection branch and records
        // the new type for Apply.
        _notPrint.setOnClickListener {
            setPrintInformationEditTextStyle(
                _tvPaperSize,
                _edtPaperSize, false
            )

            setPrintInformationEditTextStyle(
                _tvIpAddress, _edtIPAddress, false
            )

            type = 0
        }

        _printLocal.setOnClickListener {
            setPrintInformationEditTextStyle(
                _tvPaperSize,
                _edtPaperSize, true
            )

            setPrintInformationEditTextStyle(
                _tvIpAddress, _edtIPAddress, false
            )
            type = 1
        }

        _printLAN.setOnClickListener {
            setPrintInformationEditTextStyle(_tvPaperSize, _edtPaperSize, true)
            setPrintInformationEditTextStyle(_tvIpAddress, _edtIPAddress, true)
            type = 2
        }

        _printBluetooth.setOnClickListener {
            setPrintInformationEditTextStyle(
                _tvPaperSize,
                _edtPaperSize, true
            )

            setPrintInformationEditTextStyle(
                _tvIpAddress, _edtIPAddress, false
            )
            type = 3
        }

        _printUSB.setOnClickListener {
            setPrintInformationEditTextStyle(
                _tvPaperSize,
                _edtPaperSize, true
            )

            setPrintInformationEditTextStyle(
                _tvIpAddress, _edtIPAddress, false
            )
            type = 4
        }

        _btnApply.setOnClickListener {
            // The size is computed before the type is examined. A blank field gives 0; otherwise
            // the millimetre value becomes dots, so 80 becomes 560. Only the local and USB
            // branches use this converted value. LAN and Bluetooth re-parse the raw text because
            // their handlers do their own conversion.
            val size = if (_edtPaperSize.text.toString().isBlank()) {
                0
            } else {
                convertFrommmToDpi(
                    Integer.parseInt(_edtPaperSize.text.toString())
                )
            }
            // Every printing type needs a paper size, and an empty field sets an error and keeps
            // the dialog open. Choosing none saves at once without checking the size.
            when (type) {
                0 -> {
                    handlerChooseTypeNoPrint(preference, getString(R.string.khong_in))
                    dialog.dismiss()
                }
                1 -> {
                    if (_edtPaperSize.text.isNullOrEmpty()) {
                        _edtPaperSize.error = getString(R.string.linh_vuc_bat_buoc)
                    } else {
                        // The summary label depends on the device: in_imin when IminPrintManager
                        // recognises it, in_sunmi otherwise.
                        val _printType =
                            if (IminPrintManager.getInstance().isIminDevice()) {
                                getString(R.string.in_imin)
                            } else {
                                getString(R.string.in_sunmi)
                            }
                        handlerChooseTypeLocalPrint(preference, "$_printType", size)
                        dialog.dismiss()
                    }
                }
                2 -> {
                    if (_edtPaperSize.text.isNullOrEmpty()) {
                        _edtPaperSize.error = getString(R.string.linh_vuc_bat_buoc)
                    } else {
                        // Passes the raw millimetre number; handlerChooseTypeLANPrintV1 converts
                        // values up to 1000 itself.
                        handlerChooseTypeLANPrintV1(
                            preference, getString(R.string.in_qua_mang_LAN),
                            Integer.parseInt(
                                _edtPaperSize.text.toString(),
                            ), _edtIPAddress.text.toString()
                        )
                        dialog.dismiss()
                    }
                }
                3 -> {
                    if (_edtPaperSize.text.isNullOrEmpty()) {
                        _edtPaperSize.error = getString(R.string.linh_vuc_bat_buoc)
                    } else {
                        // Bluetooth selection continues in showChooseBluetoothDevices, so this
                        // dialog closes before any device is picked and nothing is saved here.
                        showChooseBluetoothDevices(
                            preference,
                            Integer.parseInt(
                                _edtPaperSize.text.toString()
                            )
                        )
                        dialog.dismiss()
                    }
                }
                4 -> {
                    if (_edtPaperSize.text.isNullOrEmpty()) {
                        _edtPaperSize.error = getString(R.string.linh_vuc_bat_buoc)
                    } else {
                        // USB receives the converted dot size. Nothing is saved here; the device
                        // is chosen through showChooseUSBDevices.
                        showChooseUSBDevices(preference, size)
                        dialog.dismiss()
                    }
                }
            }
        }
        setMaterialDialog(dialog)
        dialog.show()
    }

    override fun showInputDialog(
        title: Int,
        type: Int,
        hint: String,
        action: (String) -> Unit
    ) {
        // Picks the merchant prompt by type code; an unrecognised code leaves the prompt empty.
        var content = when (type) {
            TYPE_MERCHANT_CODE -> {
                getString(R.string.nhap_merchan_code)
            }
            TYPE_MERCHANT_NAME -> {
                getString(R.string.nhap_merchant_name)
            }
            TYPE_MERCHANT_CATEGORY_CODE -> {
                getString(R.string.nhap_merchan_category_code)
            }
            else -> {
                ""
            }
        }
        val _title = getString(title)
        val textPositive = getString(R.string.dong_y)
        // The keyboard is set up for a person name with capitalised words, and no initial text is
        // given, only the hint.
        showDialogInput(
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME or InputType.TYPE_TEXT_FLAG_CAP_WORDS,
            _title,
            content,
            hint,
            null,
            textPositive,
            action
        )
    }

    /**
     * Enables or disables a field and recolours it together with its label. Null views are
     * skipped, and only the EditText is disabled, while the label just changes colour.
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

    // 0 - NOPRINT, 1 - LANPRINT, 2 - USBPRINT
    override fun showChooseTypeTempPrint(preference: Preference, index: Int) {
        // Template dialog with three options: 0 none, 1 LAN, 2 USB. As in showChooseTypePrint,
        // type holds the last selection for Apply.
        var type = index
        val dialog =
            getBottomOrDialog().customView(
                R.layout.dialog_choose_temp_print,
                null,
                false,
                true,
                false,
                false
            )
                .cornerRadius(16f)

        dialog.findViewById<ImageButton>(R.id.btn_Close_Dialog).setOnClickListener {
            dialog.dismiss()
        }

        val _btnApply = dialog.findViewById<Button>(R.id.btn_Apply)
        val _notPrint = dialog.findViewById<RadioButton>(R.id.cbx_NotPrint)
        val _printUSB = dialog.findViewById<RadioButton>(R.id.cbx_USBPrint)
        val _printLAN = dialog.findViewById<RadioButton>(R.id.cbx_PrintLAN)

        val _tvIPAddress = dialog.findViewById<TextView>(R.id.tv_IpAddress)
        val _tvPaperSize = dialog.findViewById<TextView>(R.id.tv_PaperSize)

        val _edtIPAddress = dialog.findViewById<EditText>(R.id.edt_IPAddress)
        val _edtPaperSize = dialog.findViewById<EditText>(R.id.edt_PaperSize)

        // TextWatcherTempSize receives the paper-size field and an empty callback.
        val tw = TextWatcherTempSize(_edtPaperSize) {

        }

        // The watcher is attached when the field gains focus and removed when it loses focus, so
        // it is never registered twice; losing focus also hides the soft keyboard.
        _edtPaperSize.setOnFocusChangeListener { view, b ->
            val editText = view as EditText
            if (b) {
                editText.addTextChangedListener(tw)
            } else {
                this@SettingActivity.hideSoftKeyboard()
                editText.removeTextChangedListener(tw)
            }
        }

        // The whole information block is hidden for none and shown for LAN and USB; only the IP
        // field's enabled state differs between those two.
        val _layoutPrintInformation = dialog.findViewById<LinearLayout>(R.id.layout_PrintInformation)


        val spannable = SpannableString(getText(R.string.kich_thuoc_kho_temp))
        spannable.setSpan(
            ForegroundColorSpan(Color.RED),
            getText(R.string.kich_thuoc_kho_temp).length - 1,
            getText(R.string.kich_thuoc_kho_temp).length,
            0
        )

        _tvPaperSize.text = spannable

        // Prefilled with the default IP whatever the current type, as in showChooseTypePrint.
        _edtIPAddress.setText(preferencesHelper.ipDefault)

        //0 -> NO_PRINT , 1 ->LAN_PRINT ,2 ->USB_PRINT
        when (index) {
            0 -> {
                _notPrint.isChecked = true
                _layoutPrintInformation.visibility = View.GONE
            }
            1 -> {
                _printLAN.isChecked = true
                _layoutPrintInformation.visibility = View.VISIBLE
                setPrintInformationEditTextStyle(_tvIPAddress, _edtIPAddress, true)
            }
            2 -> {
                _printUSB.isChecked = true
                _layoutPrintInformation.visibility = View.VISIBLE
                setPrintInformationEditTextStyle(_tvIPAddress, _edtIPAddress, false)
            }
        }

        _notPrint.setOnClickListener {
            _layoutPrintInformation.visibility = View.GONE
            type = 0
        }


        _printLAN.setOnClickListener {
            _layoutPrintInformation.visibility = View.VISIBLE
            setPrintInformationEditTextStyle(_tvIPAddress, _edtIPAddress, true)
            type = 1
        }

        _printUSB.setOnClickListener {
            _layoutPrintInformation.visibility = View.VISIBLE
            setPrintInformationEditTextStyle(_tvIPAddress, _edtIPAddress, false)
            type = 2
        }

        // Template sizes may be typed with an x separator. The x is removed before parsing, so
        // "50x30" becomes 5030, which handlerChooseTypeLANPrintV1 keeps unconverted because it is
        // above 1000 and summarises as "50x30mm".
        _btnApply.setOnClickListener {
            when (type) {
                0 -> {
                    handlerChooseTypeNoPrint(preference, getString(R.string.khong_in))
                    dialog.dismiss()
                }
                1 -> {
                    if (_edtPaperSize.text.isNullOrEmpty()) {
                        _edtPaperSize.error = getString(R.string.linh_vuc_bat_buoc)
                    } else {
                        handlerChooseTypeLANPrintV1(
                            preference, getString(R.string.in_qua_mang_LAN),
                            Integer.parseInt(_edtPaperSize.text.toString().replace("x", "")),
                            _edtIPAddress.text.toString()
                        )
                        dialog.dismiss()
                    }
                }
                2 -> {
                    if (_edtPaperSize.text.isNullOrEmpty()) {
                        _edtPaperSize.error = getString(R.string.linh_vuc_bat_buoc)
                    } else {
                        // USB receives the parsed number without millimetre conversion, unlike the
                        // USB path in showChooseTypePrint; handlerChooseTypeUSBPrint shows values
                        // above 3000 raw.
                        showChooseUSBDevices(
                            preference,
                            Integer.parseInt(_edtPaperSize.text.toString().replace("x", ""))
                        )
                        dialog.dismiss()
                    }
                }
            }
        }
        setMaterialDialog(dialog)
        dialog.show()
    }

    override fun showChooseUSBDevices(preference: Preference, size: Int) {
        // The first lambda shows a reminder dialog whose button does nothing, and
        // UsbDevicesListCallback receives this activity, the size and the preference so it can
        // carry the choice on.
        usbHelper.getConnectDevice({
            showDialogBasic(
                R.string.nhac_nho,
                R.string.khong_tim_thay_thiet_bi_usb,
                true,
                R.string.dong_y, {
                })
        }, UsbDevicesListCallback(this, size, preference))
    }

    override fun getTextFromUSBDevice(usbDevice: UsbDevice): String {
        // From API 21 the manufacturer name comes first, with the device path in parentheses.
        // Older versions show only the device name, because manufacturerName exists only from API
        // 21.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            usbDevice.manufacturerName + "(" + usbDevice.deviceName + ")"
        } else {
            "${usbDevice.deviceName.toString()}"
        }
    }

    override fun showChooseBluetoothDevices(preference: Preference, size: Int) {
        // Passes three callbacks: the first asks the user to enable Bluetooth, the second shows
        // the not-found reminder, and BluetoothDevicesSetCallback receives this activity, the
        // preference and the size.
        bluetoothHelper.getPairedDevices({
            enableBluetoothIntent(preference, size)
        }, {
            showDialogBasic(
                R.string.nhac_nho,
                R.string.khong_tim_thay_bluetooth,
                true,
                R.string.dong_y, {
                })
        }, BluetoothDevicesSetCallback(this, preference, size))
    }

    /**
     * Saves a LAN printer into the slot named by preference.key. A size above 1000 is treated as a
     * combined width-height code and kept as it is, so 5030 shows "50x30mm". A smaller size is
     * millimetres converted to dots, so 80 is stored as 560 and shown as "80mm".
     */
    override fun handlerChooseTypeLANPrintV1(
        preference: Preference,
        summary: String,
        size: Int,
        ip: String
    ) {
        val _sizeBoolean = size > 1000
        val _size = if (_sizeBoolean) {
            size
        } else {
            convertFrommmToDpi(size)
        }

        val sizeMM = if (_sizeBoolean) {
            "${size / 100}x${size % 100}mm"
        } else {
            "${size}mm"
        }

        val _printer = Printer(
            id = PrintType.LAN_PRINT.value,
            size = _size
        )
        // Read-modify-write: the other slots of the saved Printer365 are carried over from the
        // object read here.
        val _printer365 = preferencesHelper.printerSetting
        val _summary = summary + ", size: " + sizeMM
        // Each branch saves and updates the summary only when the IP or the size differs from the
        // saved slot; otherwise nothing changes. An unknown key saves nothing.
        when (preference.key) {
            "pref_print_type_kitchen_a" -> {
                if (ip != _printer365.kitchenA.value || size != _printer365.kitchenA.size) {
                    val _ip = ip
                    // The IP is set on the printer only inside the branch that saves it.
                    _printer.value = _ip
                    _printer365.kitchenA = _printer
                    preferencesHelper.putPrinterSetting(_printer365)
                    preference.summary = "$_summary\n#$_ip"
                }
            }

            "pref_print_type_kitchen_b" -> {
                if (ip != _printer365.kitchenB.value || size != _printer365.kitchenB.size) {
                    val _ip = ip
                    _printer.value = _ip
                    _printer365.kitchenB = _printer
                    preferencesHelper.putPrinterSetting(_printer365)
                    preference.summary = "$_summary\n#${_ip}"
                }
            }

            "pref_print_type_kitchen_c" -> {
                if (ip != _printer365.kitchenC.value || size != _printer365.kitchenC.size) {
                    val _ip = ip
                    _printer.value = _ip
                    _printer365.kitchenC = _printer
                    preferencesHelper.putPrinterSetting(_printer365)
                    preference.summary = "$_summary\n#${_ip}"
                }
            }
            "pref_print_type_kitchen_d" -> {
                if (ip != _printer365.kitchenD.value || size != _printer365.kitchenD.size) {
                    val _ip = ip
                    _printer.value = _ip
                    _printer365.kitchenD = _printer
                    preferencesHelper.putPrinterSetting(_printer365)
                    preference.summary = "$_summary\n#${_ip}"
                }
            }

            "pref_print_type_bartender_a" -> {
                if (ip != _printer365.bartenderA.value || size != _printer365.bartenderA.size) {
                    val _ip = ip
                    _printer.value = _ip
                    _printer365.bartenderA = _printer
                    preferencesHelper.putPrinterSetting(_printer365)
                    preference.summary = "$_summary\n#${_ip}"
                }
            }
            "pref_print_type_bartender_b" -> {
                if (ip != _printer365.bartenderB.value || size != _printer365.bartenderB.size) {
                    val _ip = ip
                    _printer.value = _ip
                    _printer365.bartenderB = _printer
                    preferencesHelper.putPrinterSetting(_printer365)
                    preference.summary = "$_summary\n#${_ip}"
                }
            }
            "pref_print_type_bartender_c" -> {
                if (ip != _printer365.bartenderC.value || size != _printer365.bartenderC.size) {
                    val _ip = ip
                    _printer.value = _ip
                    _printer365.bartenderC = _printer
                    preferencesHelper.putPrinterSetting(_printer365)
                    preference.summary = "$_summary\n#${_ip}"
                }
            }
            "pref_print_type_bartender_d" -> {
                if (ip != _printer365.bartenderD.value || size != _printer365.bartenderD.size) {
                    val _ip = ip
                    _printer.value = _ip
                    _printer365.bartenderD = _printer
                    preferencesHelper.putPrinterSetting(_printer365)
                    preference.summary = "$_summary\n#${_ip}"
                }
            }

            "pref_print_type_cashier" -> {
                if (ip != _printer365.cashier.value || size != _printer365.cashier.size) {
                    val _ip = ip
                    _printer.value = _ip
                    _printer365.cashier = _printer
                    preferencesHelper.putPrinterSetting(_printer365)
                    preference.summary = "$_summary\n#${_ip}"
                }
            }
            "pref_print_type_temp" -> {
                if (ip != _printer365.temp.value || size != _printer365.temp.size) {
                    val _ip = ip
                    _printer.value = _ip
                    _printer365.temp = _printer
                    preferencesHelper.putPrinterSetting(_printer365)
                    preference.summary = "$_summary\n#${_ip}"
                }
            }
        }
    }

    override fun handlerChooseTypeNoPrint(preference: Preference, summary: String) {
        // Replaces the slot with a bare NO_PRINT printer, saves the whole setting and shows the
        // given summary.
        val _printer = Printer(
            id = PrintType.NO_PRINT.value
        )
        val _printer365 = preferencesHelper.printerSetting
        setPrinterByKey(preference.key, _printer365, _printer)
        preferencesHelper.putPrinterSetting(_printer365)
        preference.summary = summary
    }

    /**
     * The size arrives already in dots and the summary converts it back, so 560 shows ", size:
     * 80mm".
     */
    override fun handlerChooseTypeLocalPrint(preference: Preference, summary: String, size: Int) {
        val _printer = Printer(
            id = PrintType.LOCAL_PRINT.value,
            size = size
        )
        val _printer365 = preferencesHelper.printerSetting
        setPrinterByKey(preference.key, _printer365, _printer)
        preferencesHelper.putPrinterSetting(_printer365)
        preference.summary = summary + ", size: " + convertFromDpiTomm(size)
    }

    /**
     * Applies the same size rule as handlerChooseTypeLANPrintV1: values above 1000 are kept raw,
     * otherwise millimetres become dots. The device address becomes the printer value, and the
     * summary is the device name and size, then #address on a new line.
     */
    override fun handlerChooseTypeBluetoothPrintV1(
        preference: Preference,
        bluetoothDevice: BluetoothDevice,
        size: Int
    ) {
        val _size = if (size > 1000) {
            size
        } else {
            convertFrommmToDpi(size)
        }

        val _sizeBoolean = size > 1000
        val sizeMM = if (_sizeBoolean) {
            "${size / 100}x${size % 100}mm"
        } else {
            "${size}mm"
        }
        val _printer = Printer(
            id = PrintType.BLUETOOTH_PRINT.value,
            value = bluetoothDevice.address,
            size = _size
        )
        val _printer365 = preferencesHelper.printerSetting
        val summary = bluetoothDevice.name + ", size: " + sizeMM

        setPrinterByKey(preference.key, _printer365, _printer)
        preferencesHelper.putPrinterSetting(_printer365)
        preference.summary = "$summary\n#${bluetoothDevice.address}"
    }

    /**
     * Stores the size exactly as received, with the device path as the value.
     */
    override fun handlerChooseTypeUSBPrint(
        preference: Preference,
        usbDevice: UsbDevice,
        size: Int
    ) {
        val _printer = Printer(
            id = PrintType.USB_PRINT.value,
            value = usbDevice.deviceName,
            size = size
        )
        val _printer365 = preferencesHelper.printerSetting

        var summary = "${usbDevice.deviceName}, size: "
        val _size = convertFromDpiTomm(size)
        // Values above 3000 are shown raw and the rest as millimetres, so 560 shows "80mm" and
        // 5030 shows "5030".
        summary += if (size > 3000) {
            "$size"
        } else {
            "$_size"
        }
        setPrinterByKey(preference.key, _printer365, _printer)
        preferencesHelper.putPrinterSetting(_printer365)
        // manufacturerName is read only from API 21 on, where it exists.
        preference.summary =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                "$summary\n#${usbDevice.manufacturerName}"
            } else {
                summary
            }
    }

    /**
     * Maps a preference key to its Printer365 slot. An unknown or null key changes nothing, but
     * callers still save the setting and update the summary.
     */
    private fun setPrinterByKey(key: String?, printerSetting: Printer365, printer: Printer) {
        when (key) {
            "pref_print_type_bartender_a" -> {
                printerSetting.bartenderA = printer
            }
            "pref_print_type_bartender_b" -> {
                printerSetting.bartenderB = printer
            }
            "pref_print_type_bartender_c" -> {
                printerSetting.bartenderC = printer
            }
            "pref_print_type_bartender_d" -> {
                printerSetting.bartenderD = printer
            }

            "pref_print_type_kitchen_a" -> {
                printerSetting.kitchenA = printer
            }

            "pref_print_type_kitchen_b" -> {
                printerSetting.kitchenB = printer
            }
            "pref_print_type_kitchen_c" -> {
                printerSetting.kitchenC = printer
            }

            "pref_print_type_kitchen_d" -> {
                printerSetting.kitchenD = printer
            }

            "pref_print_type_temp" -> {
                printerSetting.temp = printer
            }

            "pref_print_type_cashier" -> {
                printerSetting.cashier = printer
            }
        }
    }

    /**
     * The permission PendingIntent built in createLayout; being lateinit, it must not be read
     * before that.
     */
    lateinit var mPermissionIntent: PendingIntent


    /**
     * Fields of the information dialog, assigned each time showInputInformationDialog runs and
     * read by its Apply listener.
     */
    private var mNameInput: EditText? = null
    private var mImageInput: EditText? = null
    /**
     * mTextWatcher touches mBtnApply, so the watcher may be attached only after this is assigned,
     * which showInputInformationDialog does first.
     */
    private lateinit var mBtnApply: View
    private var mSyncButton: ImageView? = null
    private var mHostName: TextView? = null
    private var mAddressInput: EditText? = null
    private var mPhoneInput: EditText? = null
    private var mBanner01Input: EditText? = null
    private var mBanner02Input: EditText? = null
    private var mFooterInput: EditText? = null
    private var mSlideShow01Input: EditText? = null
    private var mSlideShow02Input: EditText? = null
    private var mSlideShow03Input: EditText? = null

    /**
     * Shared by every field of the information dialog, so any edit enables Apply. Each field adds
     * it after its setText, so prefilling does not enable the button.
     */
    private val mTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(s: Editable?) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            mBtnApply.isEnabled = true
        }
    }

    /**
     * Size kept across the Bluetooth enable request and read by usbReceiver. The default 385 reads
     * as "58mm" through convertFromDpiTomm, since 385 × 0.12571429 + 9.6 = 58.0.
     */
    var mCurrentSize = 385

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Once the user accepts the Bluetooth request, the device search restarts with the parked
        // preference and size; a refusal, or a null preference, does nothing.
        if (requestCode == REQUEST_ENABLE_BLUETOOTH && resultCode == Activity.RESULT_OK) {
            currentPreferenceIntent?.let {
                showChooseBluetoothDevices(
                    it,
                    mCurrentSize
                )
            }
        }
    }

    override fun enableBluetoothIntent(preference: Preference, size: Int) {
        // Parks the preference and size before the system dialog opens, because onActivityResult
        // receives neither.
        mCurrentSize = size
        currentPreferenceIntent = preference
        val enableBTIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        startActivityForResult(enableBTIntent, REQUEST_ENABLE_BLUETOOTH)
    }

    override fun showCurrencyUnit(doAction: (String) -> Unit) {
        val currencyUnit = preferencesHelper.currencyUnit
        // Index 0, for any unit other than the two listed, checks VND, while indices 1 and 2 both
        // check USD.
        val index = when (currencyUnit) {
            "" -> 2
            "$" -> 1
            else -> 0
        }

        val dialog =
            getBottomOrDialog().customView(
                R.layout.dialog_change_currency,
                null,
                false,
                false,
                false,
                false
            )
                .cornerRadius(16f)

        val _btnCloseDialog = dialog.findViewById<ImageButton>(R.id.btn_Close_Dialog)
        val _rdVND = dialog.findViewById<RadioButton>(R.id.rd_VND)
        val _rdUSD = dialog.findViewById<RadioButton>(R.id.rd_USD)

        val _btnApply = dialog.findViewById<Button>(R.id.btn_Apply)

        // unit starts as the stored value and changes only when the VND radio toggles: checked
        // gives "đ", unchecked gives "$". The preselection below runs before that listener is set,
        // so it does not change unit.
        var unit = preferencesHelper.currencyUnit

        if (index == 0) {
            _rdVND.isChecked = true
        } else {
            _rdUSD.isChecked = true
        }
        _btnCloseDialog.setOnClickListener {
            dialog.dismiss()
        }

        _rdVND.setOnCheckedChangeListener { _, isChecked ->
            unit = if (isChecked) "đ" else "$"
        }

        _btnApply.setOnClickListener {
            preferencesHelper.putCurrencyUnit(unit)
            doAction(unit)
            dialog.dismiss()
        }
        setMaterialDialog(dialog)
        dialog.show()
    }

    override fun showInputNumberSize(
        preference: Preference,
        text: String,
        doAction: (Int) -> Unit
    ) {
        val content = getString(R.string.thong_tin_cua_hang)
        val hint = getString(R.string.nhap_chieu_rong_kho_giay)
        val textPositive = getString(R.string.dong_y)
        // Asks for the paper width in millimetres and converts the typed value to dots, so 58
        // becomes 393. Any parse failure, empty input included, falls back to 385.
        showDialogInput(
            InputType.TYPE_CLASS_NUMBER,
            content,
            hint,
            "58..80",
            null,
            textPositive,
            action = { strDoAction ->
                try {
                    strDoAction.toInt().let {
                        val _realSizeMM = convertFrommmToDpi(it)
                        doAction(_realSizeMM)
                    }
                } catch (ex: Exception) {
                    doAction(385)
                }
            }
        )

    }

    override fun showInputTempSize(preference: Preference, text: String, doAction: (Int) -> Unit) {
        val content = getString(R.string.thong_tin_cua_hang)
        val hint = getString(R.string.nhap_kho_temp)
        val textPositive = getString(R.string.dong_y)
        // The template size is passed on as typed, without conversion; the hint shows example
        // values.
        showDialogInput(
            InputType.TYPE_CLASS_NUMBER,
            content,
            hint,
            "3630, 4030, 5030, 5036, 5040, 5840",
            null,
            textPositive,
            action = { strDoAction ->
                strDoAction.toInt().let {
                    doAction(it)
                }
            }
        )

    }

    override fun showInputInformationDialog() {
        // Builds the print-information dialog from saved values. Apply starts disabled, and
        // mTextWatcher enables it on the first edit.
        dismissDialog()
        val printInformationImage = preferencesHelper.printInformationImage
        val printInformationName = preferencesHelper.printInformationName
        val printInformationAddress = preferencesHelper.printInformationAddress
        val printInformationPhone = preferencesHelper.printInformationPhone
        val printInformationFooter = preferencesHelper.printInformationFooter
        val banner =
            preferencesHelper.banner
        val slideShow = preferencesHelper.slideShow

        val dialog =
            MaterialDialog(this).customView(
                R.layout.dialog_information_print, null,
                true, true, false, false
            ).cornerRadius(16f)
        mBtnApply = dialog.findViewById<Button>(R.id.btnApply)
        mBtnApply.isEnabled = false
        mBtnApply.setOnClickListener {
            // Saving by hand clears the sync flag, which makes the sync button visible the next
            // time this dialog opens.
            preferencesHelper.putSyncInformation(false)
            preferencesHelper.putPrintInformationImage(mImageInput?.text.toString().trim())

            // The name is written both into the session's current retailer and into the
            // print-information name.
            val sessionSetting = preferencesHelper.sessionSetting
            (sessionSetting.currentRetailer).name = mNameInput?.text.toString().trim()
            preferencesHelper.putSessionSetting(sessionSetting)
            preferencesHelper.putPrintInformationName(mNameInput?.text.toString().trim())
            preferencesHelper.putPrintInformationAddress(mAddressInput?.text.toString().trim())
            preferencesHelper.putPrintInformationPhone(mPhoneInput?.text.toString().trim())
            // Empty banner and slideshow fields fall back to fixed default URLs, so the saved
            // value is never empty.
            preferencesHelper.putBanner(
                Banner(
                    mBanner01Input?.text.toString().trim()
                        .ifEmpty { "https://media.shop-assets.example/wp-content/uploads/image-1.jpg" },
                    mBanner02Input?.text.toString().trim()
                        .ifEmpty { "https://media.shop-assets.example/wp-content/uploads/image-1.jpg" },
                )
            )
            preferencesHelper.putPrintInformationFooter(mFooterInput?.text.toString().trim())
            preferencesHelper.putSlideShow(
                SlideShow(
                    mSlideShow01Input?.text.toString()
                        .trim().ifEmpty { "https://media.shop-assets.example/wp-content/uploads/image-2.jpg" },
                    mSlideShow02Input?.text.toString()
                        .trim().ifEmpty { "https://media.shop-assets.example/wp-content/uploads/image-3.jpg" },
                    mSlideShow03Input?.text.toString()
                        .trim().ifEmpty { "https://media.shop-assets.example/wp-content/uploads/image-4.jpg" },
                )
            )
            dialog.dismiss()
        }
        mSyncButton = dialog.findViewById(R.id.btn_sync_information)

        // INVISIBLE hides the button after a sync but keeps its space in the layout.
        mSyncButton?.visibility = if (preferencesHelper.syncInformation) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        mSyncButton?.setOnClickListener {
            // Marks the information as synced before asking the presenter to sync into the
            // dialog's view.
            preferencesHelper.putSyncInformation(true)
            presenter.syncInformation(dialog.view)
        }

        mHostName = dialog.view.findViewById(R.id.tvHost)
        mHostName?.text = "https://${preferencesHelper.hostName}"

        mImageInput = dialog.view.findViewById(R.id.imageEditText)
        mImageInput?.setText(printInformationImage)
        mImageInput?.setSelection(printInformationImage.length)
        mImageInput?.addTextChangedListener(mTextWatcher)

        mNameInput = dialog.view.findViewById(R.id.nameEditText) as EditText?
        mNameInput?.setText(printInformationName)
        mNameInput?.setSelection(printInformationName.length)
        mNameInput?.addTextChangedListener(mTextWatcher)

        mAddressInput = dialog.view.findViewById(R.id.addressEditText)
        mAddressInput?.setText(printInformationAddress)
        mAddressInput?.setSelection(printInformationAddress.length)
        mAddressInput?.addTextChangedListener(mTextWatcher)

        mPhoneInput = dialog.view.findViewById(R.id.phoneEditText)
        mPhoneInput?.setText(printInformationPhone)
        mPhoneInput?.setSelection(printInformationPhone.length)
        mPhoneInput?.addTextChangedListener(mTextWatcher)

        mBanner01Input = dialog.view.findViewById(R.id.banner01)
        // A stored value equal to the default is shown as a hint, not as text, so the field stays
        // empty. Saving an untouched field then writes the default back through the ifEmpty
        // fallback.
        if (banner.banner01 == "https://media.shop-assets.example/wp-content/uploads/image-1.jpg") {
            mBanner01Input?.hint = banner.banner01
        } else {
            mBanner01Input?.setText(banner.banner01)
            mBanner01Input?.setSelection(banner.banner01.length)
        }

        mBanner01Input?.addTextChangedListener(mTextWatcher)

        mBanner02Input = dialog.view.findViewById(R.id.banner02)
        if (banner.banner02 == "https://media.shop-assets.example/wp-content/uploads/image-1.jpg") {
            mBanner02Input?.hint = banner.banner02
        } else {
            mBanner02Input?.setText(banner.banner02)
            mBanner02Input?.setSelection(banner.banner02.length)
        }
        mBanner02Input?.addTextChangedListener(mTextWatcher)

        mFooterInput = dialog.view.findViewById(R.id.footerEditText)
        mFooterInput?.setText(printInformationFooter)
        mFooterInput?.setSelection(printInformationFooter.length)
        mFooterInput?.addTextChangedListener(mTextWatcher)

        mSlideShow01Input = dialog.view.findViewById(R.id.slideshow01)
        if (slideShow.slideShow01 == "https://media.shop-assets.example/wp-content/uploads/image-2.jpg") {
            mSlideShow01Input?.hint = slideShow.slideShow01
        } else {
            mSlideShow01Input?.setText(slideShow.slideShow01)
            mSlideShow01Input?.setSelection(slideShow.slideShow01.length)
        }
        mSlideShow01Input?.addTextChangedListener(mTextWatcher)

        mSlideShow02Input = dialog.view.findViewById(R.id.slideshow02)
        if (slideShow.slideShow02 == "https://media.shop-assets.example/wp-content/uploads/image-3.jpg") {
            mSlideShow02Input?.hint = slideShow.slideShow02
        } else {
            mSlideShow02Input?.setText(slideShow.slideShow02)
            mSlideShow02Input?.setSelection(slideShow.slideShow02.length)
        }
        mSlideShow02Input?.addTextChangedListener(mTextWatcher)

        mSlideShow03Input = dialog.view.findViewById(R.id.slideshow03)
        if (slideShow.slideShow03 == "https://media.shop-assets.example/wp-content/uploads/image-4.jpg") {
            mSlideShow03Input?.hint = slideShow.slideShow03
        } else {
            mSlideShow03Input?.setText(slideShow.slideShow03)
            mSlideShow03Input?.setSelection(slideShow.slideShow03.length)
        }
        mSlideShow03Input?.addTextChangedListener(mTextWatcher)
        setMaterialDialog(dialog)
        dialog.show()
    }

    override fun showInputCardNumberCount(doAction: (Int) -> Unit) {
        val content = getString(R.string.cai_dat_the_cung)
        val hint = getString(R.string.nhap_so_luong_the)
        val textPositive = getString(R.string.dong_y)
        // The typed count is parsed with toInt and passed to doAction unchanged.
        showDialogInput(InputType.TYPE_CLASS_NUMBER,
            content,
            hint,
            "00~99",
            null,
            textPositive,
            action = { strDoAction ->
                strDoAction.toInt().let {
                    doAction(it)
                }
            }
        )

    }

    override fun showVideoQuality(doAction: (String) -> Unit) {
        val sessionSetting = preferencesHelper.sessionSetting
        // Only streams with a quality label are listed, and the chosen stream's url becomes the
        // session's linkPresent.
        val adaptiveVideoStreams =
            sessionSetting.settings.adaptiveVideoStreams.filter {
                it.qualityLabel != ""
            }
        // When no stream has a label, a toast is shown and no dialog opens.
        if (adaptiveVideoStreams.isEmpty()) {
            showToast(R.string.khong_tim_thay_video, true, 4)
            return
        }
        MaterialDialog(this).customView(
            R.layout.popup_account_change, null,
            true, true, false, false
        ).cornerRadius(16f).also { dialog ->
            val radioGroup = dialog.findViewById<RadioGroup>(R.id.radioGroup)
            val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
            tvTitle.text = getString(R.string.chat_luong_video_man_hinh_phu)
            dialog.findViewById<ImageButton>(R.id.btnCloseDialog).setOnClickListener {
                dialog.dismiss()
            }
            // Clears the group so it holds only the buttons added below.
            radioGroup.removeAllViews()
            var _index = 0
            var firstCheck = -1

            adaptiveVideoStreams.forEach { item ->
                val radioButton = LayoutInflater.from(this)
                    .inflate(R.layout.radio_button_channel, null) as RadioButton
                radioButton.text = item.qualityLabel
                // Each button's id is its index in adaptiveVideoStreams, so Apply can index the
                // list directly with checkedRadioButtonId.
                radioButton.id = _index
                // The stream whose url equals the saved linkPresent is preselected. With labels
                // 720p and 360p, and linkPresent equal to the second url, firstCheck becomes 1; if
                // nothing matches it stays -1.
                if (sessionSetting.settings.linkPresent == item.url) {
                    firstCheck = _index
                }
                radioGroup.addView(radioButton)
                val params = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
                )
                params.bottomMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    5f,
                    resources.displayMetrics
                ).toInt()
                radioButton.layoutParams = params
                _index++
            }
            // check(-1) clears the selection, which is what happens when nothing matched.
            radioGroup.check(firstCheck)

            dialog.findViewById<Button>(R.id.btnApply).setOnClickListener {
                try {
                    // With no selection checkedRadioButtonId is -1, so indexing throws and the
                    // catch clears linkPresent. The session is saved in either case, and a null
                    // url is stored as empty.
                    val item = adaptiveVideoStreams[radioGroup.checkedRadioButtonId]
                    sessionSetting.settings.linkPresent =
                        adaptiveVideoStreams[radioGroup.checkedRadioButtonId].url ?: ""
                    doAction(item.qualityLabel)
                } catch (ex: Exception) {
                    sessionSetting.settings.linkPresent = ""
                }
                preferencesHelper.putSessionSetting(sessionSetting)
                dialog.dismiss()
            }
            setMaterialDialog(dialog)
            dialog.show()
        }
    }

    override fun showVideoQuality(useTwoScreen: Boolean) {

    }

    // Linear mapping from paper width in mm to printer dots
    private fun convertFrommmToDpi(input: Int): Int {
        // For 80 mm: 80 × 7.60869565 − 48.69565217 ≈ 560.0, rounded to 560. Math.round on a Double
        // gives a Long, hence the toInt.
        return Math.round(input * 7.60869565 - 48.69565217).toInt()
    }

    // Inverse mapping from printer dots to paper width in mm
    private fun convertFromDpiTomm(index: Int): String {
        // For 560 dots: 560 × 0.12571429 + 9.6 ≈ 80.0, giving "80mm"; the result always carries
        // the mm suffix.
        return "${Math.round(index * 0.12571429 + 9.6).toInt()}mm"
    }

    /**
     * The apply-for-all switch saves at once. The price-includes-VAT switch and the Apply button
     * are handled by listener classes that receive the shared settings and session objects.
     */
    override fun showVatSetting(doAction: (String) -> Unit) {
        val sessionSetting = preferencesHelper.sessionSetting
        val settings = sessionSetting.settings
        val dialog = getBottomOrDialog(R.dimen.point_calculation_bottom_sheet)
            .customView(
                R.layout.popup_vat_setting, null,
                false, true, false, false
            ).cornerRadius(16f)
        dialog.view.findViewById<ImageView>(R.id.imgRemove).setOnClickListener(VatSettingDismissListener(dialog))
        val btnApply = dialog.view.findViewById<Button>(R.id.btnApply)
        val edtValue = dialog.view.findViewById<EditText>(R.id.edtValue)
        val swApplyVatForAllBill = dialog.view.findViewById<SwitchCompat>(R.id.switchApplyVatForAllBill)

        val swPriceIncludeVAT = dialog.view.findViewById<SwitchCompat>(R.id.switchPriceIncludeVAT)
        // The switch states are set before their listeners are attached, so these initial values
        // trigger no save or toast.
        swApplyVatForAllBill.isChecked = settings.applyVatForAllBill
        swPriceIncludeVAT.isChecked = settings.priceIncludeVAT

        swPriceIncludeVAT.setOnCheckedChangeListener(VatPriceIncludeSwitchListener(this, edtValue, btnApply, swApplyVatForAllBill, swPriceIncludeVAT, settings, sessionSetting))

        // Toggling saves the whole session at once and shows a success toast, without waiting for
        // Apply.
        swApplyVatForAllBill.setOnCheckedChangeListener { buttonView, isChecked ->
            settings.applyVatForAllBill = isChecked
            preferencesHelper.putSessionSetting(sessionSetting)
            showToast(
                resources.getString(R.string.cap_nhat_du_lieu_thanh_cong),
                false,
                2
            )
        }

        // When prices already include VAT, the value field and Apply are disabled.
        edtValue.isEnabled = !settings.priceIncludeVAT
        btnApply.isEnabled = !settings.priceIncludeVAT
        edtValue.setText(settings.vat.numberFormat())
        btnApply.setOnClickListener(VatValueApplyListener(this, edtValue, settings, doAction, sessionSetting, dialog))
        setMaterialDialog(dialog)
        materialDialog?.show()
    }

    /**
     * Receives the USB permission result. When permission is granted and a preference is parked,
     * the device from the intent is saved through handlerChooseTypeUSBPrint with mCurrentSize. A
     * denial, a missing device or a null preference does nothing.
     */
    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (ACTION_USB_PERMISSION == action) {
                // Locks on the receiver object itself.
                synchronized(this) {
                    // "device" is the key that UsbManager.EXTRA_DEVICE names.
                    val usbDevice: UsbDevice? = intent.getParcelableExtra("device")
                    if (intent.getBooleanExtra(
                            UsbManager.EXTRA_PERMISSION_GRANTED,
                            false
                        )
                    ) {
                        currentPreferenceIntent?.let {
                            if (usbDevice != null) {
                                handlerChooseTypeUSBPrint(it, usbDevice, mCurrentSize)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // In the phone layout, back from a detail screen returns to SettingForPhoneFragment and
        // restores the title. From the overview itself, or in the default layout, the normal back
        // handling runs.
        handlerMultiUIh960Default(::defaultOnBackPressed) {
            val fragmentManager = this.supportFragmentManager
            // fragments[0] assumes at least one fragment is attached, and the first one decides
            // whether the overview is showing.
            if (fragmentManager.fragments[0] !is SettingForPhoneFragment) {
                // The slide animation is set on fragmentTransaction, which is committed after the
                // separate replace transaction.
                val fragmentTransaction = fragmentManager.beginTransaction()
                overridePendingSlideFromLeftToRightFragment(fragmentTransaction)
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.layoutFragmentOverAll,
                        SettingForPhoneFragment()
                    ).commit()
                fragmentTransaction.commit()
                this.setTitleActionBar(getString(R.string.thiet_lap))
            } else
                super.onBackPressed()
        }
    }

    private fun defaultOnBackPressed() {
        // Gives handlerMultiUIh960Default a function reference to the superclass back handling,
        // which super cannot supply as a reference directly.
        super.onBackPressed()
    }

    /**
     * Read-only access to the flag set in createVariableStart.
     */
    fun isCallBySupport(): Boolean = callBySupport
}
