/*
 * Drives the technical settings screen end to end under Robolectric. Each test signs in, reaches
 * the settings through the version page, changes preferences through their dialogs, and checks
 * that each change reaches preferencesHelper and the preference summary. For settings the server
 * keeps, it also checks the stored "settings" record. The companion holds the shared steps: one
 * server for the class, openSettings to reach the SettingActivity, click to press a preference by
 * key and settle the looper, and inDialog to reach views of the newest dialog. Server-backed
 * checks poll with ProgramRun.waitFor, because the store and the session change after the click
 * returns.
 */
package vn.lordarel.cashiers.ui.setting

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.server.bool
import standin.server.dbl
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.ui.setting.fragment.detail.FeatureConfigurationFragment
import vn.lordarel.cashiers.ui.setting.fragment.detail.NotificationFragment
import vn.lordarel.cashiers.ui.setting.fragment.detail.PrinterConnectionFragment
import vn.lordarel.cashiers.ui.setting.fragment.detail.PrinterSetupFragment
import vn.lordarel.cashiers.ui.setting.fragment.detail.SetupVnPayPaymentFragment
import vn.lordarel.cashiers.ui.setting.fragment.detail.SystemConfigurationFragment
import vn.lordarel.cashiers.ui.setting.fragment.overall.SettingForPhoneFragment
import vn.lordarel.cashiers.ui.setting.fragment.overall.SettingForTabletFragment

/**
 * The technical settings, opened from the program's start the way support opens
 * them: nine taps on the company name of the version page.
 */
