/*
 * Runs the feature-configuration settings screen, whose preferences are stored in a named
 * shared-preferences file. The screen is built in onCreatePreferences; once the activity exists,
 * the fragment takes its dependencies from SettingActivity's component and then runs initData.
 * initData shows, hides or enables items based on screen type, admin or support rights, and
 * network state. Clicks on some keys open activity dialogs whose callbacks update the summaries.
 * While resumed, every preference change is passed on to the activity.
 */
package vn.lordarel.cashiers.ui.setting.fragment.detail

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import javax.inject.Inject
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.ui.setting.SettingActivity
import vn.lordarel.cashiers.util.extension.numberFormat

class FeatureConfigurationFragment : PreferenceFragmentCompat(), OnSharedPreferenceChangeListener {
    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var preferencesHelper: PreferencesHelper
    private lateinit var rootActivity: SettingActivity
    /**
     * Each lookup runs on first access, after onCreatePreferences has added the screen. If the key
     * is missing from the XML, the !! throws a NullPointerException.
     */
    private val mAllowChangePrice by lazy { findPreference<Preference>("pref_allow_change_price")!! }
    private val mStockControlWhenSelling by lazy { findPreference<Preference>("pref_stock_control_when_selling")!! }
    private val mCurrencyUnit by lazy { findPreference<Preference>("pref_currency_unit")!! }
    private val mVAT by lazy { findPreference<Preference>("pref_vat")!! }
    private val mCardNumberCount by lazy { findPreference<Preference>("pref_card_number_count")!! }
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val preferenceManager = preferenceManager
        // The file name is set before the XML is added, so the preferences below read and write
        // this file.
        preferenceManager.sharedPreferencesName = "android_boilerplate_pref_file"
        addPreferencesFromResource(R.xml.preferences_feature_configuration)
        // Passing false means the defaults are skipped once they have already been applied, so
        // user choices are not overwritten.
        PreferenceManager.setDefaultValues(context, R.xml.preferences_feature_configuration, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws if the fragment is hosted by any other activity.
        rootActivity = activity as SettingActivity
        // Injection must come before initData, because initData reads the lateinit dataManager and
        // preferencesHelper fields.
        rootActivity.activityComponent.inject(this)
        initData()
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Returning true marks the click as handled. Keys not listed here fall through to the
        // default handling.
        when (preference.key) {
            "pref_vat" -> {
                rootActivity.showVatSetting {
                    mVAT.summary = it
                }
                return true
            }
            "pref_currency_unit" -> {
                rootActivity.showCurrencyUnit {
                    mCurrencyUnit.summary = it
                }
                return true
            }
            "pref_categories_direction" -> {
                rootActivity.goToCashierSettingActivity()
                return true
            }
            "pref_card_number_count" -> {
                rootActivity.showInputCardNumberCount {
                    // The count is saved through preferencesHelper rather than by the preference
                    // itself, and the summary shows it formatted.
                    mCardNumberCount.summary = it.numberFormat()
                    preferencesHelper.putCardNumberCount(it)
                }
                return true
            }
        }
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * The fragment does not handle changes itself; it only relays them to the host activity.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        rootActivity.onSharedPreferenceChanged(sharedPreferences, key)
    }

    override fun onResume() {
        super.onResume()
        // The listener is registered here and removed in onPause, so it receives changes only
        // while the screen is in the foreground.
        preferenceScreen.sharedPreferences
            .registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        preferenceScreen.sharedPreferences
            .unregisterOnSharedPreferenceChangeListener(this)
    }

    private fun initData() {
        val isAdmin = preferencesHelper.sessionSetting.currentUser.isAdmin
        // Rights are granted if the screen was opened by support or the current user is an admin;
        // either one is enough.
        val isCanHandle = rootActivity.isCallBySupport() || isAdmin
        val mAllowChangeProductName = findPreference<Preference>("pref_allow_change_name_product")
        val mOpenCashBoxAfterPay = findPreference<Preference>("pref_open_cash_box_after_pay")
        val mConnectReceiverDevices = findPreference<Preference>("pref_receive_data_from_other_cashiers")
        val mCategoriesDirection = findPreference<Preference>("pref_categories_direction")
        // One handler per screen type; only the matching one is run
        dataManager.handlerTypeScreen({
            mAllowChangeProductName!!.isVisible = isCanHandle
            mOpenCashBoxAfterPay!!.isVisible = isCanHandle
            mCardNumberCount.isVisible = isCanHandle
            mConnectReceiverDevices!!.isVisible = isCanHandle
            mVAT.isVisible = isCanHandle
            mCurrencyUnit.isVisible = isCanHandle
        }, {
            mAllowChangeProductName!!.isVisible = false
            mOpenCashBoxAfterPay!!.isVisible = false
            mCardNumberCount.isVisible = false
            mConnectReceiverDevices!!.isVisible = false
            mVAT.isVisible = false
            mCurrencyUnit.isVisible = false
            mCategoriesDirection!!.layoutResource = R.layout.layout_pref_bottom
        }, {
            mAllowChangeProductName!!.isVisible = true
            mOpenCashBoxAfterPay!!.isVisible = true
            mCardNumberCount.isVisible = false
            mConnectReceiverDevices!!.isVisible = false
            mVAT.isVisible = false
            mCurrencyUnit.isVisible = false
            mCategoriesDirection!!.layoutResource = R.layout.layout_pref_bottom
        })
        // These two toggles follow the rights on every screen type, because they are set after the
        // handler has run.
        mAllowChangePrice.isVisible = isCanHandle
        mStockControlWhenSelling.isVisible = isCanHandle
        mCurrencyUnit.summary = preferencesHelper.currencyUnit
        mCardNumberCount.summary = preferencesHelper.cardNumberCount.numberFormat()
        val settings = preferencesHelper.sessionSetting.settings
        // The VAT rate from the session settings is shown as its formatted number followed by a
        // percent sign.
        mVAT.summary = settings.vat.numberFormat() + "%"

        // When offline, both toggles stay visible but are disabled, and a check-internet message
        // is shown.
        if ((rootActivity.application as CashierApplication).isOnline) {
            mAllowChangePrice.isEnabled = true
            mStockControlWhenSelling.isEnabled = true
        } else {
            mAllowChangePrice.isEnabled = false
            mStockControlWhenSelling.isEnabled = false
            rootActivity.showMessageCheckInternet()
        }
    }
}
