/*
 * Signs in, opens the end-of-day report and checks the URLs its WebViews load and the html its
 * presenter keeps. By default the page loads with AllProduct=false. The settings dialog switches
 * it to true, stores the 76mm width and reloads the page. Printing then loads that URL with the
 * width appended into a separate print WebView.
 */
package vn.lordarel.cashiers.ui.report

import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.RadioButton
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.ui.setting.SettingScreenTest.Companion.inDialog

/**
 * The end-of-day report, opened from the report menu of the home screen: the
 * page of the chosen range is loaded from the server, and printed at the chosen paper width.
 */
@RunWith(RobolectricTestRunner::class)
class ReportTest {

    /**
     * Starts the server once before any test in the class.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }
    }

    /** Signs in and opens the end-of-day report from the home screen's report menu. */
    private fun openReport(): ReportActivity {
        // Signs in with shop, user name and password, and returns the home screen.
        val home = ProgramRun.launchAndLogin("hoasen", "admin", "123456") as MainActivity
        // Runs the report menu item as a tap on it would, and the idle pass that follows lets the
        // fragment attach before it is looked up.
        home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_report, 0)
        ProgramRun.idle()
        home.supportFragmentManager.findFragmentById(R.id.layoutFragment)!!.requireView().findViewById<View>(R.id.layout_OverviewReport).performClick()
        return ProgramRun.follow { it is ReportActivity } as ReportActivity
    }

    @Test
    fun endOfDayReportLoadsAndPrints() {
        val report = openReport()
        // Built from the configured host name, so only the AllProduct value and the width differ
        // between loads.
        val page = "https://${report.preferencesHelper.hostName}/Mobile/EndOfDay?TimeRange=today&AllProduct="
        assertEquals(page + "false", shadowOf(report.findViewById<WebView>(R.id.reportWeb)).lastLoadedUrl)
        // all products, on 76 mm paper
        report.findViewById<View>(R.id.tvSetting).performClick()
        inDialog<CheckBox>(R.id.checkbox).isChecked = true
        inDialog<RadioButton>(R.id.radioButton_76mm).performClick()
        inDialog<View>(R.id.btnDone).performClick()
        ProgramRun.idle()
        assertEquals(page + "true", shadowOf(report.findViewById<WebView>(R.id.reportWeb)).lastLoadedUrl)
        // The chosen width is kept in preferences as well as sent in the URL.
        assertEquals("76mm", report.preferencesHelper.withToPrint)
        report.findViewById<View>(R.id.buttonPrintView).performClick()
        // Printing loads asynchronously, so the assertion waits for the print WebView's URL.
        assertTrue(ProgramRun.waitFor { shadowOf(report.webPrint).lastLoadedUrl == page + "true&width=76mm" })
    }

    @Test
    fun theFetchedReportPageIsKept() {
        val report = openReport()
        // Called directly on the presenter; the fetched page's html is kept there once the fetch
        // returns.
        report.presenter.printReport()
        assertTrue(ProgramRun.waitFor { report.presenter.html.contains("Revenue:") })
    }
}
