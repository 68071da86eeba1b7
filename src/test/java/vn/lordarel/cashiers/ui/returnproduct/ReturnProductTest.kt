/*
 * Runs a return slip through the app and checks each step against the server's store. An invoice
 * is seeded, a slip is made from it with one unit fewer and saved, and then the same slip is
 * deleted twice from the list: the first delete cancels it and the second removes it. The class
 * setup widens one user's rights before any test logs in. Every store check polls, because the app
 * sends its requests in the background.
 */
package vn.lordarel.cashiers.ui.returnproduct

import android.view.View
import android.widget.EditText
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.server.arr
import standin.server.dbl
import standin.server.jo
import standin.server.long
import standin.server.objs
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.edit.returnproductedit.ReturnProductEditActivity
import vn.lordarel.cashiers.ui.invoice.Documents
import vn.lordarel.cashiers.ui.invoice.Documents.clickText
import vn.lordarel.cashiers.ui.invoice.Documents.line

/**
 * Returns, from the shop's product menu: a return slip made from an
 * invoice, its lines edited and saved, then the slip cancelled and deleted.
 */
@RunWith(RobolectricTestRunner::class)
class ReturnProductTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
            // the shop's cashier may also see, change and remove return slips
            val users = ProgramRun.server.store.coll("users")
            // The rights are copied before entries are added, so the stored array changes only
            // through the save below.
            val rights = users[4L]!!.arr("PermissionMap")!!.deepCopy()
            // Each new right is limited to branch 2, the branch the seeded invoice gets in the
            // test.
            listOf("Return_Read", "Return_Update", "Return_Delete").forEach { rights.add(jo("Key" to it, "Branches" to JsonArray().apply { add(2) })) }
            users.save(jo("Id" to 4, "PermissionMap" to rights))
        }
    }

    @Test
    fun returnFromAnInvoiceThenCancelAndDelete() {
        // the invoice's line has its own id, as the server numbers them; the product is Trà đào (3)
        Documents.order(9501, "HD-9501", status = 2, lines = listOf(line(3, "Trà đào", 3.0, 35000.0).also { it.addProperty("Id", 1) }), branch = 2)
        // returns are kept by the shop: its account opens them from the product menu
        val list = Documents.openFromMenu(R.id.nav_product, "layout_return_product", Documents.home("cuahang"))
        // Fails if the menu entry leads to any screen other than the return list.
        assertEquals(ReturnProductActivity::class.java, list.javaClass)

        ProgramRun.click(list, "addNewView")
        val edit = ProgramRun.follow { it is ReturnProductEditActivity }
        // nothing to return yet: the form says so
        ProgramRun.click(edit, "btn_Save")
        // Saving with no lines only shows this toast, and the form stays open for the steps below.
        assertEquals(edit.getString(R.string.vui_long_chon_hang_hoa_phieu_tra), ShadowToast.getTextOfLatestToast())

        ProgramRun.click(edit, "tv_ReturnProductOrder")
        clickText(edit, "HD-9501")
        ProgramRun.waitFor { Documents.findText(edit.window.decorView, "Trà đào") != null }
        var row: View = Documents.findText(edit.window.decorView, "Trà đào")!!
        // The name's text view is nested inside the row, so the loop climbs parents until it
        // reaches the view that holds the row's decrease button.
        while (row.findViewById<View>(R.id.btn_Decrease) == null) row = row.parent as View
        row.findViewById<View>(R.id.btn_Decrease).performClick()
        // The return quantity starts at the invoiced 3, so one press of decrease leaves 2.
        assertEquals("2", row.findViewById<EditText>(R.id.edt_Quantity).text.toString())
        ProgramRun.click(edit, "btn_Save")

        val returns = ProgramRun.server.store.coll("returns")
        assertTrue(ProgramRun.waitFor { returns.all().size == 1 })
        val slip = returns.all().single()
        val details = slip.arr("ReturnDetails")!!.objs()
        assertEquals(3L, details.single().long("ProductId"))
        assertEquals(2.0, details.single().dbl("Quantity")!!, 0.0)
        // The slip's total is 2 × 35000 = 70000. The 0.1 margin allows for floating-point
        // rounding.
        assertEquals(70000.0, slip.dbl("Total")!!, 0.1)

        // back on the list: the slip is cancelled, then deleted
        val code = slip.get("Code").asString
        // The list must be in front again before its rows are clicked, so this waits for the edit
        // screen to close.
        assertTrue(ProgramRun.waitFor { edit.isFinishing })
        clickText(list, code)
        ProgramRun.click(list, "btnDelete")
        Documents.clickInDialog("btnConfirm", list)
        // The first delete keeps the record and sets its Status to 3.
        assertTrue(ProgramRun.waitFor { returns[slip.long("Id")]?.long("Status") == 3L })
        // the detail closes once the app has the answer; the list, read again, shows the slip cancelled
        assertTrue(ProgramRun.waitFor { Documents.findText(list.window.decorView, list.getString(R.string.trang_thai_loai_bo)) != null })
        clickText(list, code)
        ProgramRun.click(list, "btnDelete")
        Documents.clickInDialog("btnConfirm", list)
        // The second delete on the now-cancelled slip removes the record, and the next line checks
        // that the collection is empty.
        assertTrue(ProgramRun.waitFor { returns[slip.long("Id")] == null })
        assertNull(returns.all().firstOrNull())
    }
}
