/*
 * Drives the app in the Robolectric JVM the way a device would start it: it starts one ShopServer,
 * writes its address into the system property cashiers.api.url, builds the manifest's launcher
 * activity and records every activity the app starts afterwards in screens. follow is the core
 * loop. It drains the main looper and turns each newly started intent of the app's own package
 * into a set-up ActivityController. It stops when the predicate holds for the front screen or the
 * deadline passes. launch, login and launchAndLogin are built on it, and view, type, click and
 * visibleTexts reach into a screen by resource id name. server and screens are singleton state
 * shared by every test in the JVM.
 */
package vn.lordarel.cashiers

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.ShopServer
import vn.lordarel.cashiers.data.CashiersService

/**
 * Runs the program as it starts itself, for the tests and the start command: the stand-in shop
 * server on 127.0.0.1 (the app pointed at it through the setting cashiers.api.url), the launcher
 * activity of the manifest under the Application of the manifest, and every screen the running
 * screen opens, in turn.
 *
 * Call [startServer] from a @BeforeClass, so the setting is there before the Application builds
 * its graph; then [launch], and [login] to sign in through LoginActivity.
 */
object ProgramRun {

    /** The stand-in server of this test JVM, started once. */
    lateinit var server: ShopServer
        private set

    /** The screens started so far, the one in front last. */
    val screens = mutableListOf<ActivityController<out Activity>>()

    /**
     * Starts the stand-in server (once) and points the app at it. The seed's account has expired:
     * unless [asSeeded], the tests begin behind the expiry check by giving it a later date first.
     */
    fun startServer(asSeeded: Boolean = false): ShopServer {
        // The server is built and started once per JVM; later calls skip this block and only
        // rewrite the property.
        if (!::server.isInitialized) {
            server = ShopServer()
            // The expiry date is changed before start, so the server serves the changed record
            // from the first request. Only the first call's asSeeded counts, because later calls
            // never reach this line.
            if (!asSeeded) server.store.single("retailer").addProperty("ExpiryDate", "2099-12-31T00:00:00+07:00")
            server.start()
        }
        // Written on every call, not only the first, so the property is in place for whatever the
        // caller builds next.
        System.setProperty("cashiers.api.url", "http://127.0.0.1:${server.port}/")
        return server
    }

    /**
     * Throws NoSuchElementException when no screen has been opened yet, because last() is called
     * on an empty list.
     */
    val current: Activity get() = screens.last().get()

    /**
     * Starts the program from the launcher of the manifest and follows the screens it opens until
     * [until] holds for the screen in front (or the time is up); gives that screen.
     */
    fun launch(timeoutMs: Long = 10_000, until: (Activity) -> Boolean = { it.javaClass.simpleName != "LauncherActivity" }): Activity {
        // Starting the server here lets launch work even without a @BeforeClass that called
        // startServer.
        startServer()
        // Screens of an earlier launch are dropped, so current and follow look only at this run.
        screens.clear()
        val app = RuntimeEnvironment.getApplication()
        // The binder is registered before the launcher activity is set up, so a screen that binds
        // during its creation already finds it.
        bindCashiersService(app)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest has no launcher activity")
        // The launch intent carries the launcher's component, which open needs to load the class.
        open(intent)
        return follow(timeoutMs, until)
    }

    /**
     * Signs in on LoginActivity (the screen in front) with the shop name, account and password,
     * through the button of the screen type (cashiersScreenView, orderScreenView or
     * selfOrderScreenView), and follows the screens until one that is not the login screen, or
     * [until]; gives the screen reached.
     */
    fun login(shop: String, account: String, password: String, button: String = "cashiersScreenView",
              timeoutMs: Long = 15_000, until: (Activity) -> Boolean = { it.javaClass.simpleName != "LoginActivity" }): Activity {
        val screen = current
        // Fails fast with the class actually in front instead of failing on a missing etName view.
        check(screen.javaClass.simpleName == "LoginActivity") { "not on the login screen: ${screen.javaClass.name}" }
        type(screen, "etName", shop)
        type(screen, "etAccount", account)
        type(screen, "etPassword", password)
        // click also idles the main looper, so the sign-in request has started before follow
        // begins polling.
        click(screen, button)
        return follow(timeoutMs, until)
    }

