/*
 * Builds the printer settings screen and decides which print options are shown for the current
 * screen mode and user. onCreatePreferences loads the preference XML into a named preferences file
 * and seeds its defaults. onActivityCreated then stores the host SettingActivity, injects the
 * helpers and runs initData, which shows or hides the options. initData also enables the preview
 * option only when the app is online. Clicks on three keys are passed to the host activity, and
 * preference changes are forwarded to it while the fragment is resumed.
 */
package vn.lordarel.cashiers.ui.setting.fragment.detail

import android.content.SharedPreferences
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

class PrinterSetupFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener{
    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    private lateinit var rootActivity: SettingActivity

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The file name must be set before addPreferencesFromResource, so that the inflated
        // preferences read and write this file.
        preferenceManager.sharedPreferencesName = "android_boilerplate_pref_file"
        addPreferencesFromResource(R.xml.preferences_printer_setup)
        // Passing false applies the XML defaults only if they have not been applied before, so
        // values the user already saved stay as they are.
        PreferenceManager.setDefaultValues(context, R.xml.preferences_printer_setup, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws if the fragment sits in any other activity, and the inject call must
        // come before initData, which reads both injected fields.
        rootActivity = activity as SettingActivity
        rootActivity.activityComponent.inject(this)
        initData()
    }

    override fun onPreferenceTreeClick(preference: Preference?): Boolean {


        // A null preference throws here instead of falling through to the default handling.
        when(preference!!.key){
            "pref_print_information"->{
                rootActivity.showInputInformationDialog()
            }
            "pref_print_temp"->{
               // Returning true consumes the click even when rootActivity is not yet assigned and
               // no navigation happens.
               if (this::rootActivity.isInitialized) {
                   rootActivity.goTempActivity()
               }
            }
            "pref_print_html"->{
                if (this::rootActivity.isInitialized) {
                    // Without update permission the user sees a toast, and false reports the click
                    // as unhandled.
                    if(!rootActivity.updatePermission){
                        rootActivity.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung),false, 4)
                        return false
                    }
                    rootActivity.goHtmlActivity()
                }
            }
            else->{
                // Any other key gets the default handling, such as opening a nested screen or
                // toggling a value.
                return super.onPreferenceTreeClick(preference)
            }
        }
        return true
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        this.rootActivity.onSharedPreferenceChanged(sharedPreferences, key)
    }

    override fun onResume() {
        super.onResume()
        // The listener is registered on resume and removed on pause, so changes are forwarded only
        // while the screen is visible.
        preferenceScreen.sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    override fun onPause() {
        super.onPause()
        preferenceScreen.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    private fun initData(){
        var isAdmin = preferencesHelper.getSessionSetting().currentUser.isAdmin
        // Admins get the same extra options as a support session.
        var isCallBySupport = rootActivity.isCallBySupport() || isAdmin
        val screenRestaurant = dataManager.isScreenRestaurant()

        val prinAutoCook = findPreference<Preference>("pref_auto_print_cook")
        val prinTemporaryServed = findPreference<Preference>("pref_auto_print_temp_from_served")
        val prinAfterPay = findPreference<Preference>("pref_print_after_pay")
        val prinTempTwo = findPreference<Preference>("pref_print_two_for_invoice")
        val prinCookTwo = findPreference<Preference>("pref_print_two_for_cook")
        val prinTempFirst = findPreference<Preference>("pref_print_temp_first_pay")
        val prinCookAfterSave = findPreference<Preference>("pref_print_kitchen_after_save")
        val prinAutoOk = findPreference<Preference>("pref_print_allow_print_preview")
        val prinMenuCook = findPreference<Preference>("pref_print_cook_separate_menu")
        val prinTemp = findPreference<Preference>("pref_print_temp")

        // dataManager picks which of the three lambdas runs. The first shows everything but limits
        // three options to support or admin users. The second hides all nine options and gives the
        // temp entry a bottom layout. The third shows only the after-pay and two-copy options,
        // plus kitchen-after-save on a restaurant screen.
        dataManager.handlerTypeScreen({
                prinAutoCook.isVisible = true
                prinTemporaryServed.isVisible = true
                prinAfterPay.isVisible = true
                prinTempTwo.isVisible = true
                prinCookTwo.isVisible = true
                prinTempFirst.isVisible = true
            prinAutoOk.isVisible = isCallBySupport
            prinMenuCook.isVisible = isCallBySupport
                prinCookAfterSave.isVisible = (screenRestaurant && isCallBySupport)
        }, {
            prinAutoCook.isVisible = false
            prinTemporaryServed.isVisible = false
            prinAfterPay.isVisible = false
            prinTempTwo.isVisible = false
            prinCookTwo.isVisible = false
            prinTempFirst.isVisible = false
            prinAutoOk.isVisible = false
            prinMenuCook.isVisible = false
            prinCookAfterSave.isVisible = false
            prinTemp.layoutResource = R.layout.layout_pref_bottom
        }, {
                prinAutoCook.isVisible = false
                prinTemporaryServed.isVisible = false
                prinAfterPay.isVisible = true
                prinTempTwo.isVisible = true
                prinCookTwo.isVisible = true
                prinTempFirst.isVisible = false
                prinCookAfterSave.isVisible = screenRestaurant
        })
        // The preview option stays enabled only online, and offline the host also shows its
        // internet message.
        if((this.rootActivity?.application as CashierApplication).isOnline()){
            prinAutoOk.isEnabled = true
        }else{
            prinAutoOk.isEnabled = false
            rootActivity.showMessageCheckInternet()
        }
    }
}
