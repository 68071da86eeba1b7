/*
 * Shows system configuration settings from the same named preference file, with injection and
 * setup done in onActivityCreated through the hosting SettingActivity. initData passes three
 * callbacks to DataManager's handlerTypeScreen. Each callback makes the two-screen option visible.
 * initData also hides the navigation bar option on older Android versions. Tapping the video
 * quality entry opens the activity's chooser and puts the chosen value in the summary. Between
 * onResume and onPause, each change in the preference file is forwarded to the activity.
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

class SystemConfigurationFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Cast from the host in onActivityCreated, so the fragment fails there if any other activity
     * hosts it.
     */
    private lateinit var rootActivity: SettingActivity

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var preferencesHelper: PreferencesHelper


    private val useTwoScreen: Preference by lazy {
        findPreference<Preference>("pref_use_two_screen")!!
    }

    private val videoQuality: Preference by lazy {
        findPreference<Preference>("pref_video_quality")!!
    }


    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceManager.sharedPreferencesName = "android_boilerplate_pref_file"
        addPreferencesFromResource(R.xml.preferences_system_configuration)
        PreferenceManager.setDefaultValues(context, R.xml.preferences_system_configuration, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        rootActivity = activity as SettingActivity
        rootActivity.activityComponent.inject(this)

        initData()
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        return when (preference.key) {

            "pref_video_quality" -> {
                // The callback receives the chosen value and shows it as the entry's summary.
                rootActivity.showVideoQuality { videoQuality.summary = it }
                true
            }

            else -> super.onPreferenceTreeClick(preference)
        }
    }

    override fun onSharedPreferenceChanged(sharePreferences: SharedPreferences?, key: String?) {
        rootActivity.onSharedPreferenceChanged(sharePreferences, key)
    }

    override fun onResume() {
        super.onResume()

        // register listener
        preferenceScreen.sharedPreferences
            .registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Pairs with the registration in onResume, so no change reaches the fragment while it is
     * paused.
     */
    override fun onPause() {
        super.onPause()

        // unregister listener
        preferenceScreen.sharedPreferences
            .unregisterOnSharedPreferenceChangeListener(this)
    }

    private fun initData() {
        val mUseTwoScreenPref = findPreference<Preference>("pref_use_two_screen")
        val mShowNavigationBarPref = findPreference<Preference>("pref_show_navigation_bar")

        // Three callbacks are passed, and the trailing lambda is the third. Only the first one
        // also passes the stored two-screen value to the activity's showVideoQuality.
        dataManager.handlerTypeScreen({
            //force show
            mUseTwoScreenPref!!.isVisible = true
            rootActivity.showVideoQuality(preferencesHelper.getUseTwoScreen())
        }, {
            mUseTwoScreenPref!!.isVisible = true
        }) {
            mUseTwoScreenPref!!.isVisible = true
        }

        // Below API 19 (KITKAT) the navigation bar option is hidden. On newer versions, the
        // visibility set in the XML is kept.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            mShowNavigationBarPref!!.isVisible = false
        }
    }

}
