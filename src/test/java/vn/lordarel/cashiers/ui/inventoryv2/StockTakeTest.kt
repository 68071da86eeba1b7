package vn.lordarel.cashiers.ui.inventoryv2

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonArray
import com.google.zxing.client.android.Intents
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.arr
import standin.server.dbl
import standin.server.jo
import standin.server.long
import standin.server.objs
import standin.server.str
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.edit.inventoryeditv2.InventoryEditActivity
import vn.lordarel.cashiers.ui.inventoryv2.fragment.overall.InventoryListFragment
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashiers.ui.invoice.Documents
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.ui.invoice.Documents.clickInDialog
import vn.lordarel.cashiers.ui.invoice.Documents.clickText
import vn.lordarel.cashiers.ui.invoice.Documents.findText
import vn.lordarel.cashiers.ui.searchv2.SearchActivityV2
import vn.lordarel.cashiers.ui.shop.ShopCounterTest.Companion.clickRow
import vn.lordarel.cashiers.ui.shop.ShopCounterTest.Companion.productRow

/**
 * Stock takes, from the home screen's product menu of the restaurant account:
 * a stock take made, counted, kept as a draft, completed (the server's stock follows), then
 * cancelled and deleted; a product scanned into a count; the list filtered by status; a line
 * switched to the large unit; saves the server fails; the older stock-take list.
 */
