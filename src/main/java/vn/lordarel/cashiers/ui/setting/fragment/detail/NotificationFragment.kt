/*
 * Builds the notification settings screen from an XML preference resource, stored in a named
 * preferences file, and passes each preference change on to the hosting SettingActivity.
 * Preferences are inflated in onCreatePreferences; injection and visibility setup wait for
 * onActivityCreated, when the activity exists. The change listener is active only between onResume
 * and onPause. Which DataManager.handlerTypeScreen callback runs decides whether the
 * server-message and payment preferences stay, disappear or change layout.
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
import vn.lordarel.cashiers.ui.setting.SettingActivity

class NotificationFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    // androidx.preference 1.1 made findPreference generic and nullable; the keys looked up here are all in the XML.
    private fun findPreference(key: String): Preference = findPreference<Preference>(key)!!

    private lateinit var rootActivity: SettingActivity

    @Inject
    lateinit var dataManager: DataManager

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Set before inflation so the preferences read and write this file rather than the default
        // one.
        preferenceManager.sharedPreferencesName = "android_boilerplate_pref_file"
        addPreferencesFromResource(R.xml.preferences_notification)
        PreferenceManager.setDefaultValues(
            context,
            R.xml.preferences_notification, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws ClassCastException if the fragment is hosted by any other activity.
        rootActivity = activity as SettingActivity
        // Must come before initData, which uses the injected dataManager.
        rootActivity.activityComponent.inject(this)
        initData()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        rootActivity.onSharedPreferenceChanged(sharedPreferences, key)
    }

    override fun onResume() {
        super.onResume()
        preferenceScreen.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here, paired with onResume, keeps changes from reaching the activity while
        // paused.
        preferenceScreen.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    private fun initData() {
        val receiveMessage =
            findPreference("pref_receive_message_from_server")
        val notificationsPay =
            findPreference("pref_notifications_pay")
        // The first callback leaves both preferences as declared, the second hides both, and the
        // third hides only the server-message one and gives the payment switch a single-switch
        // layout.
        dataManager.handlerTypeScreen({
        }, {
            notificationsPay.isVisible = false
            receiveMessage.isVisible = false
        }, {
            receiveMessage.isVisible = false
            notificationsPay.setLayoutResource(R.layout.layout_pref_switch_single)
        })
    }
}
