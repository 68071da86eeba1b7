/*
 * Starts the app at the login screen and follows it to the sign-up screen. It then calls the
 * sign-up bridge's showDataLogin directly instead of running any page script. The login screen's
 * three fields must hold the shop name, user and password passed in that order.
 */
package vn.lordarel.cashiers.ui.register

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.lordarel.cashiers.ProgramRun

/**
 * Signing up, from the program's start: the login screen opens the sign-up page; when the page
 * reports the new account through its bridge, the screen closes and the login form is filled.
 */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }
    }

    @Test
    fun theNewAccountFillsTheLoginForm() {
        val login = ProgramRun.launch()
        ProgramRun.click(login, "tvRegister")
        val register = ProgramRun.follow { it is RegisterActivity } as RegisterActivity
        // what the page's script calls when the shop is created
        register.WebSignInterface().showDataLogin("cuahangmoi", "admin", "654321")
        // The sign-up screen must finish before the login form is read.
        assertTrue(ProgramRun.waitFor { register.isFinishing })
        assertEquals("cuahangmoi", ProgramRun.view<EditText>(login, "etName").text.toString())
        assertEquals("admin", ProgramRun.view<EditText>(login, "etAccount").text.toString())
        assertEquals("654321", ProgramRun.view<EditText>(login, "etPassword").text.toString())
    }
}
