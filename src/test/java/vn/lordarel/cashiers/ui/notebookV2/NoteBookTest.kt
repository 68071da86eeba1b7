/*
 * Checks that a saved notebook list can be applied to a shop bill. The test writes a notebook
 * straight into the server's store and then opens the notebook screen from the shop counter's
 * menu. It opens that list's detail and applies it, then reads the bill's quantities back through
 * ShopCounterTest.
 */
package vn.lordarel.cashiers.ui.notebookV2

import android.view.View
import android.widget.TextView
import com.google.gson.JsonArray
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.jo
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.notebookV2.detail.NoteBookDetailFragment
import vn.lordarel.cashiers.ui.notebookV2.overall.NoteBookOverallFragment
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantTableTest.Companion.row
import vn.lordarel.cashiers.ui.shop.ShopCounterTest

/**
 * The notebook, from the program's start with the shop account: the bill's menu
 * opens the notebook, a tap on the saved list "Bữa sáng" shows its items and total, and applying it
 * puts them on the bill.
 */
@RunWith(RobolectricTestRunner::class)
class NoteBookTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }
    }

    @Test
    fun pickASavedListAndAddItsItemsToTheBill() {
        // a saved list of the shop's branch
        ProgramRun.server.store.coll("notebooks").save(jo("Id" to 2, "Name" to "Bữa sáng", "BranchId" to 2, "RetailerId" to 1,
            "NotebookDetails" to JsonArray().apply {
                add(jo("Id" to 3, "ProductId" to 2, "Quantity" to 1, "Price" to 30000))
                add(jo("Id" to 4, "ProductId" to 5, "Quantity" to 1, "Price" to 50000))
            }))
        val shop = ShopCounterTest.openShop()
        shadowOf(shop).clickMenuItem(R.id.action_note_book)
        val notebook = ProgramRun.follow { it is NoteBookV2Activity } as NoteBookV2Activity
        // Returns the view of the last visible fragment of the given type, or null, because the
        // overview and the detail are swapped within one activity.
        fun shown(type: Class<*>): View? =
            notebook.supportFragmentManager.fragments.lastOrNull { type.isInstance(it) && it.isVisible }?.view

        row(shown(NoteBookOverallFragment::class.java)!!.findViewById(R.id.recycleList), "Bữa sáng").performClick()
        assertTrue(ProgramRun.waitFor { shown(NoteBookDetailFragment::class.java) != null })
        val detail = shown(NoteBookDetailFragment::class.java)!!
        // Each call only has to find the row; its result is not used.
        row(detail.findViewById(R.id.recycleList), "Phở bò")
        row(detail.findViewById(R.id.recycleList), "Cà phê sữa")
        val total = detail.findViewById<TextView>(R.id.tvTotalMoney)
        // Only the digits are kept, so a total shown as "80,000" becomes "80000" whatever its
        // separators or currency sign; startsWith also accepts trailing decimal zeros. The
        // expected value is 30000 + 50000.
        assertTrue(ProgramRun.waitFor { total.text.toString().filter { it.isDigit() }.startsWith("80000") })

        detail.findViewById<View>(R.id.btnApply).performClick()
        assertTrue(ProgramRun.waitFor { notebook.isFinishing })
        // Products 2 and 5 must appear under these names, one each, on the bill the shop counter
        // opened.
        assertTrue(ProgramRun.waitFor { ShopCounterTest.quantities(shop) == mapOf("Phở bò" to 1.0, "Cà phê sữa" to 1.0) })
    }
}
