/*
 * Shows a settings screen for printer assignments and hands most of the work to the hosting
 * SettingActivity. Preferences load from an XML resource into a named preferences file, and
 * injection happens once the activity exists. initData then sets titles, visibility and summaries
 * from preferencesHelper.printerSetting. Tapping a printer row opens a chooser from the activity,
 * pre-selected with the index for the stored value. While the fragment is resumed, changes to the
 * shared preferences are forwarded to the activity, which owns the reaction to them.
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

class PrinterConnectionFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Injected by rootActivity.activityComponent in onActivityCreated, so it is unusable before
     * that call returns.
     */
    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    private lateinit var rootActivity: SettingActivity

    /**
     * Each lazy lookup runs on first access and caches the result; the !! throws
     * NullPointerException if the key is absent from preferences_printer_connection, so access
     * only after onCreatePreferences has added that resource.
     */
    private val mPrintWifiPref: Preference by lazy {
        findPreference<Preference>("pref_print_type_cashier")!!
    }
    private val mPrintCookPrefA: Preference by lazy {
        findPreference<Preference>("pref_print_type_kitchen_a")!!
    }
    private val mPrintCookPrefB: Preference by lazy {
        findPreference<Preference>("pref_print_type_kitchen_b")!!
    }
    private val mPrintCookPrefC: Preference by lazy {
        findPreference<Preference>("pref_print_type_kitchen_c")!!
    }
    private val mPrintCookPrefD: Preference by lazy {
        findPreference<Preference>("pref_print_type_kitchen_d")!!
    }
    private val mPrintMixingDeskPrefA: Preference by lazy {
        findPreference<Preference>("pref_print_type_bartender_a")!!
    }
    private val mPrintMixingDeskPrefB: Preference by lazy {
        findPreference<Preference>("pref_print_type_bartender_b")!!
    }
    private val mPrintMixingDeskPrefC: Preference by lazy {
        findPreference<Preference>("pref_print_type_bartender_c")!!
    }
    private val mPrintMixingDeskPrefD: Preference by lazy {
        findPreference<Preference>("pref_print_type_bartender_d")!!
    }
    private val mPrintTemp: Preference by lazy {
        findPreference<Preference>("pref_print_type_temp")!!
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Set before addPreferencesFromResource so the inflated preferences read and write this
        // named file rather than the default one.
        preferenceManager.sharedPreferencesName = "android_boilerplate_pref_file"
        addPreferencesFromResource(R.xml.preferences_printer_connection)
        // With readAgain false, the XML defaults are applied only if they have not already been
        // applied, so values the user has chosen are kept.
        PreferenceManager.setDefaultValues(context, R.xml.preferences_printer_connection,
            false)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws ClassCastException if another activity hosts this fragment; every click and
        // summary path depends on this reference.
        rootActivity = activity as SettingActivity
        // Must run before initData, which reads dataManager and preferencesHelper.
        rootActivity.activityComponent.inject(this)
        initData()
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Read on each click rather than cached, so the chooser starts from the value saved most
        // recently.
        val printerSetting = preferencesHelper.printerSetting
        // Every matched key returns true to consume the click; any other key falls through to the
        // default handling.
        when (preference.key) {
            "pref_print_type_cashier" -> {
                // For example, a tap on the kitchen-style or cashier row converts its stored
                // setting into a list index so the dialog opens with that entry already checked.
                val indexPrint = rootActivity.getIndexTypePrint(printerSetting.cashier)
                val title = getString(R.string.may_in_thu_ngan)
                rootActivity.showChooseTypePrint(preference, indexPrint, title)
                return true
            }

            "pref_print_type_kitchen_a" -> {
                val indexPrint = rootActivity.getIndexTypePrint(printerSetting.kitchenA)
                val title = getString(R.string.may_in_bao_bep_A)
                rootActivity.showChooseTypePrint(preference, indexPrint, title)
                return true
            }

            "pref_print_type_kitchen_b" -> {
                val indexPrint = rootActivity.getIndexTypePrint(printerSetting.kitchenB)
                val title = getString(R.string.may_in_bao_bep_B)
                rootActivity.showChooseTypePrint(preference, indexPrint, title)
                return true
            }

            "pref_print_type_kitchen_c" -> {
                val indexPrint = rootActivity.getIndexTypePrint(printerSetting.kitchenC)
                val title = getString(R.string.may_in_bao_bep_C)
                rootActivity.showChooseTypePrint(preference, indexPrint, title)
                return true
            }

            "pref_print_type_kitchen_d" -> {
                val indexPrint = rootActivity.getIndexTypePrint(printerSetting.kitchenD)
                val title = getString(R.string.may_in_bao_bep_D)
                rootActivity.showChooseTypePrint(preference, indexPrint, title)
                return true
            }

            "pref_print_type_bartender_a" -> {
                val indexPrint = rootActivity.getIndexTypePrint(printerSetting.bartenderA)
                val title = getString(R.string.may_in_bao_pha_che_A)
                rootActivity.showChooseTypePrint(preference, indexPrint, title)
                return true
            }

            "pref_print_type_bartender_b" -> {
                val indexPrint = rootActivity.getIndexTypePrint(printerSetting.bartenderB)
                val title = getString(R.string.may_in_bao_pha_che_B)
                rootActivity.showChooseTypePrint(preference, indexPrint, title)
                return true
            }

            "pref_print_type_bartender_c" -> {
                val indexPrint = rootActivity.getIndexTypePrint(printerSetting.bartenderC)
                val title = getString(R.string.may_in_bao_pha_che_C)
                rootActivity.showChooseTypePrint(preference, indexPrint, title)
                return true
            }

            "pref_print_type_bartender_d" -> {
                val indexPrint = rootActivity.getIndexTypePrint(printerSetting.bartenderD)
                val title = getString(R.string.may_in_bao_pha_che_D)
                rootActivity.showChooseTypePrint(preference, indexPrint, title)
                return true
            }

            "pref_print_type_temp" -> {
                // The temp row keeps its own index conversion and dialog, separate from the nine
                // other printer rows.
                val indexPrint = rootActivity.getIndexTypePrintTemp(printerSetting.temp)
                rootActivity.showChooseTypeTempPrint(preference, indexPrint)
                return true
            }
        }
        return super.onPreferenceTreeClick(preference)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // No local handling: the activity decides how the changed key updates the UI.
        rootActivity.onSharedPreferenceChanged(sharedPreferences, key)
    }

    override fun onResume() {
        super.onResume()
        // Registration is paired with the removal in onPause, so the listener is active only while
        // this screen is in the foreground and is never added twice.
        preferenceScreen.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        preferenceScreen.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    private fun initData() {
        // Same key as mPrintWifiPref, looked up directly.
        val printPref = findPreference<Preference>("pref_print_type_cashier")!!
        // Three lambdas are passed to handlerTypeScreen; the first and third set the same title
        // and show the kitchen and bartender rows only when isScreenRestaurant() is true, while
        // the second uses a different title and always hides those rows.
        dataManager.handlerTypeScreen(
            {
                printPref.title = getString(R.string.may_in_thu_ngan)
                printPref.isVisible = true
                val valueEnabled = dataManager.isScreenRestaurant()
                showPrintCook(valueEnabled)
            },
            {
                printPref.title = getString(R.string.may_in_tam_tinh)
                printPref.isVisible = true
                val valueEnabled = false
                showPrintCook(valueEnabled)
            },
            {
                printPref.title = getString(R.string.may_in_thu_ngan)
                printPref.isVisible = true
                val valueEnabled = dataManager.isScreenRestaurant()
                showPrintCook(valueEnabled)
            }
        )
        // Summaries are filled for all ten rows regardless of visibility, so a row that is shown
        // later already displays its stored value.
        val printerSetting = preferencesHelper.printerSetting
        mPrintWifiPref.summary = rootActivity.initDataPrintType(printerSetting.cashier)
        mPrintCookPrefA.summary = rootActivity.initDataPrintType(printerSetting.kitchenA)
        mPrintCookPrefB.summary = rootActivity.initDataPrintType(printerSetting.kitchenB)
        mPrintCookPrefC.summary = rootActivity.initDataPrintType(printerSetting.kitchenC)
        mPrintCookPrefD.summary = rootActivity.initDataPrintType(printerSetting.kitchenD)
        mPrintMixingDeskPrefA.summary = rootActivity.initDataPrintType(printerSetting.bartenderA)
        mPrintMixingDeskPrefB.summary = rootActivity.initDataPrintType(printerSetting.bartenderB)
        mPrintMixingDeskPrefC.summary = rootActivity.initDataPrintType(printerSetting.bartenderC)
        mPrintMixingDeskPrefD.summary = rootActivity.initDataPrintType(printerSetting.bartenderD)
        // The temp summary comes from its own formatter, matching the separate chooser used on
        // click.
        mPrintTemp.summary = rootActivity.initDataPrintTempType(printerSetting.temp)

    }

    /**
     * Toggles the four kitchen and four bartender rows together; the cashier and temp rows are
     * left as they are.
     */
    private fun showPrintCook(mValue: Boolean) {
        mPrintCookPrefA.isVisible = mValue
        mPrintCookPrefB.isVisible = mValue
        mPrintCookPrefC.isVisible = mValue
        mPrintCookPrefD.isVisible = mValue
        mPrintMixingDeskPrefA.isVisible = mValue
        mPrintMixingDeskPrefB.isVisible = mValue
        mPrintMixingDeskPrefC.isVisible = mValue
        mPrintMixingDeskPrefD.isVisible = mValue
    }
}
