/*
 * Tests a table's order on the cashier's wide landscape screen, checking both the page's lines and
 * the lines the server keeps. The companion object holds helpers shared with
 * RestaurantMoveAndPayTest: opening a table from login, picking products, switching positions,
 * finding list rows by text, and reading the last server event of a room and position. Lists are
 * laid out by hand and polled, because rows and data arrive asynchronously. Changes reach the
 * server about 300 ms after they are made. So checks of stored lines poll for up to 30 seconds,
 * and each test ends with a one-second wait.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplayManager
import org.robolectric.shadows.ShadowToast
import standin.server.arr
import standin.server.bool
import standin.server.dbl
import standin.server.long
import standin.server.objs
import standin.server.str
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.partner.PartnerActivity
import vn.lordarel.cashiers.ui.screen.present.VideoMenuDisplay
import vn.lordarel.cashiers.ui.shop.ShopCounterTest.Companion.clickRow
import vn.lordarel.cashiers.ui.shop.ShopCounterTest.Companion.findText
import vn.lordarel.cashiers.ui.shop.ShopCounterTest.Companion.productRow

/**
 * The cashier's table order, from the program's start with the restaurant account on a
 * wide screen: products from the pages beside the order, extras and time products, price book and
 * channel, the kitchen, cancelling with a reason (moving, splitting and payment: RestaurantMoveAndPayTest).
 * Each test takes its own table or position: the stand-in server keeps the orders of the whole run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h1000dp-land")
class RestaurantTableTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }

        /** The tables are freed for the tests that follow, as they were at the start. */
        @JvmStatic
        @AfterClass
        fun freeTables() {
            val events = ProgramRun.server.store.coll("serverevents")
            // Deleting every event leaves each table with no stored order for the classes that run
            // later.
            events.all().forEach { events.delete(it.long("Id")!!) }
        }

        /** The row of a list showing text (any case), laid out so it can be clicked. */
        fun row(list: RecyclerView, text: String): View {
            // Holds the match from the latest poll; the lambda assigns it, so it is a var declared
            // outside.
            var found: View? = null
            assertTrue("no row $text", ProgramRun.waitFor {
                // Measuring and laying out on every poll makes the RecyclerView create child views
                // for rows bound since the last try; only rows within 1200 by 1600 px become
                // children.
                list.measure(0, 0); list.layout(0, 0, 1200, 1600)
                found = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { has(it, text) }
                found != null
            })
            // waitFor returns true only once found is set, so the !! holds here.
            return found!!
        }

        /**
         * Matches a TextView whose trimmed text equals the given text, ignoring case, or any such
         * view nested under a group.
         */
        private fun has(view: View, text: String): Boolean =
            (view is TextView && view.text.toString().trim().equals(text, true)) ||
                (view is ViewGroup && (0 until view.childCount).any { has(view.getChildAt(it), text) })

        /** From the program's start, the cashier opens the table on the home screen's table list. */
        fun openTable(name: String): RestaurantV2Activity {
            // Each call launches the program and logs in again, so a test can reopen a table to
            // get a fresh screen.
            val home = ProgramRun.launchAndLogin("hoasen", "admin", "123456")
            row(home.findViewById(R.id.recycleTableView), name).performClick()
            val table = ProgramRun.follow { it is RestaurantV2Activity } as RestaurantV2Activity
            // Waits for the current page's view and the search page adapter, which picking and
            // searching use.
            assertTrue(ProgramRun.waitFor { table.currentPage?.view != null && table.mSearchPageAdapter != null })
            return table
        }

        /** Taps the product on the product page beside the order. */
        fun pick(table: RestaurantV2Activity, name: String) {
            // The tap goes to the row's press layout, the part of the row that takes the click.
            productRow(table, name).findViewById<View>(R.id.layoutPress).performClick()
            ProgramRun.idle()
        }

        /**
         * Keys are product names; if two lines share a name, the later line's quantity wins.
         */
        fun lines(table: RestaurantV2Activity): Map<String, Double> =
            table.currentPage!!.getCurrentProductsSend().associate { it.name to it.quantity }

        /** A view of the order in front (each position of the table is a page of its own). */
        fun <T : View> onPage(table: RestaurantV2Activity, id: Int): T = table.currentPage!!.requireView().findViewById(id)

        fun tap(table: RestaurantV2Activity, id: Int) {
            onPage<View>(table, id).performClick()
            ProgramRun.idle()
        }

        /** Shows the order of another position of the table. */
        fun position(table: RestaurantV2Activity, position: String) {
            table.goPageRestaurantFragment(position)
            // The switch is done once the current page reports that position and its view exists.
            assertTrue(ProgramRun.waitFor { table.currentPage?.getPosition() == position && table.currentPage?.view != null })
        }

        /**
         * Finds a line of the current page's confirmed menu list by its text.
         */
        fun menuRow(table: RestaurantV2Activity, name: String): View = row(onPage(table, R.id.recycleMenuConfirmed), name)

        /** The lines of the table's order as the server keeps it (the server event of room and position). */
        fun stored(roomId: Long, position: String = "A"): List<JsonObject> {
            val event = ProgramRun.server.store.coll("serverevents").all()
                .lastOrNull { it.long("RoomId") == roomId && it.str("Position") == position } ?: return emptyList()
            val content = event.str("JsonContent").orEmpty()
            // Blank content counts as no lines, and so does content without OrderDetails.
            if (content.isBlank()) return emptyList()
            return JsonParser.parseString(content).asJsonObject.arr("OrderDetails")?.objs().orEmpty()
        }

        /**
         * Maps each stored line's name to its quantity; a repeated name keeps the last line's
         * quantity.
         */
        fun storedQuantities(roomId: Long, position: String = "A"): Map<String?, Double?> =
            stored(roomId, position).associate { it.str("Name") to it.dbl("Quantity") }

        /**
         * The cast fails if the latest dialog is not a MaterialDialog, so callers use this right
         * after the tap that opens one.
         */
        fun dialog(): MaterialDialog = ShadowDialog.getLatestDialog() as MaterialDialog
    }

    /** The order's last change is written (300 ms after it) while this test's screens are still there. */
    @After
    fun settle() {
        // The predicate never holds, so this waits the full second, past the 300 ms write delay.
        ProgramRun.waitFor(1_000) { false }
    }

    @Test
    fun orderOnATableFromCategoriesAndSearchWithANote() {
        val table = openTable("Bàn 1")
        pick(table, "Cà phê đen")
        // the category of the food, then a search by name
        clickRow(findText(table.findViewById(R.id.recycleCategoriesView), "Món ăn")!!)
        pick(table, "Phở bò")
        // The search text is set directly, and the pick then uses the filtered product page.
        table.getSearchPresenter().editSearch.setText("Trà")
        pick(table, "Trà đào")
        // Three keys: the one coffee line, the food and the tea that was searched for.
        assertTrue(ProgramRun.waitFor { lines(table).keys == setOf("Cà phê đen", "Phở bò", "Trà đào") })

        // one more coffee on its line, a note in the line's dialog
        menuRow(table, "Cà phê đen").findViewById<View>(R.id.btnAscending).performClick()
        menuRow(table, "Trà đào").performClick()
        // Tapping the tea's line opened this dialog, which holds the note field and its apply
        // button.
        dialog().getCustomView().findViewById<EditText>(R.id.edtDescription).setText("Ít đá")
        dialog().getCustomView().findViewById<View>(R.id.btnApply).performClick()
        ProgramRun.idle()
        assertTrue(ProgramRun.waitFor { lines(table)["Cà phê đen"] == 2.0 })
        assertTrue(ProgramRun.waitFor { ProgramRun.visibleTexts(table).contains("Ít đá") })

        // the order is kept on the server as the table's server event
        assertTrue(ProgramRun.waitFor(30_000) { storedQuantities(1) == mapOf("Cà phê đen" to 2.0, "Phở bò" to 1.0, "Trà đào" to 1.0) })
        // The note is stored on the tea's line as its Description.
        assertEquals("Ít đá", stored(1).single { it.str("Name") == "Trà đào" }.str("Description"))
    }

    /**
     * Taps one after another (two on a product, then the next), each near the time the last one is written (300 ms
     * after it): each stays, on screen and on the server.
     */
    @Test
    fun tapsOneAfterAnotherEachStay() {
        val table = openTable("Bàn 4")
        position(table, "C")
        val expected = mutableMapOf<String, Double>()
        (0 until 18).map { listOf("Bia Hà Nội", "Cà phê sữa", "Trà đào")[it / 2 % 3] }.forEachIndexed { i, name ->
            val press = productRow(table, name).findViewById<View>(R.id.layoutPress)
            // Over the 18 taps the pause grows from 230 ms to 315 ms, so the taps fall before,
            // near and after the 300 ms write delay.
            Thread.sleep(230L + 5 * i)
            press.performClick()
            ProgramRun.idle()
            // The expected count grows with each tap and ends at 6.0 for each name.
            expected[name] = (expected[name] ?: 0.0) + 1
        }
        assertTrue(ProgramRun.waitFor { lines(table) == expected })
        assertTrue(ProgramRun.waitFor(30_000) { storedQuantities(4, "C") == expected })
    }

    @Test
    fun extrasOnALineAndATimeProductCheckedInAndOut() {
        val table = openTable("Bàn bi-a")
        pick(table, "Trà đào")
        // pearls on the tea, from the extras beside the order
        menuRow(table, "Trà đào").findViewById<View>(R.id.cardExtraTopping).performClick()
        ProgramRun.idle()
        val extras = table.findViewById<ViewGroup>(R.id.layoutExtra)
        assertTrue(ProgramRun.waitFor { findText(extras, "Trân châu") != null })
        var extra = findText(extras, "Trân châu")!!
        // Climbs from the text to the extra's row, the first ancestor that holds a + button.
        while (extra.findViewById<View>(R.id.btnAscending) == null) extra = extra.parent as View
        extra.findViewById<View>(R.id.btnAscending).performClick()
        // The single line's price reaches 40,000 once the extra is added to it.
        assertTrue(ProgramRun.waitFor { table.currentPage!!.getCurrentProductsSend().single().price == 40000.0 })
        // Closes the extras panel before the menu is used.
        ProgramRun.click(table, "tvClose")

        // the table's hours: checked in from the menu, checked out in the line's dialog
        shadowOf(table).clickMenuItem(R.id.action_time)
        assertTrue(ProgramRun.waitFor { lines(table).containsKey("Giờ bi-a") })
        menuRow(table, "Giờ bi-a").performClick()
        val timer = dialog().getCustomView()
        val stop = timer.findViewById<Button>(R.id.btnExtraAndTimer)
        // While the timer runs, the button shows one text; a tap turns it to the other.
        assertEquals(table.getString(R.string.dung_tinh), stop.text.toString())
        stop.performClick()
        assertEquals(table.getString(R.string.tinh_gio), stop.text.toString())
        timer.findViewById<View>(R.id.btnApply).performClick()
        ProgramRun.idle()
        // After apply, the timer line on the page is marked as stopped.
        assertTrue(ProgramRun.waitFor { table.currentPage!!.getCurrentProductsSend().single { it.isTimer }.stopTimer })
        assertTrue(ProgramRun.waitFor(30_000) {
            // Room 6 is the table opened here; its time line must be stored with a check-in time
            // and stopped, and the tea with the price that includes its extra.
            stored(6).any { it.str("Name") == "Giờ bi-a" && !it.str("Checkin").isNullOrEmpty() && it.bool("StopTimer") } &&
                stored(6).single { it.str("Name") == "Trà đào" }.dbl("Price") == 40000.0
        })
    }

    @Test
    fun priceBookAndChannelChangeThePrices() {
        val table = openTable("Bàn 2")
        pick(table, "Cà phê đen")
        // the line kept first (the order then changes hands between price books and channels)
        assertTrue(ProgramRun.waitFor(30_000) { stored(2).isNotEmpty() })
        tap(table, R.id.layoutListPrice)
        val books = dialog().getCustomView()
        val bookList = books.findViewById<RecyclerView>(R.id.recycleListTreeView)
        // The book's row is found in the list, then the text inside it is clicked.
        clickRow(findText(row(bookList, "Giá khách quen"), "Giá khách quen")!!)
        // Exactly one laid-out row shows the other book's name.
        assertEquals(1, (0 until bookList.childCount).count { has(bookList.getChildAt(it), "Giá niêm yết") })
        books.findViewById<View>(R.id.btnApply).performClick()
        // Under the chosen book, the coffee's price becomes 22,000.
        assertTrue(ProgramRun.waitFor { table.currentPage!!.getCurrentProductsSend().single().price == 22000.0 })
        assertTrue(ProgramRun.waitFor { onPage<TextView>(table, R.id.tvGoListPrice).text.toString() == "Giá khách quen" })

        // the delivery channel, chosen from the channels of the shop
        tap(table, R.id.layoutChannel)
        // The channel dialog's rows are searched from the root view of its window.
        clickRow(findText(dialog().window!!.decorView, "Giao hàng")!!)
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        ProgramRun.idle()
        assertTrue(ProgramRun.waitFor {
            // The channel's name shows on screen, and the order's content carries channel id 2.
            table.findViewById<TextView>(R.id.tvChannel).text.toString() == "Giao hàng" && table.currentPage!!.currentJsonContent.channelId == 2
        })
        // The stored line takes the new price too; singleOrNull gives null, and so fails, if there
        // is more than one line.
        assertTrue(ProgramRun.waitFor(30_000) { stored(2).singleOrNull()?.dbl("Price") == 22000.0 })
    }

    @Test
    fun sendTheOrderToTheKitchen() {
        val table = openTable("Bàn 3")
        // nothing ordered yet: the screen asks for a product first
        tap(table, R.id.sendButtonView)
        // The toast may appear after the tap's work is done, so it is polled.
        assertTrue(ProgramRun.waitFor { ShadowToast.getTextOfLatestToast() == table.getString(R.string.chon_mon_an_truoc) })

        pick(table, "Phở bò")
        pick(table, "Phở bò")
        assertTrue(ProgramRun.waitFor { lines(table)["Phở bò"] == 2.0 })
        tap(table, R.id.sendButtonView)
        // A success toast follows once the order has been sent.
        assertTrue(ProgramRun.waitFor { ShadowToast.getTextOfLatestToast() == table.getString(R.string.bao_che_bien_thanh_cong) })
        // Sending leaves one stored line with quantity 2.
        assertTrue(ProgramRun.waitFor(30_000) { storedQuantities(3) == mapOf("Phở bò" to 2.0) })
    }

    @Test
    fun cancelPartOfALineWithItsReason() {
        val table = openTable("Bàn 4")
        repeat(3) { pick(table, "Cà phê sữa") }
        assertTrue(ProgramRun.waitFor { lines(table)["Cà phê sữa"] == 3.0 })
        // The delete icon opens the cancel dialog for that line.
        menuRow(table, "Cà phê sữa").findViewById<View>(R.id.deleteImageView).performClick()
        val cancel = dialog().getCustomView()
        val apply = cancel.findViewById<Button>(R.id.btnApply)
        // no reason yet: the dialog keeps its button shut
        assertFalse(apply.isEnabled)
        // the dialog offers to cancel all three: one is cancelled, with its - button
        repeat(2) { cancel.findViewById<View>(R.id.btnDescending).performClick() }
        assertEquals("1", cancel.findViewById<EditText>(R.id.etCancelCount).text.toString())
        cancel.findViewById<RadioButton>(R.id.radioGuestRequest).performClick()
        // Choosing the guest-request reason fills the reason field with that reason's text, which
        // enables apply.
        assertEquals(table.getString(R.string.khach_yeu_cau), cancel.findViewById<EditText>(R.id.edtReason).text.toString())
        assertTrue(apply.isEnabled)
        apply.performClick()
        ProgramRun.idle()
        // 3 − 1 = 2 remain on the line.
        assertTrue(ProgramRun.waitFor { lines(table)["Cà phê sữa"] == 2.0 })
        // the server keeps the order with two, and the cancelled one with its reason in the table's history
        assertTrue(ProgramRun.waitFor(30_000) { storedQuantities(4) == mapOf("Cà phê sữa" to 2.0) })
        assertTrue(ProgramRun.waitFor {
            // The cancellation is recorded in roomhistories for room 4, with the reason as its
            // description.
            ProgramRun.server.store.coll("roomhistories").all().any {
                it.long("RoomId") == 4L && it.str("Description") == table.getString(R.string.khach_yeu_cau)
            }
        })
    }

    @Test
    fun aTimerRunningOnTheOrderIsNotStartedTwice() {
        val table = openTable("Bàn bi-a")
        position(table, "B")
        shadowOf(table).clickMenuItem(R.id.action_time)
        assertTrue(ProgramRun.waitFor { lines(table).containsKey("Giờ bi-a") })
        // A second tap while the timer line exists shows a toast instead of adding another line.
        shadowOf(table).clickMenuItem(R.id.action_time)
        assertEquals(table.getString(R.string.gio_vao_ffCo), ShadowToast.getTextOfLatestToast())
        assertEquals(1, table.currentPage!!.getCurrentProductsSend().count { it.isTimer })
    }

    @Test
    fun theCustomerDisplayKeepsTheTableNameOnEveryUpdate() {
        // A second display and the two-screen preference are set before the table opens, so the
        // customer display is shown as a dialog.
        ShadowDisplayManager.addDisplay("w800dp-h480dp")
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("android_boilerplate_pref_file", Context.MODE_PRIVATE)
            .edit().putBoolean("pref_use_two_screen", true).commit()
        val table = openTable("Bàn 5")
        pick(table, "Cà phê đen")
        assertTrue(ProgramRun.waitFor { ShadowDialog.getShownDialogs().any { it is VideoMenuDisplay } })
        // The bill is the right-hand web view of the customer display.
        val bill = ShadowDialog.getShownDialogs().filterIsInstance<VideoMenuDisplay>().single().findViewById<WebView>(R.id.lly_right)
        // The bill names the table with its position in brackets.
        assertTrue(ProgramRun.waitFor { shadowOf(bill).lastLoadDataWithBaseURL?.data.orEmpty().contains("Bàn 5[A]", true) })
        // the order is written and read back from the store, then changed again: the bill shown still names the table
        ProgramRun.waitFor(1_000) { false }
        pick(table, "Cà phê sữa")
        assertTrue(ProgramRun.waitFor { shadowOf(bill).lastLoadDataWithBaseURL?.data.orEmpty().contains("Cà phê sữa") })
        // After the second change, the latest bill loaded still names the table.
        assertTrue(shadowOf(bill).lastLoadDataWithBaseURL!!.data.contains("Bàn 5[A]", true))
    }

    @Test
    fun theTablesCustomerFormSavesAfterARefusedSave() {
        val table = openTable("Bàn 5")
        // Tapping the customer layout opens the partner screen.
        tap(table, R.id.layoutCustomer)
        val customers = ProgramRun.follow { it is PartnerActivity }
        ProgramRun.click(customers, "addNewView")
        // The add form is ready once its name field is shown.
        assertTrue(ProgramRun.waitFor { customers.findViewById<View>(R.id.edtName)?.isShown == true })
        // without a name the save is refused
        ProgramRun.click(customers, "btnSave")
        assertEquals(customers.getString(R.string.vui_long_nhap_du_du_lieu), ShadowToast.getTextOfLatestToast())
        // filled in, the same button saves it
        ProgramRun.type(customers, "edtName", "Đỗ Văn Hùng")
        ProgramRun.type(customers, "edtPhone", "0912345678")
        ProgramRun.click(customers, "btnSave")
        // The saved customer reaches the server's partners collection.
        assertTrue(ProgramRun.waitFor { ProgramRun.server.store.coll("partners").all().any { it.str("Name") == "Đỗ Văn Hùng" } })
    }
}
