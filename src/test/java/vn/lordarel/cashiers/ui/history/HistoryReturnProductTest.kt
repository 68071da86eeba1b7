/*
 * Checks the cancelled and returned items screen against records saved straight into the server's
 * roomhistories store. It opens the screen from the invoice menu and waits for both seeded
 * descriptions. It then drives the filter dialog: a start date alone is refused, and an employee
 * filter keeps only that employee's item. Last, it opens one item's detail. The dialog helpers and
 * ProgramRun.waitFor poll the UI until the asynchronous loads settle.
 */
package vn.lordarel.cashiers.ui.history

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.jo
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.invoice.Documents
import vn.lordarel.cashiers.ui.invoice.Documents.clickInDialog
import vn.lordarel.cashiers.ui.invoice.Documents.clickText

/**
 * Cancelled and returned items: the list, filtered by employee, and an item's
 * detail, reached from the home screen's invoice menu.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryReturnProductTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
            val items = ProgramRun.server.store.coll("roomhistories")
            // Two items on different tables and positions, made by different employees (CreatedBy
            // 2 and 1) and dated now by the server's clock, so they fall in the screen's default
            // range.
            items.save(jo("Id" to 9201, "BranchId" to 1, "RoomId" to 1, "Pos" to "A", "ProductId" to 5, "Quantity" to 1, "Price" to 50000,
                "Total" to 50000, "Description" to "Khách đổi món", "CreatedBy" to 2, "CreatedDate" to Documents.serverDate()))
            items.save(jo("Id" to 9202, "BranchId" to 1, "RoomId" to 2, "Pos" to "B", "ProductId" to 3, "Quantity" to 2, "Price" to 35000,
                "Total" to 70000, "Description" to "Pha nhầm", "CreatedBy" to 1, "CreatedDate" to Documents.serverDate()))
        }
    }

    @Test
    fun listFilterAndDetail() {
        val screen = Documents.openInvoiceMenu("layout_return_history")
        assertEquals(HistoryReturnProductActivity::class.java, screen.javaClass)
        // The list loads from the server asynchronously, so the check polls until both
        // descriptions are visible.
        assertTrue(ProgramRun.waitFor { ProgramRun.visibleTexts(screen).containsAll(listOf("Khách đổi món", "Pha nhầm")) })

        // a start date without an end date is refused by the filter
        shadowOf(screen).clickMenuItem(R.id.action_filter)
        clickInDialog("btn_FromDate")
        Documents.pickToday()
        clickInDialog("btn_Apply")
        assertEquals(screen.getString(R.string.vui_long_nhap_du_du_lieu), ShadowToast.getTextOfLatestToast())
        // Removing the start date again keeps the refused date from blocking the employee filter
        // below.
        clickInDialog("btnRemoveStartDate")

        // the waiter's items only
        clickInDialog("btn_Employee")
        clickText(screen, "Nhân viên phục vụ")
        clickInDialog("btn_Apply")
        // Only item 9201 is expected to remain, so the employee named here is the one whose id is
        // CreatedBy 2.
        assertTrue(ProgramRun.waitFor { ProgramRun.visibleTexts(screen).let { "Khách đổi món" in it && "Pha nhầm" !in it } })

        clickText(screen, "Khách đổi món")
        // The detail resolves ProductId 5 to its product name and shows the room with its position
        // in brackets, as in "Bàn 1[A]".
        assertTrue(ProgramRun.waitFor { ProgramRun.visibleTexts(screen).containsAll(listOf("Phở bò", "Bàn 1[A]", "Nhân viên phục vụ")) })
        assertFalse(ProgramRun.visibleTexts(screen).contains("Pha nhầm"))
    }
}