    /** Launches the program and, when it stops on the login screen, signs in. */
    fun launchAndLogin(shop: String, account: String, password: String, button: String = "cashiersScreenView"): Activity {
        val first = launch()
        // If launch stops on any other screen, that screen is returned and the credentials are not
        // used.
        return if (first.javaClass.simpleName == "LoginActivity") login(shop, account, password, button) else first
    }

    /**
     * Lets the program run (the main looper and the network) until [until] holds for the screen in
     * front, starting the screens it opens; gives the screen in front at the end.
     */
    fun follow(timeoutMs: Long = 10_000, until: (Activity) -> Boolean): Activity {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Runs posted main-thread work first, so activities started by that work show up in
            // the shadow's queue.
            idle()
            val app = RuntimeEnvironment.getApplication()
            // Reading nextStartedActivity removes the intent from the shadow's queue, so each
            // started activity is seen exactly once.
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                // screens of the app are started; other apps' (settings, dialer, store) are not here
                if (next.component?.packageName == app.packageName) open(next)
                // Goes straight back to idling without checking until or sleeping, so a chain of
                // screens opens without delay.
                continue
            }
            // The deadline does not throw: the front screen is returned, and the caller must check
            // that it is the expected one.
            if (until(current) || System.currentTimeMillis() > end) return current
            Thread.sleep(20)
        }
    }

    /** Runs what waits on the main thread. */
    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the program run until [condition] holds or the time is up; tells whether it holds. */
    fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return true
            Thread.sleep(20)
        }
        // After the deadline the looper is idled and the condition checked once more, so a result
        // that arrived in the last sleep still counts.
        idle()
        return condition()
    }

    fun <T : View> view(activity: Activity, idName: String): T {
        // The id is looked up by its resource name in the activity's own package. If no view is
        // found, the call fails with that name and the screen's class. A view of another type than
        // T fails with ClassCastException where the result is used.
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        return activity.findViewById(id) ?: error("no view $idName on ${activity.javaClass.simpleName}")
    }

    fun type(activity: Activity, idName: String, text: String) {
        view<EditText>(activity, idName).setText(text)
    }

    fun click(activity: Activity, idName: String) {
        view<View>(activity, idName).performClick()
        // Idling after the click runs the work the click posted, so the caller sees its effect at
        // once.
        idle()
    }

    /** The texts the screen shows: its visible text views, then an open dialog's and the last toast. */
    fun visibleTexts(activity: Activity = current): List<String> {
        val out = mutableListOf<String>()
        // The window's own views come first, then an open dialog, then the latest toast, which
        // carries a "toast: " prefix.
        collect(activity.window.decorView, out)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { collect(it, out) }
        // This is the most recent toast Robolectric recorded, so it may come from an earlier
        // screen of the same run.
        ShadowToast.getTextOfLatestToast()?.let { out += "toast: $it" }
        return out
    }

    private fun collect(view: View, out: MutableList<String>) {
        // A view that is hidden, or has a hidden ancestor, is skipped together with its whole
        // subtree.
        if (!view.isShown) return
        if (view is TextView) {
            // An empty EditText reports its hint instead. Texts are trimmed, and blank ones are
            // not added.
            val text = view.text?.toString().orEmpty().ifEmpty { (view as? EditText)?.hint?.toString().orEmpty() }
            if (text.isNotBlank()) out += text.trim()
        }
        // Children are visited depth first in index order, so texts come out in layout order.
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent) {
        // The class is loaded from the intent's component; launch and follow only pass intents
        // that have one.
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // setup takes the activity through create, start and resume and makes it visible. The new
        // controller becomes the front screen, and earlier ones stay in the list untouched.
        screens += Robolectric.buildActivity(cls, intent).setup()
    }

    /**
     * A screen binds CashiersService; Robolectric hands a bound service over only when it is told
     * which, so the service is created here and its binder registered for its intent, as Android
     * would do (other services, a device's printer, are not this one).
     */
    private fun bindCashiersService(app: Application) {
        val intent = Intent(app, CashiersService::class.java)
        // A new CashiersService is created on every launch, and its onBind result is the binder
        // handed to every binding screen.
        val service = Robolectric.buildService(CashiersService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, CashiersService::class.java), service.onBind(intent))
    }
}
