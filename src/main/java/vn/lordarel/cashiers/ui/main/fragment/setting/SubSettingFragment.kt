/*
 * Shows a settings screen for QR-code payment, card-terminal connection and printing, backed by
 * the session settings stored through the preferences helper. Once the host activity is created,
 * the fragment injects its dependencies and fills the QR switch and the merchant summaries from
 * the stored session. Changes to QR entries go through the activity's presenter as single feature
 * updates. Only a true callback changes the local settings and saves the session again. The
 * connect and print switches are written to local preferences at once, with no presenter call.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.data.model.Session
import vn.lordarel.cashiers.data.model.Settings
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.main.MainActivity

class SubSettingFragment: PreferenceFragmentCompat(){

    /**
     * The type constants only choose the label in showInputDialog, and any other value gives an
     * empty label.
     */
    companion object {
        const val TYPE_MERCHANT_CODE = 172
        const val TYPE_MERCHANT_NAME = 189
        const val TYPE_MERCHANT_CATEGORY_CODE = 239
    }

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    private lateinit var rootActivity: MainActivity

    private lateinit var mSession: Session
    private lateinit var mSettings: Settings

    /**
     * These lazy lookups work only after onCreatePreferences has loaded the XML, and the cast
     * throws if the key is missing or the preference is not a switch.
     */
    private val mActiveQRCode by lazy { findPreference<Preference>("pref_active_qr_code") as SwitchPreferenceCompat }

    private val mConnectPOS by lazy { findPreference<Preference>("pref_connect_pos") as SwitchPreferenceCompat }

    private val mPrintBeforePayment by lazy { findPreference<Preference>("pref_print_before_successful_payment") as SwitchPreferenceCompat }
    private val mMerchantCode by lazy { findPreference<Preference>("pref_merchant_code") }

    private val mMerchantName by lazy { findPreference<Preference>("pref_merchant_name") }

    private val mMerchantCategoryCode by lazy { findPreference<Preference>("pref_merchant_category_code") }

    /**
     * Injection must come before initDataQRCode, because preferencesHelper is lateinit and would
     * throw if read earlier.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        rootActivity = activity as MainActivity
        rootActivity.activityComponent.inject(this)
        this.initDataQRCode()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the entry's visibility follows the current card-payment
        // state when the user returns to the screen.
        mConnectPOS.isVisible = preferencesHelper.canPayByCard(true)
    }

    /**
     * The session is kept in a field because the click handlers later edit mSettings and then save
     * the whole mSession object.
     */
    private fun initDataQRCode() {
        mSession = preferencesHelper.getSessionSetting()
        mSettings = mSession.settings
        mActiveQRCode.isChecked = mSettings.qrCodeEnable

        mMerchantCode.summary =  mSettings.merchantCode
        mMerchantName.summary = mSettings.merchantName
        mMerchantCategoryCode.summary = mSettings.merchantCategoryCode
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {

        when(preference.key) {

            "pref_active_qr_code" -> {
                // The switch has already toggled when this handler runs, so this is the new state.
                // For example, tapping an off switch sends true. If the callback returns false,
                // the switch is set back to false.
                val isChecked = mActiveQRCode.isChecked
                val information = SendInformationQRCode("QrCodeEnable", isChecked)
                this.rootActivity.presenter.updateSingleFeatureConfiguration(information) {
                    if(it) {
                        mSettings.qrCodeEnable = isChecked
                        preferencesHelper.putSessionSetting(mSession)
                    } else {
                        mActiveQRCode.isChecked = !isChecked
                    }
                }
                return true
            }

            "pref_merchant_code" -> {
                // Merchant fields can be edited only while QR payment is on. Returning true marks
                // the click as handled, so no dialog opens.
                if(!mActiveQRCode.isChecked) {
                    return true
                }

                // The current value is shown as the dialog hint. The summary, settings and stored
                // session change only after the presenter reports success. On failure the old
                // value stays.
                this.showInputDialog(TYPE_MERCHANT_CODE, mSettings.merchantCode) { value ->
                    val information = SendInformationQRCode("MerchantCode", value)
                    this.rootActivity.presenter.updateSingleFeatureConfiguration(information) {
                       if(it) {
                           mMerchantCode.summary = value
                           mSettings.merchantCode = value
                           preferencesHelper.putSessionSetting(mSession)
                       }
                    }
                }

                return true
            }

            "pref_merchant_name" -> {
                if(!mActiveQRCode.isChecked) {
                    return true
                }
                this.showInputDialog(TYPE_MERCHANT_NAME, mSettings.merchantName) { value ->
                    val information = SendInformationQRCode ("MerchantName", value)
                    this.rootActivity.presenter.updateSingleFeatureConfiguration(information) {
                        if(it) {
                            mMerchantName.summary = value
                            mSettings.merchantName = value
                            preferencesHelper.putSessionSetting(mSession)
                        }
                    }
                }
                return true
            }

            "pref_merchant_category_code" -> {

                if(!mActiveQRCode.isChecked) {
                    return true
                }

                this.showInputDialog(TYPE_MERCHANT_CATEGORY_CODE, mSettings.merchantCategoryCode) { value ->
                    val information = SendInformationQRCode ("SmartPOS_MCC", value)
                    this.rootActivity.presenter.updateSingleFeatureConfiguration(information) {
                        if(it) {
                            mMerchantCategoryCode.summary = value
                            mSettings.merchantCategoryCode = value
                            preferencesHelper.putSessionSetting(mSession)
                        }
                    }
                }
                return true
            }

            "pref_connect_pos" -> {
                // Unlike the QR switch, this is saved locally at once, with no server call and no
                // revert.
                val isEnable = mConnectPOS.isChecked
                preferencesHelper.putConnectPOS(isEnable)
                return true
            }

            "pref_print_before_successful_payment" -> {
                val isChecked = mPrintBeforePayment.isChecked
                preferencesHelper.putPrintBeforeSuccessfulPayment(isChecked)
                return true
            }

            else -> return super.onPreferenceTreeClick(preference)
        }

    }

    /**
     * Maps the type to a label, opens the activity's input dialog and passes the entered text to
     * action.
     */
    private fun showInputDialog(type: Int, hint: String?, action: ((v:String) -> Unit)) {
        val label = when(type){
            TYPE_MERCHANT_CODE -> getString(R.string.nhap_merchan_code)
            TYPE_MERCHANT_NAME -> getString(R.string.nhap_merchant_name)
            TYPE_MERCHANT_CATEGORY_CODE -> getString(R.string.nhap_merchan_category_code)
            else -> ""
        }

        // The cast throws if the fragment is hosted by anything other than MainActivity.
        val view: ActivityView = activity as MainActivity
        // A null hint becomes an empty string, and the dialog's result is turned into text with
        // toString before it reaches action.
        view.showDialogInput(8289, getString(R.string.thong_tin_cua_hang), label, hint ?: "", null, getString(R.string.dong_y)) { result: Any ->
            action(result.toString())
        }
    }
}
