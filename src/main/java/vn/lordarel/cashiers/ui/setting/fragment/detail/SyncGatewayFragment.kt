/*
 * Shows a settings screen with one editable sync gateway value, kept in the preference file named
 * in onCreatePreferences. Injection happens in onActivityCreated through the hosting
 * SettingActivity, and only after that is the summary filled from PreferencesHelper. Tapping the
 * preference opens the activity's input dialog. A changed value is saved through DataManager and
 * shown as the summary. While resumed, the fragment listens to the preference file and forwards
 * each change to the activity.
 */
package vn.lordarel.cashiers.ui.setting.fragment.detail

import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.ui.setting.SettingActivity

class SyncGatewayFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set in onActivityCreated. The click and change handlers read it, so they rely on that step
     * having run first.
     */
    private lateinit var rootActivity: SettingActivity

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    private val mSyncGatewayPref: Preference by lazy {
        // Resolved on first use. The !! throws if the loaded XML has no preference with this key.
        findPreference<Preference>("pref_type_sync_gateway")!!
    }


    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Set before the XML is inflated so the preferences bind to this named file.
        preferenceManager.sharedPreferencesName = "android_boilerplate_pref_file"
        addPreferencesFromResource(R.xml.preferences_sync_gateway)
        PreferenceManager.setDefaultValues(context, R.xml.preferences_sync_gateway, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        rootActivity = activity as SettingActivity
        rootActivity.activityComponent.inject(this)

        mSyncGatewayPref.summary = preferencesHelper.getTypeSyncGateway()
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        return when (preference.key) {
            "pref_type_sync_gateway" -> {
                val title = getString(R.string.dia_chi_IP_may_thu_ngan)
                val maxLength = 11
                val oldValue = preferencesHelper.getTypeSyncGateway()
                // The dialog gets the current stored value and the length limit, and hands the
                // entered text to the callback.
                rootActivity.showInputDialog(preference, title, maxLength, oldValue) { newValue ->
                    if (newValue != oldValue) {
                        dataManager.putTypeSyncGateway(newValue)
                        preference.summary = newValue
                    }
                }
                // Returning true marks the click as handled, so it is not passed on to the
                // superclass.
                true
            }
            else -> super.onPreferenceTreeClick(preference)
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        rootActivity.onSharedPreferenceChanged(sharedPreferences, key)
    }

    override fun onResume() {
        super.onResume()

        // register listener
        preferenceScreen.sharedPreferences
            .registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()

        // unregister listener
        preferenceScreen.sharedPreferences
            .unregisterOnSharedPreferenceChangeListener(this)
    }

}
