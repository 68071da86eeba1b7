/*
 * Robolectric tests that drive the restaurant table screen against a server started once for the
 * class, checking each change in the server's store rather than only on screen. Each test opens a
 * table with the RestaurantTableTest helpers, picks products, then waits until the stored order
 * matches before the next screen acts. more() and chooseTable() reach the popup menu and the
 * table-and-position dialog that the move, split and pay flows need. All tests share one store,
 * and each works on its own table or position (5 and 3, 1 C, 4, 2 B, 2 D), so their orders do not
 * mix.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import com.google.gson.JsonParser
import com.skydoves.powermenu.PowerMenuItem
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
import org.robolectric.shadows.ShadowToast
import standin.printer.LanPrinter
import standin.server.arr
import standin.server.dbl
import standin.server.long
import standin.server.objs
import standin.server.str
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Printer
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantTableTest.Companion.dialog
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantTableTest.Companion.lines
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantTableTest.Companion.openTable
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantTableTest.Companion.pick
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantTableTest.Companion.position
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantTableTest.Companion.row
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantTableTest.Companion.stored
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantTableTest.Companion.storedQuantities
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantTableTest.Companion.tap
import vn.lordarel.cashiers.ui.shop.ShopCounterTest.Companion.clickRow
import vn.lordarel.cashiers.ui.shop.ShopCounterTest.Companion.findText
import vn.lordarel.cashiers.ui.splittable.SplitActivity
import vn.lordarel.cashiers.ui.transformtable.TransformActivity
import vn.lordarel.cashiers.util.extension.numberFormat

/**
 * The table order, continued: moving and splitting the order of a table, and paying it,
 * from the program's start with the restaurant account on a wide screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h1000dp-land")
class RestaurantMoveAndPayTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // One server serves every test in the class, so orders written by one test stay in the
            // store for the next.
            ProgramRun.startServer()
        }

        /** The tables are freed for the tests that follow, as they were at the start. */
        @JvmStatic
        @AfterClass
        fun freeTables() {
            // Every serverevents record is deleted by its Id; the !! makes a record without an Id
            // fail this teardown.
            val events = ProgramRun.server.store.coll("serverevents")
            events.all().forEach { events.delete(it.long("Id")!!) }
        }
    }

    /** The order's last change is written (300 ms after it) while this test's screens are still there. */
    @After
    fun settle() {
        // A condition that never holds makes waitFor use its whole 1,000 ms, which covers the 300
        // ms delay before the last change is written.
        ProgramRun.waitFor(1_000) { false }
    }

    /** Chooses an item of the order's more menu by its title. */
    private fun more(table: RestaurantV2Activity, title: Int) {
        tap(table, R.id.moreButtonView)
        // The popup's content is searched for its first ListView; the !! fails here if the popup
        // holds none.
        val items = list(shadowOf(table.application).latestPopupWindow.contentView)!!
        // Items are matched by their resolved string, not by position, and first throws if no item
        // has that title.
        val index = (0 until items.count).first { (items.getItemAtPosition(it) as PowerMenuItem).title == table.getString(title) }
        // The child at the item's index is passed as the clicked view, so the item must be among
        // the list's laid-out children.
        items.performItemClick(items.getChildAt(index), index, index.toLong())
        ProgramRun.idle()
    }

    /**
     * This is a depth-first search in child order: the view itself if it is a ListView, else the
     * first ListView found under it, else null.
     */
    private fun list(view: View): ListView? {
        if (view is ListView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) list(view.getChildAt(i))?.let { return it }
        return null
    }

    /** Picks the table and its position in the table list of the move and split screens. */
    private fun chooseTable(screen: android.app.Activity, name: String, position: Int) {
        // The table's row is clicked by its name, and idle lets the position dialog open before it
        // is read.
        row(screen.findViewById(R.id.recycleTableView), name).performClick()
        ProgramRun.idle()
        val chooser = dialog().view
        // position is the id of a radio button in the dialog (such as R.id.rbB), not an index.
        chooser.findViewById<RadioButton>(position).performClick()
        // Nothing waits after Apply, so callers check the server for the result.
        chooser.findViewById<View>(R.id.btnApply).performClick()
    }

    @Test
    fun moveTheOrderToAnotherTableThenSplitIt() {
        val table = openTable("Bàn 5")
        pick(table, "Bia Hà Nội")
        pick(table, "Bia Hà Nội")
        pick(table, "Cơm rang dưa bò")
        // Two picks of the same beer make one entry of quantity 2.0, so the stored order holds two
        // products.
        assertTrue(ProgramRun.waitFor(30_000) { storedQuantities(5).size == 2 })

        // moved to position B of table 3
        more(table, R.string.chuyen_ban)
        // follow returns the move screen that the more-menu item R.string.chuyen_ban opened.
        val move = ProgramRun.follow { it is TransformActivity }
        chooseTable(move, "Bàn 3", R.id.rbB)
        // The whole order must arrive at position B of table 3 with its quantities unchanged.
        assertTrue(ProgramRun.waitFor(30_000) { storedQuantities(3, "B") == mapOf("Bia Hà Nội" to 2.0, "Cơm rang dưa bò" to 1.0) })
        // Table 5 must end with no stored order, so the order was moved, not copied.
        assertTrue(ProgramRun.waitFor(30_000) { stored(5).isEmpty() })

        // from table 3 B, one beer is split off to position D of the same table
        val moved = openTable("Bàn 3")
        position(moved, "B")
        // Splitting is only tried once the screen shows the moved beer quantity, so the split
        // works on the loaded order.
        assertTrue(ProgramRun.waitFor { lines(moved)["Bia Hà Nội"] == 2.0 })
        more(moved, R.string.tach_ban)
        val split = ProgramRun.follow { it is SplitActivity } as SplitActivity
        // nothing chosen to split: the screen says so
        ProgramRun.click(split, "splitButtonView")
        assertEquals(split.getString(R.string.chua_chon_mon_an_de_tach), ShadowToast.getTextOfLatestToast())
        // One press of the beer row's plus button marks 1 of its 2 for the split.
        row(split.findViewById(R.id.recycleList), "Bia Hà Nội").findViewById<View>(R.id.btnAscending).performClick()
        ProgramRun.click(split, "splitButtonView")
        // The split's target position is chosen in the same kind of dialog the move uses.
        dialog().view.findViewById<RadioButton>(R.id.rbD).performClick()
        dialog().view.findViewById<View>(R.id.btnApply).performClick()
        assertTrue(ProgramRun.waitFor(30_000) { storedQuantities(3, "D") == mapOf("Bia Hà Nội" to 1.0) })
        // Worked numbers: 2 beers minus the 1 split off leaves 1 at B beside the rice, and the 1
        // split off is now at D.
        assertTrue(ProgramRun.waitFor(30_000) { storedQuantities(3, "B") == mapOf("Bia Hà Nội" to 1.0, "Cơm rang dưa bò" to 1.0) })
    }

    @Test
    fun payWithCustomerDiscountVatAndCashThenTheTableIsFree() {
        val table = openTable("Bàn 1")
        position(table, "C")
        pick(table, "Phở bò")
        pick(table, "Phở bò")
        assertTrue(ProgramRun.waitFor(30_000) { storedQuantities(1, "C") == mapOf("Phở bò" to 2.0) })
        tap(table, R.id.payButtonView)
        // layoutPay becomes visible at once, but the payment fragment's view is created later,
        // hence the wait below.
        assertEquals(View.VISIBLE, table.findViewById<View>(R.id.layoutPay).visibility)
        assertTrue(ProgramRun.waitFor { table.findPaymentFragment()?.view != null })
        val pay = table.findPaymentFragment()!!.requireView()

        // the customer, from the partner list of the payment
        pay.findViewById<View>(R.id.btnChangePartner).performClick()
        val partners = dialog().view
        assertTrue(ProgramRun.waitFor { findText(partners, "Nguyễn Văn An") != null })
        clickRow(findText(partners, "Nguyễn Văn An")!!)
        // The partner line is checked with startsWith because it may show more than the name.
        assertTrue(ProgramRun.waitFor { pay.findViewById<TextView>(R.id.tvPartnerView).text.toString().startsWith("Nguyễn Văn An") })

        // 10 % off the 100,000, then 10 % VAT: 99,000 to pay; 100,000 in cash leaves 1,000 change
        pay.findViewById<RadioButton>(R.id.radioPercent).performClick()
        pay.findViewById<EditText>(R.id.etDiscount).setText("10")
        pay.findViewById<EditText>(R.id.etVat).setText("10")
        pay.findViewById<EditText>(R.id.etPaymentPaid).setText("100000")
        ProgramRun.idle()
        // The expected change goes through numberFormat, so the check follows the screen's own
        // number format.
        assertTrue(ProgramRun.waitFor { pay.findViewById<TextView>(R.id.tvExcessCash).text.toString() == 1000.numberFormat() })

        // the bill is printed after the payment, on the cashier's LAN printer
        val printer = LanPrinter()
        // The cashier printer is pointed at a local LAN printer on the port its start() returns.
        table.preferencesHelper.putPrinterSetting(table.preferencesHelper.printerSetting.apply { cashier = Printer(PrintType.LAN_PRINT.value, "127.0.0.1:${printer.start()}", 576) })
        // With print-after-pay on, the payment also sends the bill to that printer.
        table.preferencesHelper.putPrintAfterPay(true)
        // The count of orders before paying lets the wait below spot the new one; last() then
        // takes it as the newest.
        val before = ProgramRun.server.store.coll("orders").all().size
        pay.findViewById<View>(R.id.btnPayView).performClick()
        assertTrue(ProgramRun.waitFor(15_000) { ProgramRun.server.store.coll("orders").all().size > before })
        val order = ProgramRun.server.store.coll("orders").all().last()
        assertEquals(1L, order.long("PartnerId"))
        // Money is compared with a 0.5 tolerance because the totals are doubles.
        assertEquals(99000.0, order.dbl("Total")!!, 0.5)
        // what the invoice list shows is the amount paid, not the cash handed over
        assertEquals(99000.0, order.dbl("TotalPayment")!!, 0.5)
        // The printer is stopped only after it has received data, so the bill's printing is part
        // of the test.
        assertTrue(ProgramRun.waitFor(15_000) { printer.received().isNotEmpty() })
        printer.stop()
        assertEquals(1L, order.long("RoomId"))
        // The two picks of the same dish are stored as a single detail line of quantity 2.
        assertEquals(2.0, order.arr("OrderDetails")!!.objs().single().dbl("Quantity")!!, 0.0)
        // the table's position is free again, on the screen and on the server
        assertTrue(ProgramRun.waitFor(30_000) { lines(table).isEmpty() && stored(1, "C").isEmpty() })
    }

    @Test
    fun aCustomerIsChosenWhileTheTablesMapHasNoOrderAtThePosition() {
        val table = openTable("Bàn 4")
        pick(table, "Phở bò")
        assertTrue(ProgramRun.waitFor(30_000) { storedQuantities(4) == mapOf("Phở bò" to 1.0) })
        tap(table, R.id.payButtonView)
        assertTrue(ProgramRun.waitFor { table.findPaymentFragment()?.view != null })
        val pay = table.findPaymentFragment()!!.requireView()
        // no customer groups, so the customer brings no best discount; and the tables' map as read
        // before this position's order was kept: the room, but no order at A
        table.payPresenter.listPartnerGroup = emptyList()
        // The entry for table 4 is replaced by an empty list, so choosing a customer must work
        // with no order found at the position.
        table.dataManager.currentMapServerEvent[4] = emptyList()
        pay.findViewById<View>(R.id.btnChangePartner).performClick()
        assertTrue(ProgramRun.waitFor { findText(dialog().view, "Nguyễn Văn An") != null })
        clickRow(findText(dialog().view, "Nguyễn Văn An")!!)
        // The test passes once the chosen name shows, so choosing a customer must complete without
        // the position's order.
        assertTrue(ProgramRun.waitFor { pay.findViewById<TextView>(R.id.tvPartnerView).text.toString().startsWith("Nguyễn Văn An") })
    }

    @Test
    fun payWithPointsAVoucherAndTheBankAccount() {
        val table = openTable("Bàn 2")
        position(table, "B")
        pick(table, "Phở bò")
        pick(table, "Phở bò")
        assertTrue(ProgramRun.waitFor(30_000) { storedQuantities(2, "B") == mapOf("Phở bò" to 2.0) })
        tap(table, R.id.payButtonView)
        assertTrue(ProgramRun.waitFor { table.findPaymentFragment()?.view != null })
        val pay = table.findPaymentFragment()!!.requireView()
        pay.findViewById<View>(R.id.btnChangePartner).performClick()
        assertTrue(ProgramRun.waitFor { findText(dialog().view, "Nguyễn Văn An") != null })
        clickRow(findText(dialog().view, "Nguyễn Văn An")!!)

        // all the customer's 12 points (12,000), and the voucher TANG20K (20,000)
        pay.findViewById<View>(R.id.layoutTvPoint).performClick()
        // The points panel opens in the activity, not in the payment view, so tvMaximum is looked
        // up on the table screen.
        assertTrue(ProgramRun.waitFor { table.findViewById<View?>(R.id.tvMaximum) != null })
        ProgramRun.click(table, "tvMaximum")
        ProgramRun.click(table, "etSearchVoucher")
        assertTrue(ProgramRun.waitFor { table.findViewById<View?>(R.id.edtSearchVoucher) != null })
        ProgramRun.type(table, "edtSearchVoucher", "TANG20K")
        // The voucher row is found in the search results by its code, and the text inside it is
        // clicked.
        clickRow(findText(row(table.findViewById(R.id.recycleSearchVoucher), "TANG20K"), "TANG20K")!!)
        ProgramRun.idle()

        // paid into the bank account
        pay.findViewById<View>(R.id.tvAccountsView).performClick()
        assertTrue(ProgramRun.waitFor { findText(dialog().view, "Ngân hàng ACB") != null })
        findText(dialog().view, "Ngân hàng ACB")!!.performClick()
        // The chosen account's name replaces the text of tvAccountsView.
        assertEquals("Ngân hàng ACB", pay.findViewById<TextView>(R.id.tvAccountsView).text.toString())
        val before = ProgramRun.server.store.coll("orders").all().size
        pay.findViewById<View>(R.id.btnPayView).performClick()
        assertTrue(ProgramRun.waitFor(15_000) { ProgramRun.server.store.coll("orders").all().size > before })
        val order = ProgramRun.server.store.coll("orders").all().last()
        assertEquals(1L, order.long("AccountId"))
        assertEquals(1L, order.long("PartnerId"))
        // Worked bound: 100,000 minus 12,000 in points minus 20,000 in voucher is 68,000. The
        // total must be at most this, so any further discount still passes.
        assertTrue(order.dbl("Total")!! <= 100000.0 - 12000.0 - 20000.0)
        // the order's payment methods say what was paid into the bank account
        val method = JsonParser.parseString(order.str("MoreAttributes")).asJsonObject.arr("PaymentMethods")!!.objs().single()
        assertEquals(1L, method.long("AccountId"))
        assertEquals(order.dbl("TotalPayment")!!, method.dbl("Value")!!, 0.5)
        // The one method's value equals both the amount paid and the total, so the whole bill went
        // to the bank account.
        assertEquals(order.dbl("Total")!!, method.dbl("Value")!!, 0.5)
        assertTrue(ProgramRun.waitFor(30_000) { stored(2, "B").isEmpty() })
    }

    @Test
    fun payAndMoveAskForAProductFirst() {
        val table = openTable("Bàn 2")
        position(table, "D")
        // Position D of table 2 has no products here.
        tap(table, R.id.payButtonView)
        // With nothing to pay, the pay panel stays hidden and a toast asks for a product.
        assertEquals(View.GONE, table.findViewById<View>(R.id.layoutPay).visibility)
        assertEquals(table.getString(R.string.chon_mon_an_truoc), ShadowToast.getTextOfLatestToast())
        more(table, R.string.chuyen_ban)
        // The move screen must not have opened within 500 ms of choosing the R.string.chuyen_ban
        // item on the empty position.
        assertFalse(ProgramRun.follow(500) { false } is TransformActivity)
    }
}
