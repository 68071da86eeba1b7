package vn.lordarel.cashiers.ui.historyOrder

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.jo
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.ui.servedV2.WaiterServeTest.Companion.findText
import vn.lordarel.cashiers.ui.servedV2.WaiterServeTest.Companion.row

/**
 * The waiter's order history (issue 12): what was served, grouped by time, waiter and table, and
 * the detail of one line, reached from the invoices menu of the home screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class ServeHistoryTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }
    }

    @Test
    fun historyListsWhatWasServedAndShowsALine() {
        val home = ProgramRun.launchAndLogin("hoasen", "phucvu", "123456", "orderScreenView") as MainActivity
        home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_invoice, 0)
        ProgramRun.click(home, "layout_orders_history")
        val history = ProgramRun.follow { it is HistoryOrderProductActivity } as HistoryOrderProductActivity
        val list = history.findViewById<RecyclerView>(R.id.recycleList)
        row(list, "Trà đào")
        row(list, "Bàn 1[A]")
        row(list, "Trà đào").performClick()
        ProgramRun.idle()
        assertTrue(ProgramRun.waitFor { history.findViewById<TextView?>(R.id.tvNameProduct)?.text?.toString() == "Trà đào" })
        assertEquals("Bàn 1[A]", history.findViewById<TextView>(R.id.tvRoomTable).text.toString())
        assertEquals("Nhân viên phục vụ", history.findViewById<TextView>(R.id.tvNameEmployee).text.toString())
    }
}
