/*
 * Shows and edits the payment and QR-code settings screen, pushing each change either to a local
 * preference store or, for QR and merchant fields, to the server through the host activity's
 * presenter. Data is loaded once the host activity exists: the screen is inflated in
 * onCreatePreferences, dependencies are injected in onActivityCreated, and then initDataQRCode
 * fills the switches and summaries from the stored session. Taps go through onPreferenceTreeClick.
 * Server-backed edits change mSettings and save mSession only after the presenter reports success.
 * Shared-preference changes are forwarded to the activity while the fragment is resumed.
 */
package vn.lordarel.cashiers.ui.setting.fragment.detail

import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.data.model.Session
import vn.lordarel.cashiers.data.model.Settings
import vn.lordarel.cashiers.ui.setting.SettingActivity

/**
 * Must be hosted by SettingActivity, because onActivityCreated casts the activity and uses its
 * presenter, dialogs and injection component.
 */
class SetupVnPayPaymentFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set in initDataQRCode; mSettings is read from it, and every successful edit writes mSession
     * back through putSessionSetting.
     */
    private lateinit var mSession: Session
    private lateinit var mSettings: Settings

    /**
     * Filled by rootActivity.activityComponent.inject in onActivityCreated, so it cannot be used
     * from onCreatePreferences.
     */
    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    private lateinit var rootActivity: SettingActivity


    // androidx.preference 1.1 made findPreference generic and nullable; the keys looked up here are all in the XML.
    private fun findPreference(key: String): Preference = findPreference<Preference>(key)!!

    /**
     * The lazy lookups resolve on first access, which must happen after addPreferencesFromResource
     * or the non-null lookup throws.
     */
    private val mActiveQRCode: SwitchPreferenceCompat by lazy { findPreference("pref_active_qr_code") as SwitchPreferenceCompat }
    private val mConnectPOS: SwitchPreferenceCompat by lazy { findPreference("pref_connect_pos") as SwitchPreferenceCompat }
    private val mPrintBeforePayment: SwitchPreferenceCompat by lazy { findPreference("pref_print_before_successful_payment") as SwitchPreferenceCompat }

    /**
     * Summaries of these entries show the current stored values and are refreshed after each
     * successful server update.
     */
    internal val mMerchantCode: Preference by lazy { findPreference("pref_merchant_code") }
    internal val mMerchantName: Preference by lazy { findPreference("pref_merchant_name") }
    internal val mMerchantCategoryCode: Preference by lazy { findPreference("pref_merchant_category_code") }

    internal val mMerchantCodeVt: Preference by lazy { findPreference("pref_merchant_code_vt") }
    internal val mMerchantNameVt: Preference by lazy { findPreference("pref_merchant_name_vt") }


    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val preferenceManager = this.preferenceManager
        // Set before the XML is added so the inflated preferences read and write this named file.
        preferenceManager.sharedPreferencesName = "android_boilerplate_pref_file"
        addPreferencesFromResource(R.xml.preferences_setup_vnpay_payment)

        // With readAgain false, XML defaults are applied only on the first run, and values that
        // already exist are not overwritten.
        PreferenceManager.setDefaultValues(this.context, R.xml.preferences_setup_vnpay_payment, false);
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        rootActivity = activity as SettingActivity
        rootActivity.activityComponent.inject(this)
        // Runs after injection and after the preference screen exists, because it needs both
        // preferencesHelper and the lazy preference lookups.
        initDataQRCode()
    }

    /**
     * Each handled key returns true to mark the click consumed. Any other key falls through to the
     * default handling.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {

            "pref_active_qr_code" -> {
                // The switch has already toggled itself before this callback runs, so this is the
                // newly chosen state.
                val isChecked = mActiveQRCode.isChecked
                val information = SendInformationQRCode("QrCodeEnable", isChecked)
                // The setting is saved locally only on success. On failure the switch is flipped
                // back so it matches the stored value again.
                rootActivity.presenter.updateSingleFeatureConfiguration(information) { success ->
                    if (success) {
                        mSettings.qrCodeEnable = isChecked
                        preferencesHelper.putSessionSetting(mSession)
                    } else {
                        // For example, turning the switch on when the request fails sets it back
                        // to off, and mSettings.qrCodeEnable stays as it was.
                        mActiveQRCode.isChecked = !isChecked
                    }
                }
                return true
            }

            "pref_print_before_successful_payment" -> {
                // These two switches are saved only through preferencesHelper and are not sent to
                // the server.
                preferencesHelper.putPrintBeforeSuccessfulPayment(mPrintBeforePayment.isChecked)
                return true
            }

            "pref_connect_pos" -> {
                preferencesHelper.putConnectPOS(mConnectPOS.isChecked)
                return true
            }

            "pref_merchant_code_vt" -> {
                // Merchant fields can be edited only while the QR switch is on. When it is off,
                // the tap is still consumed but no dialog opens.
                if (mActiveQRCode.isChecked) {
                    // The dialog opens with the current value. The entered value is sent under its
                    // own key, and the summary, mSettings and the stored session change only when
                    // the update succeeds.
                    rootActivity.showInputDialog(R.string.thanh_toan_viettelPay, SettingActivity.TYPE_MERCHANT_CODE, mSettings.vtMerchantCode) { value ->
                        val information = SendInformationQRCode("VTMerchantCode", value)
                        rootActivity.presenter.updateSingleFeatureConfiguration(information) { success ->
                            if (success) {
                                mMerchantCodeVt.setSummary(value)
                                mSettings.vtMerchantCode = value
                                preferencesHelper.putSessionSetting(mSession)
                            }
                        }
                    }

                }
                return true
            }

            "pref_merchant_name_vt" -> {
                if (mActiveQRCode.isChecked) {
                    rootActivity.showInputDialog(R.string.thanh_toan_viettelPay, SettingActivity.TYPE_MERCHANT_NAME, mSettings.vtMerchantName) { value ->
                        val information = SendInformationQRCode("VTMerchantName", value)
                        rootActivity.presenter.updateSingleFeatureConfiguration(information) { success ->
                            if (success) {
                                mMerchantNameVt.setSummary(value)
                                mSettings.vtMerchantName = value
                                preferencesHelper.putSessionSetting(mSession)
                            }
                        }
                    }

                }
                return true
            }


            "pref_merchant_code" -> {
                // Same flow as the _vt entries, but with the other title string and with the
                // MerchantCode, MerchantName and SmartPOS_MCC keys.
                if (mActiveQRCode.isChecked) {
                    rootActivity.showInputDialog(R.string.thanh_toan_vnPay, SettingActivity.TYPE_MERCHANT_CODE, mSettings.merchantCode) { merchantCode ->
                        val information = SendInformationQRCode("MerchantCode", merchantCode)
                        rootActivity.presenter.updateSingleFeatureConfiguration(information) { success ->
                            if (success) {
                                mMerchantCode.setSummary(merchantCode)
                                mSettings.merchantCode = merchantCode
                                preferencesHelper.putSessionSetting(mSession)
                            }
                        }
                    }

                }
                return true
            }

            "pref_merchant_name" -> {
                if (mActiveQRCode.isChecked) {
                    rootActivity.showInputDialog(R.string.thanh_toan_vnPay, SettingActivity.TYPE_MERCHANT_NAME, mSettings.merchantName) { merchantName ->
                        val information = SendInformationQRCode("MerchantName", merchantName)
                        rootActivity.presenter.updateSingleFeatureConfiguration(information) { success ->
                            if (success) {
                                mMerchantName.setSummary(merchantName)
                                mSettings.merchantName = merchantName
                                preferencesHelper.putSessionSetting(mSession)
                            }
                        }
                    }

                }
                return true
            }

            "pref_merchant_category_code" -> {
                if (mActiveQRCode.isChecked) {
                    rootActivity.showInputDialog(R.string.thanh_toan_vnPay, SettingActivity.TYPE_MERCHANT_CATEGORY_CODE, mSettings.merchantCategoryCode) { mcc ->
                        val information = SendInformationQRCode("SmartPOS_MCC", mcc)
                        rootActivity.presenter.updateSingleFeatureConfiguration(information) { success ->
                            if (success) {
                                mMerchantCategoryCode.setSummary(mcc)
                                mSettings.merchantCategoryCode = mcc
                                preferencesHelper.putSessionSetting(mSession)
                            }
                        }
                    }
                }
                return true
            }
        }
        // Lets the base class handle keys not listed above.
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * Any change in the fragment's shared-preference file is passed to SettingActivity unchanged.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        rootActivity.onSharedPreferenceChanged(sharedPreferences, key)
    }

    override fun onResume() {
        super.onResume()
        // Registration here and removal in onPause keep the listener active only while the screen
        // is in the foreground.
        preferenceScreen.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        preferenceScreen.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    private fun initDataQRCode() {

        // The connect-POS switch is hidden unless canPayByCard(true) returns true.
        mConnectPOS.isVisible = preferencesHelper.canPayByCard(true)

        // The session is read once per activity creation. Later edits update this in-memory copy
        // and write it back, but do not reload it.
        mSession = preferencesHelper.sessionSetting
        mSettings = mSession.settings

        // Setting isChecked in code does not go through onPreferenceTreeClick, so loading the
        // stored value sends no request to the server.
        mActiveQRCode.isChecked = mSettings.qrCodeEnable

        mMerchantCode.summary = mSettings.merchantCode
        mMerchantName.summary = mSettings.merchantName
        mMerchantCategoryCode.summary = mSettings.merchantCategoryCode

        mMerchantCodeVt.summary = mSettings.vtMerchantCode
        mMerchantNameVt.summary = mSettings.vtMerchantName
    }

}
