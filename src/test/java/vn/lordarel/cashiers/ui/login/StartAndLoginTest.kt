/*
 * Drives the app from its launcher through the login screen using ProgramRun and checks what each
 * path leaves behind. Each test starts with ProgramRun.launch or launchAndLogin. It then inspects
 * the activity that results, what the preferences helper stored, and which sessions
 * ProgramRun.server holds. Dialogs are read through ShadowDialog, toasts through ShadowToast, and
 * WebView loads through Robolectric's WebView shadow.
 */
package vn.lordarel.cashiers.ui.login

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import com.google.android.material.navigation.NavigationView
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.jo
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * The start of the program: launcher, login, branch choice, forgot password, the stored
 * session and the sign-up page, each from the program's start against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class StartAndLoginTest {

    companion object {
        /**
         * Tests compare screen.javaClass.name against this fully qualified name of the home
         * activity after a launch or a login.
         */
        private const val HOME = "vn.lordarel.cashiers.ui.main.MainActivity"

        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }
    }

    @Test
    fun launcherOpensLoginWhenNoSession() {
        val screen = ProgramRun.launch()
        // With no session kept, the launcher must end on LoginActivity. The forgot-password text
        // among the visible texts shows that the login layout is on screen.
        assertEquals(LoginActivity::class.java, screen.javaClass)
        assertTrue(ProgramRun.visibleTexts(screen).contains(screen.getString(R.string.quen_mat_khau)))
    }

    @Test
    fun theStoredSessionCanBeSerialized() {
        val prefs = (ProgramRun.launchAndLogin("hoasen", "admin", "123456") as BaseActivity).preferencesHelper
        // The object is serialized and read back; writeObject throws if any object reached from
        // the session is not Serializable.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(prefs.sessionSetting) }.toByteArray()
        // Comparing toString output checks that the object read back holds the same values as the
        // one written.
        assertEquals(prefs.sessionSetting.toString(), ObjectInputStream(bytes.inputStream()).readObject().toString())
    }

    @Test
    fun loginStoresSessionAndOpensHome() {
        val screen = ProgramRun.launchAndLogin("hoasen", "admin", "123456")
        assertEquals(HOME, screen.javaClass.name)
        val prefs = (screen as BaseActivity).preferencesHelper
        // The session id saved on the device must be a key of the server's session map, so the
        // login response was stored and not only shown.
        assertTrue(ProgramRun.server.sessions.containsKey(prefs.getSessionId()))
        assertEquals("admin", prefs.getUserName())
        assertEquals(1, prefs.getCurrentBranchId())
        // The stored host is the shop name followed by the last_host suffix. Removing that suffix
        // must leave exactly the shop typed at login, here "hoasen".
        assertEquals("hoasen", prefs.getHostName().replace(screen.getString(R.string.last_host), ""))
    }

    @Test
    fun wrongPasswordAndEmptyFieldsAreShown() {
        ProgramRun.launch()
        // a password left empty is caught on the screen, before any request
        val screen = ProgramRun.login("hoasen", "admin", "", until = { false }, timeoutMs = 500)
        // With until never true, the call ends only at its 500 ms timeoutMs. The error on
        // etPassword shows the check ran without any server answer.
        assertEquals(screen.getString(R.string.vui_long_nhap_mat_khau), ProgramRun.view<EditText>(screen, "etPassword").error.toString())
        // For a wrong password the wait ends at the first toast. The app must stay on
        // LoginActivity and the toast must hold some text; its wording is not checked.
        ProgramRun.login("hoasen", "admin", "sai-mat-khau", until = { ShadowToast.getTextOfLatestToast() != null })
        assertEquals(LoginActivity::class.java, ProgramRun.current.javaClass)
        assertTrue(ShadowToast.getTextOfLatestToast().toString().isNotBlank())
    }

    @Test
    fun accountWithSeveralBranchesChoosesOne() {
        // sells only in the second branch, while its first branch is the first one
        ProgramRun.server.store.coll("users").save(jo("Id" to 20, "UserName" to "haichinhanh", "Password" to "123456",
            "Name" to "Thu ngân hai chi nhánh", "Email" to "hai@hoasen.vn", "IsAdmin" to false, "IsActive" to true, "RetailerId" to 1,
            "Branches" to listOf(1, 2),
            "PermissionMap" to listOf(jo("Key" to "Order_Create", "Branches" to listOf(2)), jo("Key" to "Order_Read", "Branches" to listOf(1, 2)))))
        ProgramRun.launch()
        // A user with two branches gets a dialog before home, so the wait is on the latest dialog
        // being shown.
        ProgramRun.login("hoasen", "haichinhanh", "123456", until = { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Positive is pressed with no item tapped, so the dialog's preselected branch is taken.
        // The server session ending on branch 2 shows the preselection follows where Order_Create
        // is granted.
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        val screen = ProgramRun.follow(15_000) { it.javaClass.name == HOME }
        assertEquals(HOME, screen.javaClass.name)
        // single fails if user 20 has no session or more than one.
        assertEquals(2L, ProgramRun.server.sessions.values.single { it.userId == 20L }.branchId)
    }

    @Test
    fun theServerChosenOnTheLoginScreenGoesWithTheShop() {
        val screen = ProgramRun.launch()
        // a long press on the server suffix offers the servers; the second one is chosen
        ProgramRun.view<View>(screen, "tvLastHostName").performLongClick()
        ProgramRun.idle()
        val chooser = ShadowDialog.getLatestDialog() as MaterialDialog
        chooser.getRecyclerView().let {
            // Under Robolectric the dialog's RecyclerView has no size and no view holders until it
            // is measured and laid out; position 1 is the second server.
            it.measure(0, 0); it.layout(0, 0, 1000, 1000)
            it.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        }
        chooser.getActionButton(WhichButton.POSITIVE).performClick()
        // The suffix label now shows the chosen server, and the login below must join it to the
        // shop: "hoasen" + ".cloud-two.example".
        assertEquals(".cloud-two.example", ProgramRun.view<TextView>(screen, "tvLastHostName").text.toString())
        val home = ProgramRun.login("hoasen", "admin", "123456") as MainActivity
        assertEquals("hoasen.cloud-two.example", home.preferencesHelper.getHostName())
        // the shop's web pages are on that server
        home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_room_history, 0)
        ProgramRun.idle()
        assertEquals("https://hoasen.cloud-two.example/Mobile#/MRoomHistory", shadowOf(home.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun forgotPasswordOpensTheRequestPage() {
        val screen = ProgramRun.launch()
        ProgramRun.type(screen, "etName", "hoasen")
        ProgramRun.click(screen, "tvForgotPassword")
        // The page loads asynchronously, so the wait is for any URL first. The expected URL joins
        // the typed shop, the default last_host suffix and the request path.
        ProgramRun.waitFor { shadowOf(ProgramRun.view<WebView>(screen, "webview")).lastLoadedUrl != null }
        assertEquals("https://hoasen${screen.getString(R.string.last_host)}/Signin/RequestPassword",
            shadowOf(ProgramRun.view<WebView>(screen, "webview")).lastLoadedUrl)
    }

    @Test
    fun storedSessionSkipsLogin() {
        ProgramRun.launchAndLogin("hoasen", "admin", "123456")
        // A second launch after a full login must go straight to home, because the session is kept
        // on the device.
        val again = ProgramRun.launch()
        assertEquals(HOME, again.javaClass.name)
    }

    @Test
    fun registerOpensSignUpPage() {
        val login = ProgramRun.launch()
        ProgramRun.click(login, "tvRegister")
        // Tapping tvRegister starts RegisterActivity, which must load the sign-up page into its
        // own webview.
        val screen = ProgramRun.follow { it.javaClass.simpleName == "RegisterActivity" }
        assertEquals("RegisterActivity", screen.javaClass.simpleName)
        assertEquals("https://signup.example/Signup/Mobile", shadowOf(ProgramRun.view<WebView>(screen, "webview")).lastLoadedUrl)
    }
}
