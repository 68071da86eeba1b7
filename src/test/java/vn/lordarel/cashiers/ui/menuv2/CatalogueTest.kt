/*
 * Drives the back-office catalogue screens under Robolectric against the server that ProgramRun
 * starts once for the class. Each test signs in and opens a drawer menu and one of its entries
 * through open. It then acts on the screen that opens and checks the rows of the server's store
 * (products, categories, extras, roomgroups, rooms) or the latest toast. List rows are reached
 * through row and lists, which lay out a RecyclerView so that its holders exist. An RxJava error
 * handler, set before each test and reset after it, collects the errors that several tests require
 * to stay empty.
 */
package vn.lordarel.cashiers.ui.menuv2

import android.app.Activity
import android.app.Dialog
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.printer.LanPrinter
import standin.server.dbl
import standin.server.jo
import standin.server.long
import standin.server.str
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.Printer
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.edit.combomenu.ComboMenuActivity
import vn.lordarel.cashiers.ui.edit.extra.ExtraEditActivity
import vn.lordarel.cashiers.ui.edit.table.TableActivity
import vn.lordarel.cashiers.ui.groupproduct.CategoryActivity
import vn.lordarel.cashiers.ui.grouptable.GroupTableActivity
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.ui.mapsetting.MapSettingActivity

