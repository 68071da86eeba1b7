/*
 * Starts the server with its seed data unchanged, in which the shop account counts as expired,
 * then logs in and follows the expiry notice. Home opens first, the notice dialog appears later,
 * and confirming it leads back to login.
 */
package vn.lordarel.cashiers.ui.main

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R

/** The account's expiry check: with the seed as it stands the account has expired. */
@RunWith(RobolectricTestRunner::class)
class AccountExpiryTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer(asSeeded = true)
        }
    }

    @Test
    fun anExpiredAccountIsShownTheNoticeAndSignedOut() {
        val home = ProgramRun.launchAndLogin("hoasen", "admin", "123456")
        assertEquals(MainActivity::class.java, home.javaClass)
        val notice = home.getString(R.string.tai_khoan_het_han)
        // Gives the latest dialog only if it is a MaterialDialog still showing, otherwise null,
        // and reads it afresh on every call.
        val dialog = { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.takeIf { it.isShowing } }
        // The notice can come well after home opens, so the wait runs up to 20 seconds.
        assertTrue(ProgramRun.waitFor(20_000) { ProgramRun.visibleTexts(home).contains(notice) })
        // Confirming the notice signs out, and the login screen is then followed for up to 15
        // seconds.
        dialog()!!.getActionButton(WhichButton.POSITIVE).performClick()
        val screen = ProgramRun.follow(15_000) { it.javaClass.simpleName == "LoginActivity" }
        assertEquals("LoginActivity", screen.javaClass.simpleName)
    }
}
