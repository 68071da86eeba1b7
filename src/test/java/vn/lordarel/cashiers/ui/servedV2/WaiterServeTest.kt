/*
 * Runs the waiter account from launch in a wide landscape configuration, with printing web views
 * shadowed. The public companion helpers find shown text, lay out a list and return the row that
 * holds a text, open a table from the home screen's list, and read the products waiting to be
 * sent. One test sends a table order with an extra, then logs out, and the admin account with a
 * LAN kitchen printer receives the kitchen ticket and sees the line on the table. Another test
 * plays the cashier's tablet as a second SignalR client, to send a confirmed order and to receive
 * the waiter's notice. A third types half a portion and then presses minus.
 */
package vn.lordarel.cashiers.ui.servedV2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.github.signalr4j.client.hubs.HubConnection
import com.google.android.material.navigation.NavigationView
import com.github.signalr4j.client.hubs.HubProxy
import com.github.signalr4j.client.transport.ServerSentEventsTransport
import com.google.gson.JsonElement
import com.skydoves.powermenu.PowerMenuItem
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.printer.LanPrinter
import standin.printer.ShadowPrintWebView
import standin.server.dbl
import standin.server.long
import standin.server.str
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Printer
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashiers.ui.login.LoginActivity
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantTableTest
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantV2Activity

