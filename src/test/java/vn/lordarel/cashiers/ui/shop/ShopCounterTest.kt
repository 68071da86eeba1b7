/*
 * Exercises the shop counter through its real screens under Robolectric. Each test signs in with
 * the shop account, or switches the admin account to the shop branch, then builds a bill through
 * the product search. It then checks the bill's lines, prices and totals, and the orders the
 * server stores. The companion's helpers walk the view tree: findText and clickRow find a shown
 * row by its text and press it, and productRow finds a product on the search pager and scrolls it
 * into view. addBySearch chains these into a full round trip back to the counter. Most checks poll
 * with ProgramRun.waitFor, since writes to the bill and to the server finish after the click
 * returns.
 */
package vn.lordarel.cashiers.ui.shop

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.list.getRecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.zxing.client.android.Intents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.Shop
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.ui.orderwaite.OrderWaiteActivity
import vn.lordarel.cashiers.ui.pay.PayActivity
import vn.lordarel.cashiers.ui.search.SearchActivity

/**
 * The shop counter, from the program's start with the shop account: selling, holding a
 * bill and taking it back, quick payment and the provisional bill.
 */
@RunWith(RobolectricTestRunner::class)
class ShopCounterTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }

        /** Signs in with the shop account; the program opens the shop counter. */
        fun openShop(): ShopActivity {
            val screen = ProgramRun.launchAndLogin("hoasen", "cuahang", "123456")
            // launchAndLogin returns whatever screen the program opens after login, so this checks
            // that the shop account lands on ShopActivity.
            assertEquals(ShopActivity::class.java, screen.javaClass)
            val shop = screen as ShopActivity
            // Waits until the current bill page has built its view, since the tests read its lines
            // and click on it right away.
            ProgramRun.waitFor { shop.currentPage?.view != null }
            return shop
        }

        /** The first view under root that shows exactly text. */
        fun findText(root: View, text: String): View? {
            // Depth-first, in child order. Only a shown TextView whose trimmed text matches
            // exactly counts, so hidden copies of the same text are skipped.
            if (root is TextView && root.text?.toString()?.trim() == text && root.isShown) return root
            if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
            return null
        }

        /** Clicks the row that shows view: the nearest view up the tree that listens to clicks. */
        fun clickRow(view: View) {
            var row = view
            // Walks up the parents until one has a click listener. Precondition: some ancestor of
            // view listens to clicks.
            while (!row.hasOnClickListeners()) row = row.parent as View
            row.performClick()
            ProgramRun.idle()
        }

        /** The product lists of the search pages the pager holds (the page on screen and those beside it). */
        fun shownPages(root: View, out: MutableList<RecyclerView> = mutableListOf()): List<RecyclerView> {
            // All recursive calls share out, so every shown product list is collected in
            // depth-first order.
            if (root is RecyclerView && root.id == R.id.recycleProductPage && root.isShown) out += root
            if (root is ViewGroup) for (i in 0 until root.childCount) shownPages(root.getChildAt(i), out)
            return out
        }

        /** The row of product name on the search page on screen, scrolled into view. */
        fun productRow(activity: Activity, name: String): View {
            var row: View? = null
            // Polls because the search pages fill their lists later. Each round takes the first
            // shown page whose adapter holds a Product with this name, scrolls to it, and idles so
            // the RecyclerView binds that row. The wait ends once the row's view exists.
            ProgramRun.waitFor {
                val page = shownPages(activity.window.decorView).firstOrNull { p -> (p.adapter as BaseRecycleAdapter).list.any { it is Product && it.name == name } }
                    ?: return@waitFor false
                val index = (page.adapter as BaseRecycleAdapter).list.indexOfFirst { it is Product && it.name == name }
                if (index >= 0) {
                    page.scrollToPosition(index)
                    ProgramRun.idle()
                    row = page.findViewHolderForAdapterPosition(index)?.itemView
                }
                row != null
            }
            // If the wait runs out, row is still null and the helper fails with the product's
            // name.
            return row ?: error("no product $name")
        }

        /** Opens the product search of the bill, picks count of each product, and goes back. */
        fun addBySearch(shop: ShopActivity, vararg picks: Pair<String, Int>) {
            ProgramRun.click(shop, "layoutChooseProduct")
            val search = ProgramRun.follow { it is SearchActivity }
            picks.forEach { (name, count) ->
                val row = productRow(search, name)
                // layoutPress adds the product once, and each btnAscending click adds one more. A
                // count of 3 is one press and two ascends; a count of 1 or less makes no ascend.
                row.findViewById<View>(R.id.layoutPress).performClick()
                repeat(count - 1) { row.findViewById<View>(R.id.btnAscending).performClick() }
                ProgramRun.idle()
            }
            // Apply closes the search and hands the picks to the bill on the counter.
            ProgramRun.click(search, "btnApply")
            // Waits only until every picked name is on the bill; callers check the quantities
            // themselves.
            ProgramRun.waitFor { quantities(shop).keys.containsAll(picks.map { it.first }) }
        }

        /**
         * Keyed by product name, so if two lines share a name, the later line's quantity wins.
         */
        fun quantities(shop: ShopActivity): Map<String, Double> =
            shop.currentPage!!.getCurrentProductsSend().associate { it.name to it.quantity }
    }

    @Test
    fun sellAtTheCounter() {
        val shop = openShop()
        // by name on the first page, by category on the page of its category
        ProgramRun.click(shop, "layoutChooseProduct")
        val search = ProgramRun.follow { it is SearchActivity }
        val coffee = productRow(search, "Cà phê đen")
        coffee.findViewById<View>(R.id.layoutPress).performClick()
        // One press and one ascend give 2 of the coffee, as the map below expects.
        coffee.findViewById<View>(R.id.btnAscending).performClick()
        // Choosing the category shows its page of the pager, where productRow then finds the dish.
        clickRow(findText(search.findViewById(R.id.recycleCategoriesView), "Món ăn")!!)
        productRow(search, "Phở bò").findViewById<View>(R.id.layoutPress).performClick()
        ProgramRun.click(search, "btnApply")
        ProgramRun.waitFor { quantities(shop).size == 2 }
        assertEquals(mapOf("Cà phê đen" to 2.0, "Phở bò" to 1.0), quantities(shop))
        assertTrue(ProgramRun.visibleTexts(shop).contains("Phở bò"))

        // by barcode: the scanner's answer puts the product on the bill
        shadowOf(shop).clickMenuItem(R.id.action_barcode)
        // The scanner is never run. The activity the menu item started is answered directly, with
        // the barcode text as the scan result.
        val scan = shadowOf(ProgramRun.current.application).nextStartedActivity
        shadowOf(shop).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "TD01"))
        assertTrue(ProgramRun.waitFor { quantities(shop)["Trà đào"] == 1.0 })

        // quantity and the bonus assistant in the line's dialog
        clickRow(findText(shop.findViewById(R.id.recycleRestaurant), "Phở bò")!!)
        val line = ShadowDialog.getLatestDialog() as MaterialDialog
        // One ascend raises the dish from 1 to 2. The bonus-assistant dialog then opens on top, so
        // getLatestDialog returns it, while line still holds the first dialog for its final Apply.
        line.getCustomView().findViewById<View>(R.id.btnAscending).performClick()
        line.getCustomView().findViewById<View>(R.id.btnBonusAssistant).performClick()
        val bonus = (ShadowDialog.getLatestDialog() as MaterialDialog).getCustomView()
        bonus.findViewById<AutoCompleteTextView>(R.id.edtSellerName).setText("Thu ngân cửa hàng")
        bonus.findViewById<View>(R.id.btnApply).performClick()
        line.getCustomView().findViewById<View>(R.id.btnApply).performClick()
        ProgramRun.idle()
        val pho = shop.currentPage!!.getCurrentProductsSend().single { it.name == "Phở bò" }
        assertEquals(2.0, pho.quantity, 0.0)
        // The seller chosen by name is stored on the line as soldById, which this test expects to
        // be 4.
        assertEquals(4, pho.soldById)

        // the price book of the bill prices its products from the server
        ProgramRun.click(shop, "layoutListPrice")
        // The dialog is ready only when it is showing and the price book's name has arrived from
        // the server.
        ProgramRun.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && findText(ShadowDialog.getLatestDialog().window!!.decorView, "Giá khách quen") != null }
        val books = ShadowDialog.getLatestDialog() as MaterialDialog
        // the listed price is offered once, before the price books
        assertEquals(1, texts(books.window!!.decorView).count { it == "Giá niêm yết" })
        clickRow(findText(books.window!!.decorView, "Giá khách quen")!!)
        books.getActionButton(WhichButton.POSITIVE).performClick()
        // After the chosen price book is applied, the coffee line is re-priced to 22000.
        assertTrue(ProgramRun.waitFor { shop.currentPage!!.getCurrentProductsSend().single { it.name == "Cà phê đen" }.price == 22000.0 })
        assertEquals("Giá khách quen", shop.findViewById<TextView>(R.id.tvGoListPrice).text.toString())
    }

    @Test
    fun holdABillAndTakeItBack() {
        val shop = openShop()
        // a new bill is refused while this one is empty
        ProgramRun.click(shop, "newShopButtonView")
        // With no lines on the bill, the button shows a toast asking for a product first and opens
        // no new bill.
        assertTrue(ProgramRun.waitFor { ShadowToast.getTextOfLatestToast()?.toString() == shop.getString(R.string.chon_san_pham_truoc) })

        addBySearch(shop, "Cà phê sữa" to 3)
        // The held bill is remembered by its room id, which identifies it in the waiting list
        // below.
        val held = shop.currentPage!!.getServerEvent().roomId
        // With a line on the bill, the same button parks it: the counter gets a bill with another
        // room id and no lines.
        ProgramRun.click(shop, "newShopButtonView")
        assertTrue(ProgramRun.waitFor { shop.currentPage!!.getServerEvent().roomId != held })
        assertTrue(quantities(shop).isEmpty())

        // the held bill waits among the bills; choosing it brings it back to the counter
        ProgramRun.click(shop, "showListButtonView")
        val waiting = ProgramRun.follow { it is OrderWaiteActivity }
        val bills = (waiting as OrderWaiteActivity).getShopFragment().shopAdapter
        // The waiting list loads later, so the test waits for the held bill before taking its
        // index. It then scrolls so the row's view holder exists to be clicked.
        ProgramRun.waitFor { bills.list.any { (it as ServerEvents).roomId == held } }
        val index = bills.list.indexOfFirst { (it as ServerEvents).roomId == held }
        val list = waiting.findViewById<RecyclerView>(R.id.recycleOrders)
        list.scrollToPosition(index)
        ProgramRun.idle()
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        // Picking the held bill brings back its room id and its 3 coffees.
        assertTrue(ProgramRun.waitFor { shop.currentPage?.getServerEvent()?.roomId == held && quantities(shop)["Cà phê sữa"] == 3.0 })
    }

    @Test
    fun quickPaymentAndProvisionalBill() {
        val shop = openShop()
        addBySearch(shop, "Bia Hà Nội" to 2)
        // the bill's write (300 ms after the last change) lands before the print and the payment
        assertTrue(ProgramRun.waitFor { shop.currentPage!!.getCurrentJsonContent().total == 36000.0 })

        // the provisional bill is printed and the bill remembers it
        ProgramRun.click(shop, "bt_shop_provisional")
        val page = shop.currentPage!!
        // Printing the provisional bill sets printed and adds one entry to the bill's
        // temporaryPrints.
        assertTrue(page.getCurrentJsonContent().printed)
        assertEquals(1, page.getCurrentJsonContent().moreAttributesLocal.temporaryPrints.size)

        // quick payment is switched on in the bill's menu, then pays the bill at once
        ProgramRun.click(shop, "moreButtonView")
        // The bill's menu opens as a popup window. Its ListView is searched, and the quick-payment
        // item is picked by title; first throws if no item has that title.
        val menu = shadowOf(shop.application).latestPopupWindow.contentView
        val items = findList(menu)!!
        val quick = (0 until items.count).first { (items.getItemAtPosition(it) as com.skydoves.powermenu.PowerMenuItem).title == shop.getString(R.string.thanh_toan_nhanh) }
        items.performItemClick(items.getChildAt(quick), quick, quick.toLong())
        ProgramRun.idle()
        // Choosing the item makes the quick-payment button visible.
        assertEquals(View.VISIBLE, shop.findViewById<View>(R.id.quickPaymentButtonView).visibility)
        // The order count before paying, so the wait below sees the new order whichever orders
        // earlier tests left.
        val before = ProgramRun.server.store.coll("orders").all().size
        ProgramRun.click(shop, "quickPaymentButtonView")
        assertTrue(ProgramRun.waitFor(15_000) { ProgramRun.server.store.coll("orders").all().size > before })
        val order = ProgramRun.server.store.coll("orders").all().last()
        // single fails unless the order has exactly one line: product 4, quantity 2.
        val line = order.arr("OrderDetails")!!.objs().single()
        assertEquals(4L, line.long("ProductId"))
        assertEquals(2.0, line.dbl("Quantity")!!, 0.0)
        // Once paid, the counter's bill is emptied.
        assertTrue(ProgramRun.waitFor { quantities(shop).isEmpty() })
        assertNotEquals(null, order.str("Code"))
    }

    @Test
    fun aBillPaidOnThePayScreenIsPrintedWhenTheCounterIsBack() {
        val shop = openShop()
        addBySearch(shop, "Trân châu" to 4, "Cơm rang dưa bò" to 2)
        assertTrue(ProgramRun.waitFor { shop.currentPage!!.getCurrentJsonContent().total == 110000.0 })
        val printer = LanPrinter()
        // LanPrinter.start returns the port it listens on. The cashier printer is pointed at that
        // local port, and printing after payment is switched on.
        shop.preferencesHelper.putPrinterSetting(shop.preferencesHelper.printerSetting.apply { cashier = Printer(PrintType.LAN_PRINT.value, "127.0.0.1:${printer.start()}", 576) })
        shop.preferencesHelper.putPrintAfterPay(true)
        // "Thanh toán" opens the pay screen over the counter, which is paused and stopped behind it
        ProgramRun.click(shop, "sendButtonView")
        // Takes the counter's controller from ProgramRun.screens by identity, so its lifecycle can
        // be driven by hand below.
        val counter = ProgramRun.screens.single { it.get() === shop }
        val payScreen = ProgramRun.follow { it is PayActivity } as PayActivity
        // Pausing and then stopping puts the counter in the state it has behind the pay screen.
        counter.pause().stop()
        assertTrue(ProgramRun.waitFor { payScreen.findPaymentFragment()?.view != null })
        val pay = payScreen.findPaymentFragment()!!.requireView()
        // Pays 120000 against the bill's total of 110000.
        pay.findViewById<EditText>(R.id.etPaymentPaid).setText("120000")
        ProgramRun.idle()
        val before = ProgramRun.server.store.coll("orders").all().size
        pay.findViewById<View>(R.id.btnPayView).performClick()
        // Waits both for the stored order and for the pay screen to finish.
        assertTrue(ProgramRun.waitFor(15_000) { ProgramRun.server.store.coll("orders").all().size > before && payScreen.isFinishing })
        // the counter comes back: the bill kept for it reaches the cashier's printer
        counter.restart().start().resume()
        assertTrue(ProgramRun.waitFor(15_000) { printer.received().isNotEmpty() })
        printer.stop()
    }

    @Test
    fun theAdminsShopBranchSellsFromTheSearch() {
        // the restaurant account changes to the shop branch through the drawer: the shop counter opens
        val home = ProgramRun.launchAndLogin("hoasen", "admin", "123456") as MainActivity
        home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_branch, 0)
        ProgramRun.idle()
        assertTrue(ProgramRun.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        val chooser = ShadowDialog.getLatestDialog() as MaterialDialog
        chooser.getRecyclerView().let {
            // The chooser's list has no view holders until it is measured and laid out. Laying it
            // out at 1000 by 1000 binds the rows, so the holder at position 1 exists to click.
            it.measure(0, 0); it.layout(0, 0, 1000, 1000)
            it.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        }
        chooser.getActionButton(WhichButton.POSITIVE).performClick()
        // Switching branch opens the shop counter, which may take up to 30 seconds.
        val shop = ProgramRun.follow(30_000) { it is ShopActivity } as ShopActivity
        // its bill is the shop's default one, stored as at a login: what the search chooses fills it
        assertTrue(ProgramRun.waitFor { shop.currentPage?.getServerEvent()?.roomId == Shop.SHOP_ROOM_ID_DEFAULT && shop.currentPage?.getPosition() == "A" })
        addBySearch(shop, "Cà phê đen" to 2)
        assertEquals(mapOf("Cà phê đen" to 2.0), quantities(shop))
    }

    @Test
    fun anAmountDiscountOnAnEmptyBill() {
        // the bill's totals with a discount of 5 000 as an amount while no line is on the bill yet
        val shop = openShop()
        val bill = shop.currentPage!!.getCurrentJsonContent()
        // A discount of 5000 as an amount, set on a bill with no lines, then run through the
        // presenter's calculator.
        bill.discountValue = 5000.0
        shop.presenterShop.calculator(bill, true)
        // the ratio stays a number: nothing to take a share of
        assertEquals(0.0, bill.discountRatio, 0.0)
        assertEquals(0.0, bill.total, 0.0)
    }

    /**
     * Collects every TextView's trimmed text, shown or not, depth-first.
     */
    private fun texts(root: View): List<String> =
        if (root is TextView) listOf(root.text.toString().trim())
        else if (root is ViewGroup) (0 until root.childCount).flatMap { texts(root.getChildAt(it)) } else emptyList()

    /**
     * The first ListView found depth-first under view, or null if there is none.
     */
    private fun findList(view: View): ListView? {
        if (view is ListView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findList(view.getChildAt(i))?.let { return it }
        return null
    }
}
