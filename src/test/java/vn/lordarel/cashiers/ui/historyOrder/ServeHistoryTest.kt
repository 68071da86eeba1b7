package vn.lordarel.cashiers.ui.historyOrder

import android.view.View
import android.view.ViewGroup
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
import vn.lordarel.cashiers.data.model.ServeHistory
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.main.MainActivity

/**
 * The waiter's order history: what was served, grouped by time, waiter and table, and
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
            // a peach tea the waiter served at table 1[A], as the waiter's screen sends it (api/serve)
            ProgramRun.server.store.coll("servehistory").save(jo("RowKey" to "serve-history-test", "BranchId" to 1,
                "PartitionKey" to "1_2", "ProductId" to 3, "Name" to "Trà đào", "Quantity" to 1.0, "RoomId" to 1,
                "RoomName" to "Bàn 1", "Position" to "A", "Serveby" to 2, "ServebyName" to "Nhân viên phục vụ",
                "Approved" to false, "CreatedDate" to java.time.OffsetDateTime.now()
                    .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSxxx"))))
        }
    }

    private fun findText(root: View, text: String): View? {
        if (root is TextView && root.text?.toString()?.trim() == text && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The row of a list that shows the text, laid out so its views can be clicked. */
    private fun row(list: RecyclerView, text: String): View {
        assertTrue(ProgramRun.waitFor {
            list.measure(0, 0); list.layout(0, 0, 1200, 1600)
            findText(list, text) != null
        })
        var item = findText(list, text)!!
        while (item.parent !== list) item = item.parent as View
        return item
    }

    @Test
    fun historyListsWhatWasServedAndShowsALine() {
        val home = ProgramRun.launchAndLogin("hoasen", "phucvu", "123456", "orderScreenView") as MainActivity
        home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_invoice, 0)
        ProgramRun.click(home, "layout_orders_history")
        val history = ProgramRun.follow { it is HistoryOrderProductActivity } as HistoryOrderProductActivity
        val list = history.findViewById<RecyclerView>(R.id.recycleList)
        row(list, "Trà đào")
        // the group's header: who served, at which table
        row(list, "Nhân viên phục vụ - Bàn 1[A]")
        row(list, "Trà đào").performClick()
        ProgramRun.idle()
        assertTrue(ProgramRun.waitFor { history.findViewById<TextView?>(R.id.tvNameProduct)?.text?.toString() == "Trà đào" })
        assertEquals("Bàn 1[A]", history.findViewById<TextView>(R.id.tvRoomTable).text.toString())
        assertEquals("Nhân viên phục vụ", history.findViewById<TextView>(R.id.tvNameEmployee).text.toString())
    }

    @Test
    fun aPageWithGroupHeadersStillLoadsTheNext() {
        // 25 lines served together, newer than the test's own: the first page of 20 comes with a group header
        val serves = ProgramRun.server.store.coll("servehistory")
        val date = java.time.OffsetDateTime.now().minusHours(1).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSxxx"))
        for (i in 1..25) serves.save(jo("Id" to 9400 + i, "RowKey" to "serve-page-$i", "BranchId" to 1, "PartitionKey" to "1_2",
            "ProductId" to 3, "Name" to "Món $i", "Quantity" to 1.0, "RoomId" to 2, "RoomName" to "Bàn 2", "Position" to "B",
            "Serveby" to 2, "ServebyName" to "Nhân viên phục vụ", "Approved" to false, "CreatedDate" to date))
        try {
            val home = ProgramRun.launchAndLogin("hoasen", "phucvu", "123456", "orderScreenView") as MainActivity
            home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_invoice, 0)
            ProgramRun.click(home, "layout_orders_history")
            val history = ProgramRun.follow { it is HistoryOrderProductActivity } as HistoryOrderProductActivity
            val list = history.findViewById<RecyclerView>(R.id.recycleList)
            // scrolled to the end of the list: the next page, from line 20, comes in
            assertTrue(ProgramRun.waitFor {
                list.measure(0, 0); list.layout(0, 0, 1200, 1600)
                list.scrollToPosition(list.adapter!!.itemCount - 1)
                (list.adapter as BaseRecycleAdapter).list.count { it is ServeHistory } == 26
            })
            row(list, "Món 1")
        } finally {
            for (i in 1..25) serves.delete(9400L + i)
        }
    }
}