/**
 * The catalogue, from the program's start with the restaurant account: products,
 * categories, extras, table groups and tables, each reached from the home screen's back-office
 * menus and stored on the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogueTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }
    }

    /** What RxJava could not hand to the app (uncaught: on a device the app closes). */
    private val undelivered = mutableListOf<Throwable>()

    /**
     * Without a handler, RxJava passes errors it cannot deliver to the thread's uncaught handler;
     * this one records them in undelivered, so a test can assert the list is empty.
     */
    @Before
    fun catchUndelivered() = RxJavaPlugins.setErrorHandler { undelivered += it }

    /**
     * Removes the handler so it does not outlive the test and keep filling the list of a finished
     * instance.
     */
    @After
    fun resetRx() = RxJavaPlugins.reset()

    /** Signs in, opens a back-office menu of the drawer and clicks one of its entries; gives the screen it opens. */
    private fun open(menuItem: Int, entry: Int): Activity {
        // Signs in afresh on each call, and the cast fails at once if sign-in does not land on
        // MainActivity.
        val home = ProgramRun.launchAndLogin("hoasen", "admin", "123456") as MainActivity
        home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(menuItem, 0)
        // Lets the drawer action swap in the menu's fragment before it is looked up under
        // layoutFragment.
        ProgramRun.idle()
        home.supportFragmentManager.findFragmentById(R.id.layoutFragment)!!.requireView().findViewById<View>(entry).performClick()
        // The screen returned is the first one ProgramRun.follow finds that is not the home
        // screen.
        return ProgramRun.follow { it !== home }
    }

    /**
     * A null from findViewById counts as not yet shown, so the wait goes on until the view exists
     * and is visible.
     */
    private fun shows(screen: Activity, id: Int): Boolean = ProgramRun.waitFor { screen.findViewById<View>(id)?.isShown == true }

    /**
     * The newest dialog Robolectric recorded, whether or not it is still showing.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Rows without a Name are dropped by mapNotNull.
     */
    private fun names(coll: String): List<String> = ProgramRun.server.store.rows(coll).mapNotNull { it.str("Name") }

    @Test
    fun addProductWithUnitCostAndPrice() {
        val screen = open(R.id.nav_product, R.id.layout_ProductList)
        assertTrue(screen is MenuActivity)
        assertTrue(shows(screen, R.id.btnAdd))
        ProgramRun.click(screen, "btnAdd")
        assertTrue(shows(screen, R.id.edt_ProductName))
        // saving without a name and price is refused by the screen
        ProgramRun.click(screen, "btnSave")
        // The refusal must be the latest toast, so no other toast may follow the refused save.
        assertEquals(screen.getString(R.string.vui_long_nhap_du_du_lieu), ShadowToast.getTextOfLatestToast()?.toString())
        ProgramRun.type(screen, "edt_ProductName", "Sinh tố bơ")
        ProgramRun.type(screen, "edt_Unit", "Ly")
        ProgramRun.type(screen, "edt_CostPrice", "12000")
        ProgramRun.type(screen, "edt_Price", "35000")
        ProgramRun.click(screen, "btnSave")
        assertTrue(ProgramRun.waitFor { "Sinh tố bơ" in names("products") })
        // first throws if no product has this name; the wait above ensures one is stored. A
        // missing Price reads as 0.0 and fails the 0.1 tolerance.
        val product = ProgramRun.server.store.rows("products").first { it.str("Name") == "Sinh tố bơ" }
        assertEquals(35000.0, product.dbl("Price") ?: 0.0, 0.1)
        assertEquals("Ly", product.str("Unit"))
        // on a phone the form closes with its progress, and nothing is thrown
        assertTrue(ProgramRun.waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.them_moi_thanh_cong) })
        // dialog() gives the most recent dialog, so this checks that the save's progress dialog
        // was dismissed, not left open.
        assertFalse(dialog().isShowing)
        // its price edited
        productRow(screen, "Sinh tố bơ").performClick()
        // Tapping the row loads the product into the form, so the next btnSave updates it rather
        // than adding one; the update toast shows which path ran.
        ProgramRun.idle()
        ProgramRun.type(screen, "edt_Price", "36000")
        ProgramRun.click(screen, "btnSave")
        assertTrue(ProgramRun.waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.cap_nhat_du_lieu_thanh_cong) })
        assertEquals(36000.0, ProgramRun.server.store.rows("products").first { it.str("Name") == "Sinh tố bơ" }.dbl("Price") ?: 0.0, 0.1)
        assertFalse(dialog().isShowing)
        // Checked last, so an undeliverable error from either save shows up here.
        assertEquals(emptyList<Throwable>(), undelivered)
    }

    @Test
    fun addCategory() {
        val screen = open(R.id.nav_product, R.id.layout_Category)
        assertTrue(screen is CategoryActivity)
        assertTrue(shows(screen, R.id.addNewView))
        ProgramRun.click(screen, "addNewView")
        val add = dialog()
        add.findViewById<EditText>(R.id.edtAdd).setText("Kem")
        // Done must be enabled once the field holds text.
        assertTrue(add.findViewById<Button>(R.id.btnDone).isEnabled)
        add.findViewById<Button>(R.id.btnDone).performClick()
        // the name is stored in capitals
        assertTrue(ProgramRun.waitFor { "KEM" in names("categories") })
        // deleted from its detail: on a phone the detail closes and the screen tells it is deleted
        row(screen) { it is Categorie && it.name == "KEM" }.performClick()
        // The row was matched on its Categorie item, not on the row's text; idle lets the detail
        // open before its delete button is clicked.
        ProgramRun.idle()
        ProgramRun.click(screen, "btn_DeleteCategoryList")
        // Delete asks in a second dialog; its btnConfirm sends the request.
        dialog().findViewById<Button>(R.id.btnConfirm).performClick()
        assertTrue(ProgramRun.waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.xoa_du_lieu_thanh_cong) })
        assertFalse("KEM" in names("categories"))
        assertEquals(emptyList<Throwable>(), undelivered)
    }

    /** A category renamed from its detail, and the screen closed before the server answers: the answer reaches no closed screen. */
    @Test
    fun aCategoryEditAnsweredAfterTheScreenIsClosedReachesNoClosedScreen() {
        // Seeded straight into the server's store with a fixed Id, so the test does not depend on
        // rows made by other tests.
        ProgramRun.server.store.coll("categories").save(jo("Id" to 9301, "Name" to "KEM XOI", "ParentId" to 0, "RetailerId" to 1))
        val screen = open(R.id.nav_product, R.id.layout_Category)
        row(screen) { it is Categorie && it.name == "KEM XOI" }.performClick()
        ProgramRun.idle()
        ProgramRun.click(screen, "btn_EditCategoryList")
        dialog().findViewById<EditText>(R.id.edtUpdate).setText("KEM DUA")
        // the server answers only once the screen is closed
        synchronized(ProgramRun.server.store) {
            // The click and the screen's destroy both run while the store's monitor is held, so
            // the destroy happens before the lock is released.
            dialog().findViewById<Button>(R.id.btnDone).performClick()
            // The ProgramRun.screens entry for this activity is driven through pause, stop and
            // destroy, as when the user leaves.
            ProgramRun.screens.last { it.get() === screen }.pause().stop().destroy()
        }
        // The condition never holds, so this only waits out the 3_000 timeout and gives the late
        // answer time to arrive.
        ProgramRun.waitFor(3_000) { false }
        assertEquals(emptyList<Throwable>(), undelivered)
    }

    @Test
    fun addExtraFromAProduct() {
        val screen = open(R.id.nav_product, R.id.layout_extraTopping)
        assertTrue(screen is ExtraEditActivity)
        assertTrue(shows(screen, R.id.addNewView))
        ProgramRun.click(screen, "addNewView")
        val products = dialog().findViewById<RecyclerView>(R.id.recyclerProductSearch)
        // The dialog's product list fills asynchronously; the wait needs at least one row.
        assertTrue(ProgramRun.waitFor { (products.adapter?.itemCount ?: 0) > 0 })
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at 1080 by 1920 before position 0 is requested.
        products.measure(0, 0)
        products.layout(0, 0, 1080, 1920)
        val row = products.findViewHolderForAdapterPosition(0)!!.itemView
        // Counted before the click, so the check below needs exactly one new extra.
        val before = ProgramRun.server.store.rows("extras").size
        row.performClick()
        assertTrue(ProgramRun.waitFor { ProgramRun.server.store.rows("extras").size == before + 1 })
        // last() takes the newest row in the store's order; its ExtraId must be positive.
        assertTrue(ProgramRun.server.store.rows("extras").last().long("ExtraId")!! > 0)
    }

    /** The extras screen, with the device's store refusing every [write] ("INSERT" or "DELETE") of extras. */
    private fun extrasRefusing(write: String): ExtraEditActivity {
        // A BEFORE trigger that raises ABORT makes every such statement on the extras table fail,
        // while the other kind of write still passes. Opening the database by the screen's context
        // reaches the file the app uses.
        val screen = open(R.id.nav_product, R.id.layout_extraTopping) as ExtraEditActivity
        screen.openOrCreateDatabase("pos365.db", 0, null).execSQL(
            "CREATE TRIGGER refuse BEFORE $write ON pos365_extra BEGIN SELECT RAISE(ABORT, 'refused'); END")
        return screen
    }

    @Test
    fun anExtraNotSavedIsTold() {
        val screen = extrasRefusing("INSERT")
        // The presenter is called directly rather than through the form, so only the failed insert
        // and its toast are under test.
        screen.presenter.addOrUpdateExtra(Extra(id = 901, extraId = 1, name = "Trân châu"))
        assertTrue(ProgramRun.waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.thong_bao_loi_xu_ly_du_lieu) })
    }

    @Test
    fun extrasNotDeletedAreTold() {
        val screen = extrasRefusing("DELETE")
        val extra = Extra(id = 902, extraId = 1, name = "Thạch dừa")
        // The trigger here fires only BEFORE DELETE, so this insert passes and gives the presenter
        // a row on which the delete fails.
        screen.openOrCreateDatabase("pos365.db", 0, null).execSQL("INSERT INTO pos365_extra(Id, ExtraId, Name) VALUES (902, 1, 'Thạch dừa')")
        screen.presenter.deleteListExtra(listOf(extra))
        // The expected text is dang_dung_khong_the_xoa with the extra's name formatted in.
        assertTrue(ProgramRun.waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.dang_dung_khong_the_xoa).format("Thạch dừa") })
    }

    @Test
    fun addTableGroup() {
        val screen = open(R.id.nav_table, R.id.layout_room_group)
        assertTrue(screen is GroupTableActivity)
        assertTrue(shows(screen, R.id.addNewView))
        ProgramRun.click(screen, "addNewView")
        val add = dialog()
        // The spaces around the name are deliberate: the check needs the stored name trimmed.
        add.findViewById<EditText>(R.id.edtAdd).setText("  Sân vườn  ")
        add.findViewById<Button>(R.id.btnDone).performClick()
        assertTrue(ProgramRun.waitFor { "Sân vườn" in names("roomgroups") })
    }

    @Test
    fun addTable() {
        val screen = open(R.id.nav_table, R.id.layout_room)
        assertTrue(screen is TableActivity)
        assertTrue(shows(screen, R.id.addNewView))
        ProgramRun.click(screen, "addNewView")
        assertTrue(shows(screen, R.id.etTableName))
        ProgramRun.type(screen, "etTableName", "Bàn 9")
        ProgramRun.click(screen, "btnSave")
        assertTrue(ProgramRun.waitFor { "Bàn 9" in names("rooms") })
        // on a phone the form closes, and the screen still tells it is stored
        assertTrue(ProgramRun.waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.them_moi_thanh_cong) })
    }

    @Test
    fun placeATableOnTheMapAndSave() {
        val screen = open(R.id.nav_table, R.id.layout_map_room)
        assertTrue(screen is MapSettingActivity)
        val map = screen.findViewById<ViewGroup>(R.id.layoutMapTable)
        // Tables are added as children of layoutMapTable once loaded; at least one is needed to
        // touch.
        assertTrue(ProgramRun.waitFor { map.childCount > 0 })
        // touching a table picks it and opens its place on the map
        val table = map.getChildAt(0).findViewById<View>(R.id.imgTable)
        // A single ACTION_DOWN at (5, 5) inside the table's image, with no UP following, so the
        // press alone picks the table.
        val down = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 5f, 5f, 0)
        table.dispatchTouchEvent(down)
        // recycle returns the event to its pool after dispatch; it must not be used afterwards.
        down.recycle()
        assertTrue(shows(screen, R.id.btnDone))
        ProgramRun.click(screen, "btnDone")
        // The check passes as soon as any room's Config contains Px.
        assertTrue(ProgramRun.waitFor { ProgramRun.server.store.rows("rooms").any { it.str("Config")?.contains("Px") == true } })
    }

    /** The row of product name in the shown product list of the screen, laid out. */
    private fun productRow(screen: Activity, name: String): View = row(screen) { it is Product && it.name == name }

    /** The row of the first item that [pick] takes in the shown lists of the screen, laid out. */
    private fun row(screen: Activity, pick: (Any?) -> Boolean): View {
        // Assigned inside the waitFor lambda and read after it; if it is still null when the wait
        // ends, no matching row was laid out in time.
        var row: View? = null
        ProgramRun.waitFor {
            // Only BaseRecycleAdapter lists are searched, and the first shown list in view tree
            // order that holds a match wins.
            val list = lists(screen.window.decorView).firstOrNull { l -> (l.adapter as? BaseRecycleAdapter)?.list?.any(pick) == true }
                ?: return@waitFor false
            val index = (list.adapter as BaseRecycleAdapter).list.indexOfFirst(pick)
            list.measure(0, 0)
            // A 4000-pixel-tall layout holds many rows at once; scrollToPosition plus idle brings
            // a later index, say 30, into the laid-out range.
            list.layout(0, 0, 1080, 4000)
            list.scrollToPosition(index)
            ProgramRun.idle()
            // A null holder makes the lambda return false, so waitFor retries with a fresh layout.
            row = list.findViewHolderForAdapterPosition(index)?.itemView
            row != null
        }
        // error throws IllegalStateException when the wait ran out.
        return row ?: error("no such row")
    }

    /**
     * Walks depth first and takes each shown RecyclerView without descending into it. A hidden
     * RecyclerView is still a ViewGroup, so its children are searched.
     */
    private fun lists(root: View): List<RecyclerView> =
        if (root is RecyclerView && root.isShown) listOf(root)
        else if (root is ViewGroup) (0 until root.childCount).flatMap { lists(root.getChildAt(it)) } else emptyList()

    @Test
    fun chooseThePartsOfACombo() {
        val screen = open(R.id.nav_product, R.id.layout_ProductList)
        // productRow waits until the combo appears in a list, so it has to be among the server's
        // products from start-up.
        productRow(screen, "Combo sáng").performClick()
        ProgramRun.idle()
        assertTrue(shows(screen, R.id.btn_ChooseComponent))
        // the two parts the server keeps for the combo are shown before they are chosen again
        val parts = screen.findViewById<RecyclerView>(R.id.rcv_Component)
        // The parts come from the server, so the count is awaited rather than read once.
        assertTrue(ProgramRun.waitFor { parts.adapter?.itemCount == 2 })
        ProgramRun.click(screen, "btn_ChooseComponent")
        val combo = ProgramRun.follow { it is ComboMenuActivity }
        assertTrue(combo is ComboMenuActivity)
        // one part taken out, the other saved
        val chosen = combo.findViewById<RecyclerView>(R.id.recycleComponent)
        assertTrue(ProgramRun.waitFor { chosen.findViewHolderForAdapterPosition(0) != null })
        // btnRemove on the first chosen part takes it out before the save.
        chosen.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnRemove).performClick()
        ProgramRun.click(combo, "btnSaveCombo")
        // No wait here: the combo screen must be finishing right after the save click.
        assertTrue(combo.isFinishing)
        // The detail's parts list must refresh from 2 to 1.
        assertTrue(ProgramRun.waitFor { parts.adapter?.itemCount == 1 })
    }

    /**
     * The qualifiers give a 1280dp by 800dp landscape screen, so the list and the detail share one
     * activity.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    fun onAWideScreenTheLabelOfTheProductTappedIsPrinted() {
        // A LAN printer that records the bytes it receives; it starts inside the try, so the
        // finally always stops it.
        val labels = LanPrinter()
        try {
            val screen = open(R.id.nav_product, R.id.layout_ProductList) as MenuActivity
            // Reads the printer setting, replaces its temp entry with a LAN printer on the local
            // host at the port start() returned, and writes the setting back.
            screen.preferencesHelper.putPrinterSetting(screen.preferencesHelper.printerSetting.apply {
                temp = Printer(PrintType.LAN_PRINT.value, "127.0.0.1:${labels.start()}", 5030)
            })
            // the list and the detail side by side: the product tapped is shown beside the list
            productRow(screen, "Cà phê đen").performClick()
            ProgramRun.idle()
            // With both panes shown, the detail's name field belongs to the same screen.
            assertTrue(ProgramRun.waitFor { screen.findViewById<EditText>(R.id.edt_ProductName)?.text?.toString() == "Cà phê đen" })
            ProgramRun.click(screen, "btnBarCode")
            dialog().findViewById<Button>(R.id.btnApply).performClick()
            // The received bytes are turned into a String. The product code must appear, and the
            // name is matched without case, in letters without marks.
            assertTrue(ProgramRun.waitFor { String(labels.received()).contains("CF01") })
            assertTrue(String(labels.received()).contains("Ca phe den", true))
        } finally {
            labels.stop()
        }
    }
}
