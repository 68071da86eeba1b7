// Stand-in for the device: the start command. It starts the program under Robolectric the way
// Android starts it (the Application and the launcher activity of the manifest), against the
// stand-in shop server, follows the screens it opens and prints the screen it reaches and what
// that screen shows. Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
// With -Dstart.user=<account> -Dstart.password=<password> [-Dstart.shop=<shop>] it also signs in.
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import vn.lordarel.cashiers.ProgramRun

@RunWith(RobolectricTestRunner::class)
class Start {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer(asSeeded = true)
        }
    }

    @Test
    fun start() {
        var screen = ProgramRun.launch()
        val user = System.getProperty("start.user")
        if (!user.isNullOrEmpty() && screen.javaClass.simpleName == "LoginActivity") {
            screen = ProgramRun.login(System.getProperty("start.shop") ?: "hoasen", user, System.getProperty("start.password") ?: "")
            // the home screen's first checks (the account's expiry among them) may open a notice
            ProgramRun.waitFor(5_000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        }
        println("Screen: ${screen.javaClass.name}")
        ProgramRun.visibleTexts(screen).forEach { println("  $it") }
    }
}
