/*
 * Drives purchase orders through their screens under Robolectric against the server that
 * ProgramRun starts. newOrder opens the order list from the product menu, starts a new order and
 * picks a product and a count on the search screen, then returns both the list and the edit
 * screen. Tests act on the edit screen and check the purchaseorders and products collections,
 * which orders and onHand read afresh on each use. Status values 1, 2 and 3 are what the tests
 * expect after a save, a completion and the first delete.
 */
package vn.lordarel.cashiers.ui.orderstockv2

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.arr
import standin.server.dbl
import standin.server.long
import standin.server.objs
import standin.server.str
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.edit.orderstockeditv2.OrderStockEditActivity
import vn.lordarel.cashiers.ui.invoice.Documents
import vn.lordarel.cashiers.ui.invoice.Documents.clickInDialog
import vn.lordarel.cashiers.ui.invoice.Documents.clickText
import vn.lordarel.cashiers.ui.inventoryv2.StockTakeTest.Companion.row
import vn.lordarel.cashiers.ui.inventoryv2.StockTakeTest.Companion.typeIn
import vn.lordarel.cashiers.ui.searchv2.SearchActivityV2
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashiers.ui.shop.ShopCounterTest.Companion.productRow

/**
 * Purchase orders, from the home screen's product menu of the restaurant
 * account: an order from a supplier with its lines (unit, quantity, cost) saved, completed (the
 * server's stock grows by the large unit's worth), cancelled and deleted; its totals.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseOrderTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }
    }

    /**
     * A getter, so the collection is looked up on each use rather than held.
     */
    private val orders get() = ProgramRun.server.store.coll("purchaseorders")

    /**
     * Both !! fail at once if the product or its OnHand field is missing.
     */
    private fun onHand(productId: Long): Double = ProgramRun.server.store.coll("products")[productId]!!.dbl("OnHand")!!

    /** Opens the purchase orders from the menu and a new order; picks count of product on the search screen. */
    private fun newOrder(product: String, count: Int): Pair<OrderStockActivity, OrderStockEditActivity> {
        val list = Documents.openFromMenu(R.id.nav_product, "layout_OrderStock") as OrderStockActivity
        ProgramRun.click(list, "addNewView")
        val edit = ProgramRun.follow { it is OrderStockEditActivity } as OrderStockEditActivity
        ProgramRun.click(edit, "tv_ChooseProduct")
        val search = ProgramRun.follow { it is SearchActivityV2 }
        val row = productRow(search, product)
        // The first tap on layoutPress takes one of the product and each btnAscending tap adds
        // one; a count of 2 gives one tap of each.
        row.findViewById<View>(R.id.layoutPress).performClick()
        repeat(count - 1) { row.findViewById<View>(R.id.btnAscending).performClick() }
        ProgramRun.click(search, "btnApply")
        // The list is returned too, because later detail actions run on it after the edit screen
        // closes.
        return list to edit
    }

    @Test
    fun orderFromASupplierSaveCompleteAndDelete() {
        val (list, edit) = newOrder("Bia Hà Nội", 2)
        // the supplier, chosen among the server's suppliers
        ProgramRun.click(edit, "btn_Supplier")
        clickText(edit, "Cà phê Tây Nguyên")
        assertEquals("Cà phê Tây Nguyên", edit.findViewById<TextView>(R.id.tvSupplier).text.toString())
        // the line bought by the case, at its cost
        val line = row(edit, "Bia Hà Nội", R.id.btnUnit)
        line.findViewById<View>(R.id.btnUnit).performClick()
        ProgramRun.idle()
        // The unit dialog is read through its radioGroup; single fails unless exactly one option
        // reads Thùng.
        val units = Documents.dialog(edit)!!.findViewById<RadioGroup>(R.id.radioGroup)
        (0 until units.childCount).map { units.getChildAt(it) as RadioButton }.single { it.text == "Thùng" }.performClick()
        clickInDialog("btnApply", edit)
        typeIn(row(edit, "Bia Hà Nội", R.id.edt_Price).findViewById(R.id.edt_Price), "300000")
        assertEquals("Thùng", row(edit, "Bia Hà Nội", R.id.btnUnit).findViewById<TextView>(R.id.btnUnit).text.toString())

        // saved: kept on the server, the stock not yet moved
        val stock = onHand(4)
        // stock, read just before this save, is the baseline for every later stock check.
        ProgramRun.click(edit, "btn_Save")
        // PartnerId 3 is the supplier chosen above; Status 1 marks a saved order.
        assertTrue(ProgramRun.waitFor { orders.all().any { it.long("PartnerId") == 3L && it.long("Status") == 1L } })
        val order = orders.all().last { it.long("PartnerId") == 3L }
        val detail = order.arr("PurchaseOrderDetails")!!.objs().single()
        // Quantity stays 2 with IsLargeUnit true, so the line counts cases, not single units.
        assertEquals(listOf(4L, 2.0, 300000.0, true), listOf(detail.long("ProductId"), detail.dbl("Quantity"), detail.dbl("Price"), detail["IsLargeUnit"].asBoolean))
        assertEquals(stock, onHand(4), 0.0)
        assertTrue(ProgramRun.waitFor { edit.isFinishing })

        // completed from its detail: two cases of 24 cans come into stock
        val code = order.str("Code")!!
        // Selecting the row by the order's Code opens its detail in the list screen.
        clickText(list, code)
        ProgramRun.click(list, "btn_Edit")
        // The predicate skips the first edit screen, so the reopened one is taken.
        val again = ProgramRun.follow { it is OrderStockEditActivity && it !== edit } as OrderStockEditActivity
        assertTrue(ProgramRun.waitFor { Documents.findText(again.window.decorView, "Bia Hà Nội") != null })
        ProgramRun.click(again, "btn_Complete")
        clickInDialog("btn_Confirm", again)
        assertTrue(ProgramRun.waitFor { orders[order.long("Id")]?.long("Status") == 2L })
        // The exact sum must hold, so a partial or doubled stock move fails.
        assertTrue(ProgramRun.waitFor { onHand(4) == stock + 48 })

        // deleted from its detail, still in front: cancelled first (the stock goes back), then removed
        ProgramRun.click(list, "btn_Delete")
        // The completed order is still selected in the list, so this delete acts on it.
        clickInDialog("btnConfirm", list)
        assertTrue(ProgramRun.waitFor { orders[order.long("Id")]?.long("Status") == 3L })
        assertTrue(ProgramRun.waitFor { onHand(4) == stock })
        // The row must show trang_thai_loai_bo before the order is selected again for the second
        // delete.
        assertTrue(ProgramRun.waitFor { Documents.findText(list.window.decorView, list.getString(R.string.trang_thai_loai_bo)) != null })
        clickText(list, code)
        ProgramRun.click(list, "btn_Delete")
        clickInDialog("btnConfirm", list)
        // A null lookup by Id means the order is gone from the store.
        assertTrue(ProgramRun.waitFor { orders[order.long("Id")] == null })
    }

    @Test
    fun discountInPercentAndVatMakeTheTotal() {
        val (_, edit) = newOrder("Cà phê sữa", 3)
        typeIn(row(edit, "Cà phê sữa", R.id.edt_Price).findViewById(R.id.edt_Price), "20000")
        // 60,000 less 10% is 54,000, with 10% VAT on it 59,400; paid in full
        edit.findViewById<RadioButton>(R.id.radioPercent).isChecked = true
        typeIn(edit.findViewById(R.id.edt_Discount), "10")
        typeIn(edit.findViewById(R.id.edt_VAT), "10")
        ProgramRun.click(edit, "btn_Maximum")
        // Both values use comma grouping; after btn_Maximum the payment equals the total.
        assertEquals("59,400", edit.findViewById<TextView>(R.id.tv_Total).text.toString())
        assertEquals("59,400", edit.findViewById<EditText>(R.id.edt_PaymentValue).text.toString())
        ProgramRun.click(edit, "btn_Save")
        assertTrue(ProgramRun.waitFor { orders.all().any { it.dbl("Total") == 59400.0 } })
        val order = orders.all().last { it.dbl("Total") == 59400.0 }
        // Discount is stored as an amount, 10% of 60,000 = 6,000, and VAT as 10% of 54,000 =
        // 5,400.
        assertEquals(listOf(6000.0, 5400.0, 59400.0), listOf(order.dbl("Discount"), order.dbl("VAT"), order.dbl("TotalPayment")))
    }

    @Test
    fun aSaveThatFailedOfflineCanBeTappedAgain() {
        val (_, edit) = newOrder("Cà phê sữa", 1)
        val app = edit.application as CashierApplication
        val before = orders.all().size
        // Offline for the first tap only; the second tap, back online, must still work and bring
        // the count to one more order.
        app.isOnline = false
        ProgramRun.click(edit, "btn_Save")
        app.isOnline = true
        ProgramRun.click(edit, "btn_Save")
        assertTrue(ProgramRun.waitFor { orders.all().size == before + 1 })
    }

    @Test
    fun aCompleteThatFailedOfflineLeavesTheOrderADraft() {
        val (_, edit) = newOrder("Cà phê sữa", 1)
        val app = edit.application as CashierApplication
        val before = orders.all().size
        // Completion is tried offline, then a Save online makes the one new order; Status 1 on the
        // last order shows it stayed a saved draft.
        app.isOnline = false
        ProgramRun.click(edit, "btn_Complete")
        clickInDialog("btn_Confirm", edit)
        app.isOnline = true
        ProgramRun.click(edit, "btn_Save")
        assertTrue(ProgramRun.waitFor { orders.all().size == before + 1 })
        assertEquals(1L, orders.all().last().long("Status"))
    }

    /** The list left while its orders are still on the way: what comes back later no longer reaches the closed list. */
    @Test
    fun aListLeftWhileLoadingTakesNoLateReply() {
        val late = mutableListOf<Throwable>()
        // Only errors with MvpViewNotAttachedException anywhere in the chain that generateSequence
        // builds by following cause until null are kept.
        RxJavaPlugins.setErrorHandler { e -> if (generateSequence(e) { it.cause }.any { it is BasePresenter.MvpViewNotAttachedException }) late += e }
        val home = Documents.home()
        try {
            // the server answers only once the list is closed
            synchronized(ProgramRun.server.store) {
                // Opened, finished and destroyed while the store's monitor is held, so the close
                // happens before the lock is released.
                val list = Documents.openFromMenu(R.id.nav_product, "layout_OrderStock", home)
                list.finish()
                ProgramRun.screens.single { it.get() === list }.pause().stop().destroy()
            }
            // Returns early if a late error is caught; otherwise it waits the full 2_000.
            ProgramRun.waitFor(2_000) { late.isNotEmpty() }
            assertEquals(emptyList<Throwable>(), late)
        } finally {
            // Cleared even when an assertion fails, so the handler does not carry into other
            // tests.
            RxJavaPlugins.setErrorHandler(null)
        }
    }
}