/**
 * The waiter's order screen, from the program's start with the waiter's account: a
 * table's order with extras sent to the cashier, returns and notices between waiter and cashier.
 * The cashier's device is a second client of the shop's hub, as another tablet of the branch.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land", shadows = [ShadowPrintWebView::class])
class WaiterServeTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }

        fun findText(root: View, text: String): View? {
            // Matches the trimmed text exactly, and only on shown views, in depth-first order.
            if (root is TextView && root.text?.toString()?.trim() == text && root.isShown) return root
            if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
            return null
        }

        /** The row of a list that shows the text, laid out so its views can be clicked. */
        fun row(list: RecyclerView, text: String): View {
            assertTrue(ProgramRun.waitFor {
                // The list is measured and laid out at 1200 × 1600 on every poll, so rows that
                // arrived since the last poll exist as child views to search.
                list.measure(0, 0); list.layout(0, 0, 1200, 1600)
                findText(list, text) != null
            })
            var item = findText(list, text)!!
            // Climbs from the matched text to the list's direct child, so callers click the whole
            // row.
            while (item.parent !== list) item = item.parent as View
            return item
        }

        /** From the program's start, the waiter opens the table on the home screen's table list. */
        fun openTable(table: String = "Bàn 1"): ServedV2Activity {
            val home = ProgramRun.launchAndLogin("hoasen", "phucvu", "123456", "orderScreenView")
            // the table list shows the names in capitals
            row(home.findViewById(R.id.recycleTableView), table.uppercase()).performClick()
            val served = ProgramRun.follow { it is ServedV2Activity } as ServedV2Activity
            // The order page's view is created after the activity starts, so this waits for it.
            assertTrue(ProgramRun.waitFor { served.currentPage?.view != null })
            return served
        }

        /**
         * The products chosen on the order page that have not been sent yet.
         */
        fun asked(served: ServedV2Activity): List<Product> = served.currentPage!!.getCurrentProductsSend()
    }

    /**
     * Fails with a cast error if the latest dialog is not a MaterialDialog.
     */
    private fun dialog(): MaterialDialog = ShadowDialog.getLatestDialog() as MaterialDialog

    /** The cashier's tablet: a device of branch 1 on the shop's hub. */
    private fun cashierDevice(received: LinkedBlockingQueue<JsonElement>): Pair<HubConnection, HubProxy> {
        // Connects to the test server's SignalR endpoint with rid 1 and bid 1 in the query. The
        // lambda passed as the logger discards everything.
        val device = HubConnection("http://127.0.0.1:${ProgramRun.server.port}/signalr", "rid=1&bid=1", true) { _, _ -> }
        // Every message the hub pushes goes into the queue, where the test polls for it.
        device.received { received.add(it) }
        val hub = device.createHubProxy("SaleHub")
        // Start blocks for up to 5 s and throws if the connection is not made in time.
        device.start(ServerSentEventsTransport(device.logger)).get(5, TimeUnit.SECONDS)
        return device to hub
    }

    @Test
    fun waiterSendsATableOrderWithExtrasToTheCashier() {
        val served = openTable()
        // nothing asked yet: the screen says to choose first
        ProgramRun.click(served, "sendButtonView")
        assertEquals(served.getString(R.string.chon_mon_an_truoc), ShadowToast.getTextOfLatestToast())

        // a peach tea from the product pages beside the order
        val pager = served.findViewById<ViewGroup>(R.id.viewPagerSearch)
        // The product list is the shown RecyclerView inside the pager, and it exists only after
        // the first page is built.
        assertTrue(ProgramRun.waitFor { findList(pager) != null })
        row(findList(pager)!!, "Trà đào")
            .findViewById<View>(R.id.layoutPress).performClick()
        assertTrue(ProgramRun.waitFor { asked(served).map { it.name } == listOf("Trà đào") })

        // with pearls, from the line's dialog
        row(served.findViewById(R.id.recycleServedCustomerOrder), "Trà đào").performClick()
        // The line's dialog opens the extras panel, which appears in the screen's layoutExtra.
        dialog().getCustomView().findViewById<View>(R.id.btnExtraAndTimer).performClick()
        ProgramRun.idle()
        val extras = served.findViewById<ViewGroup>(R.id.layoutExtra)
        assertTrue(ProgramRun.waitFor { findText(extras, "Trân châu") != null })
        var extra = findText(extras, "Trân châu")!!
        // The extra's name is nested in its row, so the loop climbs parents to the view that holds
        // the row's plus button.
        while (extra.findViewById<View>(R.id.btnAscending) == null) extra = extra.parent as View
        extra.findViewById<View>(R.id.btnAscending).performClick()
        assertTrue(ProgramRun.waitFor { asked(served).single().description.orEmpty().contains("Trân châu") })
        ProgramRun.click(served, "tvClose")

        // sent to the cashier: stored on the server for table 1, position A, by the waiter
        ProgramRun.click(served, "sendButtonView")
        // The store is polled for a serve entity named Trà đào in room 1, since the send happens
        // in the background.
        assertTrue(ProgramRun.waitFor { ProgramRun.server.store.coll("serveentities").all().any { it.str("Name") == "Trà đào" && it.long("RoomId") == 1L } })
        // The last matching record is the one this test just sent.
        val serve = ProgramRun.server.store.coll("serveentities").all().last { it.long("RoomId") == 1L }
        assertEquals("A", serve.str("Position"))
        assertEquals(1.0, serve.dbl("Quantity")!!, 0.0)
        assertTrue(serve.str("Description").orEmpty().contains("Trân châu"))
        assertEquals("Nhân viên phục vụ", serve.str("ServebyName"))
        assertTrue(ProgramRun.waitFor { asked(served).isEmpty() })
        assertEquals(served.getString(R.string.bao_che_bien_thanh_cong), ShadowToast.getTextOfLatestToast())

        // The waiter hands the tablet to the cashier: the kitchen's printer on the LAN, kitchen
        // tickets printed by themselves; the home screen's ping takes the serve to the kitchen and the table.
        val home = ProgramRun.screens.map { it.get() }.last { it is MainActivity } as MainActivity
        home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_logout, 0)
        ProgramRun.idle()
        // Confirms the logout question, which leads back to the login screen.
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(ProgramRun.follow { it is LoginActivity } is LoginActivity)
        val cashier = ProgramRun.login("hoasen", "admin", "123456") as MainActivity
        val kitchen = LanPrinter()
        val port = kitchen.start()
        try {
            val prefs = cashier.preferencesHelper
            // Kitchen A is set as a LAN printer at the local printer's port, with a width of 576.
            prefs.putPrinterSetting(prefs.printerSetting.apply { kitchenA = Printer(PrintType.LAN_PRINT.value, "127.0.0.1:$port", 576) })
            // The cook ticket's template puts the room name on top, and the part between the two
            // Body Table markers is repeated for each product with its name and quantity.
            prefs.putHtmlPrintCook("<!DOCTYPE html><html><body>{Ten_Phong_Ban}<table><!--Body Table-->" +
                "<tr><td>{Ten_Hang_Hoa} {So_Luong}</td></tr><!--Body Table--></table></body></html>")
            cashier.getSharedPreferences("android_boilerplate_pref_file", Context.MODE_PRIVATE).edit().putBoolean("pref_auto_print_cook", true).commit()
            // The ticket prints from the home screen's periodic work, so the wait is up to 40 s.
            assertTrue(ProgramRun.waitFor(40_000) { kitchen.received().isNotEmpty() })
            RestaurantTableTest.row(cashier.findViewById(R.id.recycleTableView), "Bàn 1").performClick()
            val table = ProgramRun.follow { it is RestaurantV2Activity } as RestaurantV2Activity
            // The cashier's own table view must show one Trà đào on Bàn 1, as the waiter sent it.
            assertTrue(ProgramRun.waitFor { table.currentPage?.view != null && RestaurantTableTest.lines(table)["Trà đào"] == 1.0 })
        } finally {
            // Stops the printer's listener even when an assertion fails.
            kitchen.stop()
        }
    }

    @Test
    fun waiterReturnsAConfirmedLineAndSendsANoticeToTheCashier() {
        val received = LinkedBlockingQueue<JsonElement>()
        val (cashier, hub) = cashierDevice(received)
        try {
            // The cashier has confirmed two peach teas on table 2, position A: his tablet sends the order.
            val tea = Product(id = 3, name = "Trà đào", quantity = 2.0, price = 35000.0)
            val order = ServerEvents(roomId = 2, position = "A", version = 1, partitionKey = "1_1", rowKey = "row-2-A-waiter",
                jsonContent = JsonContent(roomId = 2, roomName = "Bàn 2", pos = "A", orderDetails = listOf(tea)))
                .also { it.jsonContentString = it.jsonContent.toString() }
            // Sends the order through the hub's send method as its string form, waiting up to 5 s
            // for the call.
            hub.invoke(CashiersService.METHOD_SEND, order.toString()).get(5, TimeUnit.SECONDS)

            // The waiter sees it among the confirmed lines of table 2 and returns one, asked by the guest.
            val served = openTable("Bàn 2")
            val page = served.currentPage!!.requireView()
            // Switches the page to its confirmed lines, where the cashier's order appears.
            page.findViewById<View>(R.id.radioMenuConfirmed).performClick()
            row(page.findViewById(R.id.recycleServedMenuConfirmed), "Trà đào").performClick()
            val reply = dialog()
            reply.getCustomView().findViewById<View>(R.id.btnGuestRequest).performClick()
            // Choosing the guest-request reason enables the positive button.
            assertTrue(reply.getActionButton(WhichButton.POSITIVE).isEnabled)
            reply.getActionButton(WhichButton.POSITIVE).performClick()
            assertTrue(ProgramRun.waitFor { ShadowToast.getTextOfLatestToast() == served.getString(R.string.bao_che_bien_thanh_cong) })
            val back = ProgramRun.server.store.coll("serveentities").all().last { it.long("RoomId") == 2L }
            // A return is stored as a serve record with quantity -1, and the reason text as its
            // description.
            assertEquals(-1.0, back.dbl("Quantity")!!, 0.0)
            assertEquals(served.getString(R.string.khach_yeu_cau), back.str("Description"))

            // A notice to the cashier from the page's menu: it reaches the cashier's tablet through the hub.
            page.findViewById<View>(R.id.moreButtonView).performClick()
            ProgramRun.idle()
            // The page's menu opens as a popup window, so its ListView is looked up in the latest
            // popup's content.
            val menu = findListView(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)!!
            // The entry is found by its title, and first() throws if no entry has that title.
            val item = (0 until menu.count).first { (menu.getItemAtPosition(it) as PowerMenuItem).title == served.getString(R.string.gui_thong_bao_toi_thu_ngan) }
            menu.performItemClick(null, item, 0)
            ProgramRun.idle()
            val notice = dialog().getCustomView().findViewById<EditText>(R.id.edtInput)
            // Appending keeps the prefilled text, which the check below expects to contain the
            // waiter's name.
            notice.append(" Thêm đá")
            dialog().getCustomView().findViewById<View>(R.id.btnApply).performClick()
            // Waits up to 10 s for each message, in hub form with the method in M and the
            // arguments in A. A null from poll ends the sequence, so first() throws if no
            // ShowNotify arrives.
            val shown = generateSequence { received.poll(10, TimeUnit.SECONDS) }
                .first { it.isJsonObject && it.asJsonObject.get("M")?.asString == "ShowNotify" }.asJsonObject.getAsJsonArray("A")
            assertEquals("Bàn 2", shown[0].asString)
            // The first argument is the table, and the second is the prefilled notice with the
            // typed text at its end.
            assertTrue(shown[1].asString.endsWith("Thêm đá") && shown[1].asString.contains("Nhân viên phục vụ"))
        } finally {
            // Closes the second hub client even when an assertion fails.
            cashier.stop()
        }
    }

    @Test
    fun minusOnHalfAPortionStopsAtZero() {
        val served = openTable()
        val pager = served.findViewById<ViewGroup>(R.id.viewPagerSearch)
        assertTrue(ProgramRun.waitFor { findList(pager) != null })
        row(findList(pager)!!, "Trà đào").findViewById<View>(R.id.layoutPress).performClick()
        assertTrue(ProgramRun.waitFor { asked(served).map { it.name } == listOf("Trà đào") })

        // half a tea typed in the line's dialog, then minus: the count stops at 0, never below
        row(served.findViewById(R.id.recycleServedCustomerOrder), "Trà đào").performClick()
        val line = dialog().getCustomView()
        val count = line.findViewById<EditText>(R.id.etCount)
        // The field is focused so the typed 0.5 is handled as user input.
        count.isFocusableInTouchMode = true
        count.requestFocus()
        count.setText("0.5")
        // One minus step from 0.5 would give -0.5, and the check below requires that no waiting
        // product is below zero.
        line.findViewById<View>(R.id.btnDescending).performClick()
        line.findViewById<View>(R.id.btnApply).performClick()
        ProgramRun.idle()
        assertTrue(asked(served).none { it.quantity < 0 })
    }

    /**
     * Depth-first search for the first ListView, or null if there is none.
     */
    private fun findListView(root: View): ListView? {
        if (root is ListView) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findListView(root.getChildAt(i))?.let { return it }
        return null
    }

    private fun findList(root: View): RecyclerView? {
        // Only a shown list is returned, so a list on a hidden pager page is not chosen.
        if (root is RecyclerView && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findList(root.getChildAt(i))?.let { return it }
        return null
    }
}