@RunWith(RobolectricTestRunner::class)
class SettingScreenTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Runs once before any test of the class, so all tests share one server.
            ProgramRun.startServer()
        }

        /**
         * Each call signs in again and builds a new settings screen, so the test that reopens the
         * settings sees only what was kept in stored state.
         */
        fun openSettings(): SettingActivity {
            val home = ProgramRun.launchAndLogin("hoasen", "admin", "123456") as MainActivity
            // performIdentifierAction runs the drawer item's handler without opening the drawer.
            // idle then lets the fragment transaction commit, so findFragmentById below finds the
            // version page in layoutFragment.
            home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_version, 0)
            ProgramRun.idle()
            val company = home.supportFragmentManager.findFragmentById(R.id.layoutFragment)!!.requireView().findViewById<View>(R.id.companyView)
            repeat(9) { company.performClick() }
            return ProgramRun.follow { it is SettingActivity } as SettingActivity
        }

        /**
         * Assumes the page is a PreferenceFragmentCompat and the key exists; a missing key fails
         * on the !!. idle lets the dialog or fragment change the click starts appear before the
         * caller looks for it.
         */
        fun click(page: Fragment, key: String) {
            (page as PreferenceFragmentCompat).findPreference<Preference>(key)!!.performClick()
            ProgramRun.idle()
        }

        /**
         * Each call re-reads the latest dialog Robolectric recorded, so after a new dialog opens,
         * later calls reach that one. The caller picks T, so a wrong view type fails with a
         * ClassCastException.
         */
        fun <T : View> inDialog(id: Int): T = (ShadowDialog.getLatestDialog() as MaterialDialog).view.findViewById(id)
    }

    /**
     * Null when the container holds no fragment.
     */
    private fun shown(screen: SettingActivity, container: Int): Fragment? = screen.supportFragmentManager.findFragmentById(container)

    @Test
    fun phoneSettingsStorePrinterQrPaymentAndGateway() {
        val screen = openSettings()
        // With the default qualifiers, the overall container holds the phone layout of the
        // settings.
        val page = shown(screen, R.id.layoutFragmentOverAll)!!
        assertTrue(page is SettingForPhoneFragment)
        // the QR payment switch shows what the session keeps
        assertEquals(screen.preferencesHelper.sessionSetting.settings.qrCodeEnable, (page as PreferenceFragmentCompat).findPreference<SwitchPreferenceCompat>("pref_active_qr_code")!!.isChecked)
        // the cashier's printer on the network; an empty paper width is refused by the dialog
        click(page, "pref_print_type_cashier")
        inDialog<RadioButton>(R.id.cbx_PrintLAN).performClick()
        inDialog<EditText>(R.id.edt_PaperSize).setText("")
        inDialog<EditText>(R.id.edt_IPAddress).setText("127.0.0.1")
        // The first Apply with an empty paper width keeps the dialog open and sets the
        // required-field error on that field. The second Apply, with 80, stores the printer.
        inDialog<Button>(R.id.btn_Apply).performClick()
        assertEquals(screen.getString(R.string.linh_vuc_bat_buoc), inDialog<EditText>(R.id.edt_PaperSize).error.toString())
        inDialog<EditText>(R.id.edt_PaperSize).setText("80")
        inDialog<Button>(R.id.btn_Apply).performClick()
        val cashier = screen.preferencesHelper.printerSetting.cashier
        // The stored cashier printer keeps the print type's value as id and the address as value.
        assertEquals(PrintType.LAN_PRINT.value, cashier.id)
        assertEquals("127.0.0.1", cashier.value)
        assertTrue(page.findPreference<Preference>("pref_print_type_cashier")!!.summary.toString().contains("127.0.0.1"))
        // QR payment switched over is stored by the server
        click(page, "pref_active_qr_code")
        // Read after the click, so qr is the switch's new state whichever way it started. Both
        // waits below expect the server store and then the session to reach it.
        val qr = page.findPreference<SwitchPreferenceCompat>("pref_active_qr_code")!!.isChecked
        assertTrue(ProgramRun.waitFor { ProgramRun.server.store.single("settings").bool("QrCodeEnable") == qr })
        // and kept in the session once the server took it
        assertTrue(ProgramRun.waitFor { screen.preferencesHelper.sessionSetting.settings.qrCodeEnable == qr })
        // the address of the sync gateway
        click(page, "pref_type_sync_gateway")
        inDialog<EditText>(R.id.edtInput).setText("127.0.0.1")
        inDialog<Button>(R.id.btnApply).performClick()
        assertEquals("127.0.0.1", screen.preferencesHelper.getTypeSyncGateway())
        assertEquals("127.0.0.1", page.findPreference<Preference>("pref_type_sync_gateway")!!.summary.toString())
        // turned on, it shows on after leaving the settings and coming back
        if (!qr) click(page, "pref_active_qr_code")
        assertTrue(ProgramRun.waitFor { screen.preferencesHelper.sessionSetting.settings.qrCodeEnable })
        // Leaves the settings. The reopened screen's switch can only be checked from the kept
        // session setting.
        screen.onBackPressed()
        val again = shown(openSettings(), R.id.layoutFragmentOverAll) as PreferenceFragmentCompat
        assertTrue(again.findPreference<SwitchPreferenceCompat>("pref_active_qr_code")!!.isChecked)
    }

    @Test
    @Config(qualifiers = "w1280dp-h1000dp-land")
    fun tabletSettingsShowEachSectionBesideTheList() {
        val screen = openSettings()
        assertTrue(shown(screen, R.id.layoutFragmentOverAll) is SettingForTabletFragment)
        // the payment section is chosen first
        assertTrue(shown(screen, R.id.layoutFragmentDetail) is SetupVnPayPaymentFragment)
        // Each row click replaces the detail fragment. The map is iterated in insertion order, so
        // the system section is clicked last and is still shown for the pref_use_two_screen click
        // below.
        mapOf(R.id.layoutNotifications to NotificationFragment::class.java,
            R.id.layoutPrinterConnection to PrinterConnectionFragment::class.java,
            R.id.layoutPrinterSetup to PrinterSetupFragment::class.java,
            R.id.layoutFeature to FeatureConfigurationFragment::class.java,
            R.id.layoutSystem to SystemConfigurationFragment::class.java).forEach { (row, section) ->
            screen.findViewById<View>(row).performClick()
            ProgramRun.idle()
            assertEquals(section, shown(screen, R.id.layoutFragmentDetail)?.javaClass)
        }
        // a choice of the system section is stored where the program reads it
        click(shown(screen, R.id.layoutFragmentDetail)!!, "pref_use_two_screen")
        assertTrue(screen.preferencesHelper.useTwoScreen)
        // a feature of the printer setup is sent to the server and kept in the session
        screen.findViewById<View>(R.id.layoutPrinterSetup).performClick()
        ProgramRun.idle()
        val before = screen.preferencesHelper.sessionSetting.settings.allowPrintPreview
        // Two presses: the first flips allowPrintPreview and the second returns it. With before =
        // false, the waits expect true, then false, so the setting ends as it began.
        repeat(2) { turn ->
            click(shown(screen, R.id.layoutFragmentDetail)!!, "pref_print_allow_print_preview")
            val expected = if (turn == 0) !before else before
            assertTrue(ProgramRun.waitFor { ProgramRun.server.store.single("settings").bool("AllowPrintPreview") == expected &&
                screen.preferencesHelper.sessionSetting.settings.allowPrintPreview == expected })
        }
    }

    @Test
    fun vatIsStoredByTheServerAndShownAsAPercent() {
        val screen = openSettings()
        val page = shown(screen, R.id.layoutFragmentOverAll) as PreferenceFragmentCompat
        // Entering 8 sets the summary to "8%" once the server has answered. The store's VAT and
        // the session then hold 8.0.
        click(page, "pref_vat")
        inDialog<EditText>(R.id.edtValue).setText("8")
        inDialog<Button>(R.id.btnApply).performClick()
        assertTrue(ProgramRun.waitFor { page.findPreference<Preference>("pref_vat")!!.summary.toString() == "8%" })
        // A delta of 0.0 makes this an exact comparison of the stored double.
        assertEquals(8.0, ProgramRun.server.store.single("settings").dbl("VAT")!!, 0.0)
        assertEquals(8.0, screen.preferencesHelper.sessionSetting.settings.vat, 0.0)
    }
}
