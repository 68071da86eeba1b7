/*
 * Exercises the invoice list end to end. Each test saves orders through Documents.order, opens the
 * invoice screen from the home screen's invoice menu, acts through views found by text or id name,
 * and checks the outcome in the stored documents, the visible texts or the toasts. The server is
 * started once for the class, before any test. Each test uses its own order ids, so its documents
 * stay apart from the others in the store.
 */
package vn.lordarel.cashiers.ui.invoice

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.dbl
import standin.server.long
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.ResultItem
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.invoice.Documents.clickInDialog
import vn.lordarel.cashiers.ui.invoice.Documents.clickText
import vn.lordarel.cashiers.ui.invoice.Documents.line
import vn.lordarel.cashiers.ui.invoice.Documents.order

/**
 * Invoices, reached from the home screen's invoice menu: the list filtered by
 * date and status, an invoice's detail and its cancellation, and paying an order still open.
 */
@RunWith(RobolectricTestRunner::class)
class InvoiceTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }
    }

    /**
     * Opens the list through the invoice drawer entry and its list-of-orders button, and fails at
     * once if any other screen came up.
     */
    private fun openInvoices(): InvoiceActivity {
        val screen = Documents.openInvoiceMenu("layout_list_orders")
        assertEquals(InvoiceActivity::class.java, screen.javaClass)
        return screen as InvoiceActivity
    }

    /**
     * Returns the wait's result, true once text is among the screen's visible texts, so callers
     * can assert on it.
     */
    private fun shows(screen: InvoiceActivity, text: String) =
        ProgramRun.waitFor { ProgramRun.visibleTexts(screen).contains(text) }

    @Test
    fun filterByDateAndStatusThenCancelAnInvoice() {
        // Two orders from today, one completed (status 2) and one open (status 1), plus a
        // completed one from 40 days back. Only the first passes a filter of today and status
        // done.
        order(9101, "HD-T1", status = 2, lines = listOf(line(1, "Cà phê đen", 2.0, 25000.0)))
        order(9102, "HD-T2", status = 1, lines = listOf(line(2, "Cà phê sữa", 1.0, 30000.0)))
        order(9103, "HD-T3", status = 2, daysAgo = 40, lines = listOf(line(3, "Trà đào", 1.0, 35000.0)))
        val screen = openInvoices()
        // the oldest invoice is at the end of the list: scrolled to, as the user would
        val list = screen.findViewById<RecyclerView>(R.id.recycleList)
        // Each try scrolls to the last position, then measures and lays out the list at its
        // current size so Robolectric binds the rows now in view. The check passes once the oldest
        // code is among them.
        assertTrue(ProgramRun.waitFor {
            list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
            list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
            list.layout(list.left, list.top, list.right, list.bottom)
            "HD-T3" in ProgramRun.visibleTexts(screen)
        })
        list.scrollToPosition(0)

        // today's completed invoices
        shadowOf(screen).clickMenuItem(R.id.action_filter)
        // The from and to dates are each set to today through the date picker dialog, and the
        // status choice keeps only completed invoices.
        clickInDialog("btn_FromDate")
        Documents.pickToday()
        clickInDialog("btn_ToDate")
        Documents.pickToday()
        Documents.pickToday()
        clickInDialog("btn_Status")
        clickInDialog("cbx_Done")
        clickInDialog("btn_Apply")
        clickInDialog("btn_Apply")
        // A single read of the visible texts must show HD-T1 and neither of the other two codes.
        assertTrue(ProgramRun.waitFor { ProgramRun.visibleTexts(screen).let { "HD-T1" in it && "HD-T2" !in it && "HD-T3" !in it } })

        // its detail, then cancelled
        clickText(screen, "HD-T1")
        // The detail shows the completed status text and the line's product name.
        assertTrue(shows(screen, screen.getString(R.string.trang_thai_hoan_thanh)))
        assertTrue(shows(screen, "Cà phê đen"))
        // The cancel button, then the confirmation. The stored order must then have status 3,
        // which this test treats as cancelled.
        ProgramRun.click(screen, "btnDelete")
        clickText(screen, screen.getString(R.string.co))
        // The check waits on the store rather than the screen, because what counts is what the
        // server saved.
        assertTrue(ProgramRun.waitFor { Documents.stored("orders", 9101)?.long("Status") == 3L })
    }

    @Test
    fun payAnOpenOrder() {
        // One open order of 2 × 25000, so its total, and the amount the payment must end at, is
        // 50000.
        order(9111, "HD-P1", status = 1, lines = listOf(line(1, "Cà phê đen", 2.0, 25000.0)))
        val screen = openInvoices()
        clickText(screen, "HD-P1")
        ProgramRun.click(screen, "btnPay")
        // The payment form is up once its amount field exists.
        ProgramRun.waitFor { screen.findViewById<EditText>(R.id.edt_PayValue) != null }

        // no amount typed: the screen asks for it
        ProgramRun.click(screen, "btnDone")
        // Done with no amount shows the please-enter toast, built from the customer-paid label,
        // and the stored order stays at status 1, unpaid.
        assertEquals(screen.getString(R.string.vui_long_nhap_ffs, screen.getString(R.string.tien_khach_tra)), ShadowToast.getTextOfLatestToast())
        assertEquals(1L, Documents.stored("orders", 9111)?.long("Status"))

        // The maximum button fills in the amount. Done then pays, and the stored order turns to
        // status 2 with TotalPayment 50000, within 0.1.
        ProgramRun.click(screen, "btn_Maximum")
        ProgramRun.click(screen, "btnDone")
        assertTrue(ProgramRun.waitFor { Documents.stored("orders", 9111)?.long("Status") == 2L })
        assertEquals(50000.0, Documents.stored("orders", 9111)?.dbl("TotalPayment")!!, 0.1)
        // the receipt printed after it may toast about the printer: the success toast is among those shown
        assertTrue(ProgramRun.waitFor { ShadowToast.showedToast(screen.getString(R.string.thanh_toan_thanh_cong)) })
    }

    @Test
    fun anOrderOfManyLinesShowsEveryLineWhenScrolledToTheEnd() {
        // 120 lines of one unit at 1000 each, with product ids 1 to 120 in order.
        order(9121, "HD-L1", status = 2, lines = (1..120).map { line(it, "Món $it", 1.0, 1000.0) })
        val screen = openInvoices()
        clickText(screen, "HD-L1")
        val list = screen.findViewById<RecyclerView>(R.id.recycler)
        // Reads the product ids of the adapter's ResultItem rows, skipping rows of other types,
        // afresh on every call.
        val products = { (list.adapter as BaseRecycleAdapter).list.filterIsInstance<ResultItem>().map { it.productId } }
        // The first load holds exactly 100 of the 120 lines, so the rest must come from a further
        // page.
        assertTrue(ProgramRun.waitFor { products().size == 100 })
        // scrolled to the end, as the user would: the next page follows the lines already shown
        assertTrue(ProgramRun.waitFor {
            // Scrolling to the last row and laying out again lets the list reach its end and load
            // the next page; the wait ends once there are at least 120 rows.
            list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
            list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
            list.layout(list.left, list.top, list.right, list.bottom)
            products().size >= 120
        })
        // Ids 1 to 120, in order and once each, so the added page neither repeated nor reordered
        // rows.
        assertEquals((1..120).toList(), products())
    }
}
