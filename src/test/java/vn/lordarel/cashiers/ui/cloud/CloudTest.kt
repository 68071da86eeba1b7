/*
 * Tests the screen of payments kept on the device while the server can't be reached. keepOffline
 * writes orders straight into the app's database, and each case then opens CloudActivity from the
 * home screen's invoice menu. The cases check what the screen shows, what stays stored after a
 * delete or a sync, and what reached the server's "orders" collection. A failed sync comes from
 * pointing the cashiers.api.url system property elsewhere for the call, with the old value put
 * back in finally.
 */
package vn.lordarel.cashiers.ui.cloud

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import vn.lordarel.cashiers.ui.cloud.detail.CloudDetailFragment
import standin.server.str
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.ui.invoice.Documents
import vn.lordarel.cashiers.ui.invoice.Documents.clickText
import vn.lordarel.cashiers.ui.search.ProductSearchTest.Companion.searchView

/**
 * Payments made offline and waiting to be sent: their list, deleting one, and
 * sending the rest again, reached from the home screen's invoice menu.
 */
@RunWith(RobolectricTestRunner::class)
class CloudTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Runs once for the class; the sync cases read its orders collection.
            ProgramRun.startServer()
        }
    }

    /**
     * A getter, so each use asks the current application's component for the helper instead of
     * keeping one from an earlier case.
     */
    private val database get() = ApplicationProvider.getApplicationContext<CashierApplication>().applicationComponent.databaseHelper()

    /** A payment kept on the device, as the sale screens keep one when the server can't be reached. */
    private fun keepOffline(code: String, total: Double, shipping: Boolean = true) {
        // Total, TotalPayment, AmountReceived and the one line's Price all equal total;
        // ShippingCost is added as the string "0" only when shipping is true, otherwise the field
        // is absent.
        val order = JsonContent.convertStringToObject("""{"Code":"$code","Status":2,"Total":$total,"TotalPayment":$total,
            "AmountReceived":$total,"BranchId":1,"RoomId":1,"RoomName":"Bàn 1","Pos":"A","PurchaseDate":"${Documents.serverDate()}"${if (shipping) ",\"ShippingCost\":\"0\"" else ""},
            "OrderDetails":[{"ProductId":1,"Name":"Cà phê đen","Quantity":1,"Price":$total}]}""")
        // blockingFirst waits until the insert completes, so the payment is stored before the
        // screen loads its list.
        database.insertPaymentData(PaymentData(order = order, duplicate = PaymentData.newDuplicate)).blockingFirst()
    }

    /**
     * Codes of every stored payment, skipping entries with no order or no code.
     */
    private fun offlineCodes() = database.selectPaymentDataAll().blockingFirst().mapNotNull { it.order?.code }

    /**
     * On a wide screen the first kept payment opens beside the list; its shipping cost, never typed, adds nothing.
     * Another payment tapped is shown in its place.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    fun wideScreenOpensTheFirstKeptPayment() {
        val home = Documents.home()
        keepOffline("OFF-9312", 30000.0)
        keepOffline("OFF-9311", 45000.0, shipping = false)
        val screen = Documents.openInvoiceMenu("layout_cloud_orders", home) as CloudActivity
        // The detail must open on OFF-9311, the one stored without ShippingCost, without any tap.
        assertTrue(ProgramRun.waitFor { screen.findViewById<TextView>(R.id.tv_CodeDetail)?.text?.toString() == "OFF-9311" })
        // The fragment is found by its class's canonical name as tag, so only its own line list is
        // searched, not the payment list beside it.
        val lines = screen.supportFragmentManager.findFragmentByTag(CloudDetailFragment::class.java.canonicalName)!!
            .requireView().findViewById<RecyclerView>(R.id.recycleList)
        // Each poll lays the lines out at 1280 by 3000 px so the row holding tvShippingCost gets
        // bound before the lookup.
        assertTrue(ProgramRun.waitFor {
            lines.measure(0, 0)
            lines.layout(0, 0, 1280, 3000)
            lines.findViewById<TextView>(R.id.tvShippingCost) != null
        })
        // An absent shipping cost must still be shown, starting with "+0".
        assertTrue(lines.findViewById<TextView>(R.id.tvShippingCost).text.startsWith("+0"))
        clickText(screen, "OFF-9312")
        assertTrue(ProgramRun.waitFor { screen.findViewById<TextView>(R.id.tv_CodeDetail)?.text?.toString() == "OFF-9312" })
    }

    @Test
    fun deleteOneThenSendTheOthers() {
        val home = Documents.home()
        keepOffline("OFF-9301", 25000.0)
        keepOffline("OFF-9302", 30000.0)
        val screen = Documents.openInvoiceMenu("layout_cloud_orders", home)
        assertEquals(CloudActivity::class.java, screen.javaClass)
        assertTrue(ProgramRun.waitFor { ProgramRun.visibleTexts(screen).containsAll(listOf("OFF-9301", "OFF-9302")) })

        clickText(screen, "OFF-9302")
        // Delete only asks first; the payment should leave the database after btnConfirm.
        ProgramRun.click(screen, "btnDelete")
        Documents.clickInDialog("btnConfirm")
        assertTrue(ProgramRun.waitFor { "OFF-9302" !in offlineCodes() })

        // Not asserted: it only lets the list settle after the delete before the sync starts.
        ProgramRun.waitFor { Documents.findText(screen.window.decorView, "OFF-9301") != null }
        shadowOf(screen).clickMenuItem(R.id.action_sync)
        // The payment left must reach the server and then leave the device; the deleted one must
        // never be sent.
        assertTrue(ProgramRun.waitFor { ProgramRun.server.store.coll("orders").all().any { it.str("Code") == "OFF-9301" } })
        assertTrue(ProgramRun.waitFor { offlineCodes().isEmpty() })
        assertTrue(ProgramRun.server.store.coll("orders").all().none { it.str("Code") == "OFF-9302" })
    }

    /** After a sync the search box still filters the kept payments. */
    @Test
    fun searchFiltersAfterASync() {
        val home = Documents.home()
        keepOffline("OFF-9331", 20000.0)
        keepOffline("OFF-9332", 30000.0)
        val screen = Documents.openInvoiceMenu("layout_cloud_orders", home)
        assertTrue(ProgramRun.waitFor { ProgramRun.visibleTexts(screen).containsAll(listOf("OFF-9331", "OFF-9332")) })
        // The address is swapped for one the sync can't reach and put back in finally, so later
        // cases use the test server again.
        val api = System.getProperty("cashiers.api.url")
        System.setProperty("cashiers.api.url", "http://127.0.0.1:1/")
        try {
            shadowOf(screen).clickMenuItem(R.id.action_sync)
            // The expected counts 0 and 2 match two payments that could not be sent.
            assertTrue(ProgramRun.waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.da_dong_bo_don_hang_thanh_cong_hoac_loi).format(0, 2) })
        } finally {
            System.setProperty("cashiers.api.url", api)
        }
        // The query is set without submitting, so the filter has to follow text changes on a list
        // just reloaded by the sync.
        searchView(screen.window.decorView)!!.setQuery("OFF-9332", false)
        assertTrue(ProgramRun.waitFor { "OFF-9331" !in ProgramRun.visibleTexts(screen) })
        assertTrue("OFF-9332" in ProgramRun.visibleTexts(screen))
    }

    /** A payment the server can't be reached for is kept on the device for the next sync. */
    @Test
    fun aPaymentNotSentStaysKept() {
        val home = Documents.home()
        keepOffline("OFF-9321", 20000.0)
        val screen = Documents.openInvoiceMenu("layout_cloud_orders", home)
        assertTrue(ProgramRun.waitFor { ProgramRun.visibleTexts(screen).contains("OFF-9321") })

        val api = System.getProperty("cashiers.api.url")
        System.setProperty("cashiers.api.url", "http://127.0.0.1:1/")
        try {
            shadowOf(screen).clickMenuItem(R.id.action_sync)
            // assertFalse over a 3 s wait: the payment must still be stored when the wait ends.
            assertFalse(ProgramRun.waitFor(3_000) { "OFF-9321" !in offlineCodes() })
        } finally {
            System.setProperty("cashiers.api.url", api)
        }
    }
}