@RunWith(RobolectricTestRunner::class)
class StockTakeTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }

        /** The row of a form's list that shows name (scrolled into view), up to the view that holds childId. */
        fun row(screen: Activity, name: String, childId: Int): View {
            ProgramRun.waitFor { shown(screen.window.decorView, name) != null }
            var row: View = shown(screen.window.decorView, name) ?: error("no $name: ${ProgramRun.visibleTexts(screen)}")
            while (row.findViewById<View>(childId) == null) row = row.parent as View
            return row
        }

        private fun shown(root: View, name: String): View? {
            findText(root, name)?.let { return it }
            if (root is RecyclerView) for (i in 0 until (root.adapter?.itemCount ?: 0)) {
                root.scrollToPosition(i)
                ProgramRun.idle()
                findText(root, name)?.let { return it }
            }
            if (root is ViewGroup) for (i in 0 until root.childCount) shown(root.getChildAt(i), name)?.let { return it }
            return null
        }

        /** Types into a field as the user does: the field takes the focus first. */
        fun typeIn(field: EditText, text: String) {
            assertTrue(field.requestFocus())
            field.setText(text)
            field.clearFocus()
            ProgramRun.idle()
        }
    }

    private val counts get() = ProgramRun.server.store.coll("inventorycounts")

    /** The products' stock when the case began. */
    private val stockAtStart = ProgramRun.server.store.coll("products").all().associate { it.long("Id") to it.dbl("OnHand") }

    /** Each case leaves no stock take behind and the stock as it found it. */
    @After
    fun putTheStoreBack() {
        synchronized(ProgramRun.server.store) {
            counts.all().forEach { counts.delete(it.long("Id")!!) }
            stockAtStart.forEach { (id, onHand) -> ProgramRun.server.store.coll("products").save(jo("Id" to id, "OnHand" to onHand)) }
        }
    }

    private fun onHand(productId: Long): Double = ProgramRun.server.store.coll("products")[productId]!!.dbl("OnHand")!!

    private fun openList(): InventoryActivity = Documents.openFromMenu(R.id.nav_product, "layout_Inventory") as InventoryActivity

    private fun newCount(list: Activity): InventoryEditActivity {
        ProgramRun.click(list, "addNewView")
        return ProgramRun.follow { it is InventoryEditActivity } as InventoryEditActivity
    }

    /** Products chosen on the search screen, one from its category's page: Cà phê đen, then Trân châu under Topping. */
    private fun chooseCoffeeAndPearls(edit: Activity) {
        ProgramRun.click(edit, "tvAddNew")
        val search = ProgramRun.follow { it is SearchActivityV2 }
        productRow(search, "Cà phê đen").findViewById<View>(R.id.layoutPress).performClick()
        clickRow(findText(search.findViewById(R.id.recycleCategoriesView), "Topping")!!)
        productRow(search, "Trân châu").findViewById<View>(R.id.layoutPress).performClick()
        ProgramRun.click(search, "btnApply")
    }

    @Test
    fun countSaveAsDraftCompleteAndDelete() {
        val list = openList()
        val edit = newCount(list)
        // nothing chosen yet: the form refuses to save
        ProgramRun.click(edit, "btnSave")
        assertEquals(edit.getString(R.string.vui_long_chon_hang_hoa_phieu_kiem_ke), ShadowToast.getTextOfLatestToast())

        chooseCoffeeAndPearls(edit)
        // each line shows the stock the server holds; the counted quantities are typed in
        val coffee = row(edit, "Cà phê đen", R.id.etCount)
        assertTrue(ProgramRun.waitFor { coffee.findViewById<TextView>(R.id.tvInventoryCount).text.toString() == "100" })
        typeIn(coffee.findViewById(R.id.etCount), "95")
        typeIn(row(edit, "Trân châu", R.id.etCount).findViewById(R.id.etCount), "180")
        edit.findViewById<EditText>(R.id.etDescription).setText("Kiểm kê cuối ngày")

        // kept as a draft: the server holds it, the stock is not touched yet
        ProgramRun.click(edit, "btnSave")
        assertTrue(ProgramRun.waitFor { counts.all().any { it.str("Description") == "Kiểm kê cuối ngày" } })
        val draft = counts.all().single { it.str("Description") == "Kiểm kê cuối ngày" }
        assertEquals(1L, draft.long("Status"))
        assertEquals(mapOf(1L to 95.0, 7L to 180.0), draft.arr("InventoryCountDetails")!!.objs().associate { it.long("ProductId") to it.dbl("ActualCount") })
        assertEquals(100.0, onHand(1), 0.0)
        assertTrue(ProgramRun.waitFor { edit.isFinishing })

        // opened from the list and balanced: the counted quantities become the stock on hand
        val code = draft.str("Code")!!
        clickText(list, code)
        assertTrue(ProgramRun.visibleTexts(list).contains(list.getString(R.string.trang_thai_dang_xu_ly)))
        ProgramRun.click(list, "btnEdit")
        val again = ProgramRun.follow { it is InventoryEditActivity && it !== edit } as InventoryEditActivity
        assertTrue(ProgramRun.waitFor { findText(again.window.decorView, "Trân châu") != null })
        ProgramRun.click(again, "btnBalance")
        clickInDialog("btnApply", again)
        assertTrue(ProgramRun.waitFor { counts[draft.long("Id")]?.long("Status") == 2L })
        assertTrue(ProgramRun.waitFor { onHand(1) == 95.0 && onHand(7) == 180.0 })

        // deleted from its detail, still in front: first cancelled, then (the list opened again) removed
        assertTrue(ProgramRun.waitFor { ProgramRun.visibleTexts(list).contains(list.getString(R.string.trang_thai_hoan_thanh)) })
        ProgramRun.click(list, "btnDelete")
        clickInDialog("btnConfirm", list)
        assertTrue(ProgramRun.waitFor { counts[draft.long("Id")]?.long("Status") == 3L })
        val home = ProgramRun.screens.map { it.get() }.last { it is MainActivity } as MainActivity
        val reopened = Documents.openFromMenu(R.id.nav_product, "layout_Inventory", home)
        clickText(reopened, code)
        assertTrue(ProgramRun.visibleTexts(reopened).contains(list.getString(R.string.trang_thai_loai_bo)))
        ProgramRun.click(reopened, "btnDelete")
        clickInDialog("btnConfirm", reopened)
        assertTrue(ProgramRun.waitFor { counts[draft.long("Id")] == null })
    }

    /** A line taken out of a count leaves the quantity typed on another line. */
    @Test
    fun aRemovedLineKeepsTheOthersCount() {
        val edit = newCount(openList())
        chooseCoffeeAndPearls(edit)
        val coffee = row(edit, "Cà phê đen", R.id.etCount)
        assertTrue(ProgramRun.waitFor { coffee.findViewById<TextView>(R.id.tvInventoryCount).text.toString() == onHand(1).toInt().toString() })
        typeIn(coffee.findViewById(R.id.etCount), "95")
        row(edit, "Trân châu", R.id.imgDelete).findViewById<View>(R.id.imgDelete).performClick()
        ProgramRun.idle()
        edit.findViewById<EditText>(R.id.etDescription).setText("Kiểm kê bỏ dòng")

        ProgramRun.click(edit, "btnSave")
        assertTrue(ProgramRun.waitFor { counts.all().any { it.str("Description") == "Kiểm kê bỏ dòng" } })
        val draft = counts.all().single { it.str("Description") == "Kiểm kê bỏ dòng" }
        assertEquals(mapOf(1L to 95.0), draft.arr("InventoryCountDetails")!!.objs().associate { it.long("ProductId") to it.dbl("ActualCount") })
    }

    @Test
    fun aScannedProductJoinsTheCountWithItsStock() {
        val edit = newCount(openList())
        shadowOf(edit).clickMenuItem(R.id.action_barcode)
        val scan = shadowOf(edit.application).nextStartedActivity
        shadowOf(edit).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "TD01"))
        val peach = row(edit, "Trà đào", R.id.tvInventoryCount)
        assertTrue(ProgramRun.waitFor { peach.findViewById<TextView>(R.id.tvInventoryCount).text.toString() == onHand(3).toInt().toString() })
        // scanned again, it stays one line
        shadowOf(edit).clickMenuItem(R.id.action_barcode)
        shadowOf(edit).receiveResult(shadowOf(edit.application).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "TD01"))
        ProgramRun.waitFor(1_500) { false }
        assertEquals(1, edit.findEditFragment()!!.adapter.list.size)
    }

    private fun stored(id: Int, code: String, status: Int) = counts.save(jo("Id" to id, "Code" to code, "Status" to status,
        "BranchId" to 1, "RetailerId" to 1, "CreatedDate" to Documents.serverDate(), "InventoryCountDetails" to JsonArray()))

    /** Filters the list to completed stock takes and waits until the draft is gone and the completed one shows. */
    private fun filterDone(list: InventoryActivity, draft: String, done: String) {
        shadowOf(list).clickMenuItem(R.id.action_filter)
        clickInDialog("btn_ChooseState", list)
        clickInDialog("cbx_Done", list)
        clickInDialog("btn_Apply", list)
        clickInDialog("btn_Done", list)
        assertTrue(ProgramRun.waitFor { findText(list.window.decorView, draft) == null && findText(list.window.decorView, done) != null })
    }

    @Test
    fun theListShowsTheChosenStatusOnly() {
        stored(9601, "KK-LOC-1", 1)
        stored(9602, "KK-LOC-2", 2)
        val list = openList()
        ProgramRun.waitFor { findText(list.window.decorView, "KK-LOC-1") != null }
        assertTrue(findText(list.window.decorView, "KK-LOC-2") != null)

        filterDone(list, "KK-LOC-1", "KK-LOC-2")
        assertNull(findText(list.window.decorView, "KK-LOC-1"))
    }

    /** A filter the dialog refuses leaves the list on the filter it had, also when the list is pulled to refresh. */
    @Test
    fun aRefusedFilterKeepsTheListFiltered() {
        stored(9611, "KK-GIU-1", 1)
        stored(9612, "KK-GIU-2", 2)
        val list = openList()
        ProgramRun.waitFor { findText(list.window.decorView, "KK-GIU-1") != null }
        filterDone(list, "KK-GIU-1", "KK-GIU-2")

        // a start date without an end date is refused
        shadowOf(list).clickMenuItem(R.id.action_filter)
        clickInDialog("btn_DateFrom", list)
        Documents.pickToday(list)
        clickInDialog("btn_Done", list)
        assertEquals(list.getString(R.string.vui_long_nhap_du_du_lieu), ShadowToast.getTextOfLatestToast())
        Documents.dialog(list)!!.dismiss()

        // pulled to refresh
        val fragment = (list as AppCompatActivity).supportFragmentManager.findFragmentByTag(InventoryListFragment::class.java.canonicalName)!!
        val swipe = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(ProgramRun.waitFor { findText(list.window.decorView, "KK-GIU-2") != null })
        assertNull(findText(list.window.decorView, "KK-GIU-1"))
    }

    /** A stock take left while its lines are still on the way: what comes back later no longer reaches the closed form. */
    @Test
    fun aFormLeftWhileLoadingTakesNoLateReply() {
        stored(9621, "KK-ROI-1", 1)
        val list = openList()
        clickText(list, "KK-ROI-1")
        val late = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { e -> if (generateSequence(e) { it.cause }.any { it is BasePresenter.MvpViewNotAttachedException }) late += e }
        try {
            // the server answers only once the form is closed
            synchronized(ProgramRun.server.store) {
                ProgramRun.click(list, "btnEdit")
                val edit = ProgramRun.follow { it is InventoryEditActivity }
                edit.finish()
                ProgramRun.screens.single { it.get() === edit }.pause().stop().destroy()
            }
            ProgramRun.waitFor(2_000) { late.isNotEmpty() }
            assertEquals(emptyList<Throwable>(), late)
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }
    }

    /** A line switched to the product's large unit shows its stock in that unit. */
    @Test
    fun aLineSwitchedToTheLargeUnitShowsItsStockInThatUnit() {
        val edit = newCount(openList())
        ProgramRun.click(edit, "tvAddNew")
        val search = ProgramRun.follow { it is SearchActivityV2 }
        productRow(search, "Bia Hà Nội").findViewById<View>(R.id.layoutPress).performClick()
        ProgramRun.click(search, "btnApply")
        val beer = row(edit, "Bia Hà Nội", R.id.btnUnit)
        assertTrue(ProgramRun.waitFor { beer.findViewById<TextView>(R.id.tvInventoryCount).text.toString() == onHand(4).toInt().toString() })
        beer.findViewById<View>(R.id.btnUnit).performClick()
        ProgramRun.idle()
        clickText(edit, "Thùng")
        val cases = (onHand(4) / 24).toInt().toString()
        fun shown() = row(edit, "Bia Hà Nội", R.id.btnUnit).findViewById<TextView>(R.id.tvInventoryCount).text.toString()
        ProgramRun.waitFor { shown() == cases }
        assertEquals(cases, shown())
    }

    /** A save the server fails can be made again. */
    @Test
    fun aFailedSaveCanBeMadeAgain() {
        val edit = newCount(openList())
        chooseCoffeeAndPearls(edit)
        val coffee = row(edit, "Cà phê đen", R.id.etCount)
        assertTrue(ProgramRun.waitFor { coffee.findViewById<TextView>(R.id.tvInventoryCount).text.toString() == onHand(1).toInt().toString() })
        edit.findViewById<EditText>(R.id.etDescription).setText("Kiểm kê lưu lại")
        whileSavesFail { ProgramRun.click(edit, "btnSave") }
        ProgramRun.click(edit, "btnSave")
        assertTrue(ProgramRun.waitFor { counts.all().any { it.str("Description") == "Kiểm kê lưu lại" } })
    }

    /** A balance the server fails leaves the stock take a draft: saved afterwards, the stock is not touched. */
    @Test
    fun aFailedBalanceLeavesTheStockTakeADraft() {
        val edit = newCount(openList())
        chooseCoffeeAndPearls(edit)
        val coffee = row(edit, "Cà phê đen", R.id.etCount)
        val stock = onHand(1)
        assertTrue(ProgramRun.waitFor { coffee.findViewById<TextView>(R.id.tvInventoryCount).text.toString() == stock.toInt().toString() })
        typeIn(coffee.findViewById(R.id.etCount), "90")
        edit.findViewById<EditText>(R.id.etDescription).setText("Kiểm kê cân bằng lỗi")
        whileSavesFail {
            ProgramRun.click(edit, "btnBalance")
            clickInDialog("btnApply", edit)
        }
        ProgramRun.click(edit, "btnSave")
        assertTrue(ProgramRun.waitFor { counts.all().any { it.str("Description") == "Kiểm kê cân bằng lỗi" } })
        assertEquals(1L, counts.all().single { it.str("Description") == "Kiểm kê cân bằng lỗi" }.long("Status"))
        assertEquals(stock, onHand(1), 0.0)
    }

    /** Runs [action] while the server fails every stock take it is sent, and waits for the failure to be shown. */
    private fun whileSavesFail(action: () -> Unit) {
        val http = ProgramRun.server.httpServer!!
        http.createContext("/api/inventorycounts") { it.sendResponseHeaders(500, -1); it.close() }
        try {
            ShadowToast.reset()
            action()
            assertTrue(ProgramRun.waitFor { ShadowToast.getLatestToast() != null })
        } finally {
            http.removeContext("/api/inventorycounts")
        }
    }

    /** The older stock-take screen, opened from the home screen. */
    private fun openOlderList(): Activity {
        val home = Documents.home()
        home.startActivity(Intent(home, vn.lordarel.cashiers.ui.inventory.InventoryActivity::class.java))
        return ProgramRun.follow { it is vn.lordarel.cashiers.ui.inventory.InventoryActivity }
    }

    @Test
    fun theOlderListOpensWithItsAddButton() {
        val list = openOlderList()
        assertTrue(ProgramRun.view<View>(list, "addNewView").isShown)
    }

    /** The older stock-take list shows in its title how many it has loaded of how many there are. */
    @Test
    fun theOlderListShowsItsCount() {
        stored(9631, "KK-CU-1", 1)
        val list = openOlderList()
        assertTrue(ProgramRun.waitFor { shadowOf(list).optionsMenu?.findItem(R.id.action_count)?.title?.toString()?.trim() == "1/1" })
    }
}
