package vn.lordarel.cashiers.ui.main.fragment.setting

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.BluetoothHelper
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.local.USBHelper
import vn.lordarel.cashiers.print.imin.IminPrintManager
import vn.lordarel.cashiers.ui.main.MainActivity

class SettingFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener, SettingContract.View {


    private lateinit var rootActivity: MainActivity


    companion object {
        const val ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION"
        const val TYPE_PRINT = 10
        const val TYPE_SYNC_GATEWAY = 11
        const val REQUEST_ENABLE_BLUETOOTH = 172
    }


    @Inject
    lateinit var presenter: SettingPresenter

    @Inject
    lateinit var usbHelper: USBHelper

    @Inject
    lateinit var bluetoothHelper: BluetoothHelper


    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var dataManager: DataManager
    private lateinit var mPermissionIntent: PendingIntent
    private var currentPreferenceIntent: Preference? = null

    /**
     * Each lazy lookup needs onCreatePreferences to have run first, and it fails if the key is
     * missing from the XML.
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
        if (IminPrintManager.getInstance().isIminDevice){
            resources.getStringArray(R.array.print_imin_type_value)
        }else {
            resources.getStringArray(R.array.print_type_value)
        }
    }
    private val mValueTempTypePrint: Array<String> by lazy {
        resources.getStringArray(R.array.print_temp_type_value)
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

    private val mPrintKitchenAfterSave: Preference by lazy {
        findPreference("pref_print_kitchen_after_save")
    }

    private val useTwoScreen: Preference by lazy {
        findPreference("pref_use_two_screen")
    }

    private val videoQuality: Preference by lazy {
        findPreference("pref_video_quality")
    }



    private val mPointRedeem: Preference by lazy {
        findPreference("pref_point_redeem")
    }

    private val mPointCalculation: Preference by lazy {
        findPreference("pref_point_calculation")
    }

    private val mVAT: Preference by lazy {
        findPreference("pref_vat")
    }


    /**
     * This value is passed as the size argument when a USB print type is chosen after permission
     * is granted.
     */
    private var mCurrentSize: Int = 385

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Works only when the host activity is MainActivity; any other host throws a
        // ClassCastException here. Injection must run before the presenter is used.
        this.rootActivity = activity as MainActivity
        rootActivity.activityComponent.inject(this)

        // The view is attached after injection, because the presenter field is empty until inject
        // runs.
        presenter.attachView(this)


        // The intent is limited to this app's package, so only this app's receiver gets the
        // permission result. The same action string is used for the filter registered below.
        mPermissionIntent = PendingIntent.getBroadcast(activity, 0,
                Intent(ACTION_USB_PERMISSION).setPackage(rootActivity.packageName), 0)
        val filter = IntentFilter(ACTION_USB_PERMISSION)


        (activity as MainActivity).registerReceiver(usbReceiver, filter)
    }


    /**
     * Handles the reply to a USB permission request. It acts only if permission was granted, a
     * preference is waiting for the result, and the device is still attached with permission held.
     * Otherwise the broadcast is dropped.
     */
    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (ACTION_USB_PERMISSION == action) {
                // Locks on the receiver object, so two permission replies are handled one after
                // the other.
                synchronized(this) {
                    val device: UsbDevice? = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)

                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        val preference = currentPreferenceIntent
                        // The device is checked again against the live device list because it may
                        // have been unplugged between the request and the reply.
                        if (preference != null && device != null && hasUsbPermission(context, device)) {
                            handlerChooseTypeUSBPrint(preference, device, mCurrentSize)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false when the USB service is unavailable. Permission alone is not enough; the
     * device must also appear in the current device list, matched by deviceName.
     */
    private fun hasUsbPermission(context: Context, device: UsbDevice): Boolean {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as? UsbManager ?: return false
        return usbManager.deviceList.values.any { it.deviceName == device.deviceName } &&
                usbManager.hasPermission(device)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The file name must be set before the XML is inflated, so that the preferences read and
        // write this file and not the default one.
        preferenceManager.sharedPreferencesName = "android_boilerplate_pref_file"
        addPreferencesFromResource(R.xml.preferences)
        // Passing false means the XML defaults are written only on the first run, so values the
        // user has already saved are kept.
        PreferenceManager.setDefaultValues(context, R.xml.preferences, false)

    }


    /**
     * Data is reloaded every time the fragment becomes visible again, not only when it is first
     * created.
     */
    override fun onStart() {
        super.onStart()
        initData()
    }


}
