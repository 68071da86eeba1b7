/*
 * Drives the print template screen as admin. It opens the screen through the drawer's settings
 * preference, loads the Type 10 template from the server and completes a code from the suggestion
 * list. It then previews the template in the WebView and saves it. The saved result is checked on
 * the server and in preferences, and the server copy is put back afterwards. A second test points
 * the cashier and label printers at two local LanPrinter sockets and syncs the branch's print
 * information. It then checks that the preview carries the branch name and that printing goes to
 * the cashier socket only.
 */
package vn.lordarel.cashiers.ui.html

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.printer.LanPrinter
import standin.printer.ShadowPrintWebView
import standin.server.long
import standin.server.str
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Printer
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.ui.main.fragment.setting.SettingFragment

/**
 * Print templates, from the program's start: the settings entry opens the
 * template screen, the bill template is loaded from the server, edited with a code picked from
 * the suggestions, previewed with the demo data and saved to the server.
 */
@RunWith(RobolectricTestRunner::class)
class PrintTemplateTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }
    }

    /**
     * Every call launches the app and signs in again, so each test starts from a fresh home
     * screen.
     */
    private fun home() = ProgramRun.launchAndLogin("hoasen", "admin", "123456") as MainActivity

    /** The settings of the home screen's drawer. */
    private fun settings(home: MainActivity): SettingFragment {
        // Picks the drawer's settings entry and idles so the fragment transaction completes before
        // the fragment is looked up.
        home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_setting, 0)
        ProgramRun.idle()
        return home.supportFragmentManager.findFragmentById(R.id.layoutFragment) as SettingFragment
    }

    /** Signs in as the restaurant cashier and opens the print templates from the settings of the drawer. */
    private fun open(home: MainActivity = home()): HtmlActivity {
        settings(home).findPreference<Preference>("pref_print_html")!!.performClick()
        return ProgramRun.follow { it is HtmlActivity } as HtmlActivity
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /** Types text at the end, a key at a time, as the keyboard does. */
    private fun typeAtCursor(input: EditText, text: String) {
        // Puts the cursor at the end and inserts one character at a time, so each keystroke is a
        // separate edit that the suggestion logic reacts to.
        input.setSelection(input.length())
        text.forEach { input.text.insert(input.selectionStart, it.toString()) }
        ProgramRun.idle()
    }

    @Test
    fun editPreviewAndSaveTheBillTemplate() {
        val screen = open()
        val input = ProgramRun.view<EditText>(screen, "tvHtmlInput")
        // the bill template stored on the server
        ProgramRun.click(screen, "btnLoadOnline")
        // deepCopy keeps the record as it was, because saving from the screen later writes a new
        // Content to the server. That copy is what gets restored at the end.
        val seed = ProgramRun.server.store.coll("printtemplates").all().last { it.long("Type") == 10L }.deepCopy()
        val online = seed.str("Content")
        assertTrue(ProgramRun.waitFor { input.text.toString() == online })

        // a code typed in part is completed from the suggestions; one that matches nothing suggests nothing
        val suggestions = ProgramRun.view<RecyclerView>(screen, "recycleListFilter")
        // Polls until the presenter's list of codes is loaded. runCatching turns any exception
        // from reading it into false, so the wait keeps polling.
        assertTrue(ProgramRun.waitFor { screen.presenter.let { p -> runCatching { p.listPrintCode.isNotEmpty() }.getOrDefault(false) } })
        input.setText("<b>")
        // The window is given a 1080 by 1920 layout so the suggestion list has a size when it
        // becomes visible.
        screen.window.decorView.let { it.measure(exactly(1080), exactly(1920)); it.layout(0, 0, 1080, 1920) }
        typeAtCursor(input, "{Khong_Co")
        // "{Khong_Co" matches no code, so the suggestion list stays hidden.
        assertEquals(View.GONE, suggestions.visibility)
        input.setText("<b>")
        typeAtCursor(input, "{Ten_Cua")
        assertEquals(View.VISIBLE, suggestions.visibility)
        suggestions.measure(0, 0); suggestions.layout(0, 0, 1080, 800)
        // Picking the first suggestion for "{Ten_Cua" completes the code to "{Ten_Cua_Hang}", as
        // the full template asserted below shows.
        suggestions.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ProgramRun.idle()
        input.append("</b> {Tong_Cong}")
        val template = "<b>{Ten_Cua_Hang}</b> {Tong_Cong}"
        assertEquals(template, input.text.toString())

        // the preview fills the codes with the demo bill
        ProgramRun.click(screen, "btnPreview")
        val web = ProgramRun.view<WebView>(screen, "wvHtmlShow")
        // The preview is loaded with loadDataWithBaseURL. It must start with the template's markup
        // and have every code replaced by demo values.
        assertTrue(ProgramRun.waitFor { shadowOf(web).lastLoadDataWithBaseURL?.data?.startsWith("<b>") == true })
        assertFalse(shadowOf(web).lastLoadDataWithBaseURL.data.contains("{Ten_Cua_Hang}"))

        // saving sends the template to the server and keeps it on the device
        ProgramRun.click(screen, "btnSave")
        assertTrue(ProgramRun.waitFor {
            ProgramRun.server.store.coll("printtemplates").all().lastOrNull { it.long("Type") == 10L }?.str("Content") == template
        })
        // Besides the server copy, the template is written to preferences as htmlPrint.
        assertTrue(ProgramRun.waitFor { screen.preferencesHelper.htmlPrint == template })
        // the seed's template back on the server for the other tests
        ProgramRun.server.store.coll("printtemplates").save(seed)
    }

    @Test
    @Config(shadows = [ShadowPrintWebView::class])
    fun theSeedsBillTemplatePrintsAsAPictureWithTheSyncedShopName() {
        val home = home()
        // Each LanPrinter listens on a local port returned by start(). The cashier printer and the
        // label printer (temp) each get one, so the bytes each receives can be told apart.
        val bills = LanPrinter()
        val labels = LanPrinter()
        try {
            val prefs = home.preferencesHelper
            prefs.putPrinterSetting(prefs.printerSetting.apply {
                cashier = Printer(PrintType.LAN_PRINT.value, "127.0.0.1:${bills.start()}", 576)
                temp = Printer(PrintType.LAN_PRINT.value, "127.0.0.1:${labels.start()}", 5030)
            })
            // the print information taken from the branch: "Thông tin in", then its sync button
            assertTrue(ProgramRun.waitFor { prefs.currentBranchName.isNotEmpty() })
            // Read after the wait, so it holds the branch name the preview is expected to show in
            // bold.
            val branch = prefs.currentBranchName
            settings(home).findPreference<Preference>("pref_print_information")!!.performClick()
            ProgramRun.idle()
            // Syncs the print information from the branch, then closes the dialog so the template
            // screen opens on top.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_sync_information).performClick()
            ProgramRun.idle()
            ShadowDialog.getLatestDialog().dismiss()

            val screen = open(home)
            val input = ProgramRun.view<EditText>(screen, "tvHtmlInput")
            ProgramRun.click(screen, "btnLoadOnline")
            val online = ProgramRun.server.store.coll("printtemplates").all().last { it.long("Type") == 10L }.str("Content")
            assertTrue(ProgramRun.waitFor { input.text.toString() == online })
            ProgramRun.click(screen, "btnPreview")
            val web = ProgramRun.view<WebView>(screen, "wvHtmlShow")
            // The seeded template wraps the shop name in <b>, so the synced branch name must
            // appear there in the preview.
            assertTrue(ProgramRun.waitFor { shadowOf(web).lastLoadDataWithBaseURL?.data?.contains("<b>$branch</b>") == true })

            // "In": the bill goes to the cashier's printer as a picture (ESC @, GS v 0), not to the labels
            ProgramRun.click(screen, "btnPrint")
            // Waits for at least five bytes so the five-byte prefix can be compared.
            assertTrue(ProgramRun.waitFor { bills.received().size >= 5 })
            assertArrayEquals(byteArrayOf(0x1B, 0x40, 0x1D, 0x76, 0x30), bills.received().copyOfRange(0, 5))
            assertEquals(0, labels.received().size)
        } finally {
            // Both sockets are stopped even when an assertion fails, so no later test finds a port
            // still held.
            bills.stop()
            labels.stop()
        }
    }
}
