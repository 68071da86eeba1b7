/*
 * Drives the login screen into the retail screen and checks two things: the web view loads the
 * sell page of the stored host, and the cookie store holds the stored session id under the ss-id
 * name for that host. The host and session are written to the preferences before goRetailActivity,
 * because the new screen builds its address and cookie from them.
 */
package vn.lordarel.cashiers.ui.retail

import android.webkit.CookieManager
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.ui.login.LoginActivity

/**
 * The retail web sale: the login screen's goRetailActivity (the only way the code joins
 * it) opens the shop's sell page with the session.
 */
@RunWith(RobolectricTestRunner::class)
class RetailSaleTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }
    }

    @Test
    fun retailOpensTheSellPage() {
        val login = ProgramRun.launch() as LoginActivity
        val prefs = login.preferencesHelper
        prefs.putHostName("hoasen.example")
        prefs.putSessionId("phien-ban-le")
        login.goRetailActivity()
        val screen = ProgramRun.follow { it is RetailActivity }
        val web = ProgramRun.view<WebView>(screen, "retailWebView")
        // The page loads after the screen comes up, so the URL is polled here. The result of
        // waitFor is not asserted, because the next line fails anyway if nothing loaded.
        ProgramRun.waitFor { shadowOf(web).lastLoadedUrl != null }
        assertEquals("https://hoasen.example/Sell", shadowOf(web).lastLoadedUrl)
        assertTrue(CookieManager.getInstance().getCookie("hoasen.example").orEmpty().contains("ss-id=phien-ban-le"))
    }
}
