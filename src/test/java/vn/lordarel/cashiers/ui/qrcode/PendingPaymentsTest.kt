package vn.lordarel.cashiers.ui.qrcode

import android.app.Activity
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.server.long
import standin.server.str
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.ui.invoice.Documents
import vn.lordarel.cashiers.ui.invoice.Documents.clickText
import vn.lordarel.cashiers.ui.invoice.Documents.line
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.ui.payoo.PayooActivity
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantTableTest

/**
 * Orders paid by QR code or by Payoo card and not confirmed yet: their lists,
 * confirming one with another way of payment, and cancelling one, from the home screen's
 * invoice menu.
 */
@RunWith(RobolectricTestRunner::class)
class PendingPaymentsTest {

    companion object {
        private const val QR = 978
        private const val PAYOO = 7021

        @JvmStatic
        @BeforeClass
        fun server() {
            // the shop's accounts hold VNPAY-QR and Payoo: their menu entries show
            ProgramRun.startServer()
        }
    }

    private val database get() = ApplicationProvider.getApplicationContext<CashierApplication>().applicationComponent.databaseHelper()

    /** An open order paid by account on the server, and its payment waiting on the device. */
    private fun waiting(id: Long, code: String, account: Int) {
        Documents.order(id, code, status = 1, lines = listOf(line(2, "Cà phê sữa", 1.0, 30000.0)), accountId = account)
        val content = JsonContent.convertStringToObject("""{"Id":$id,"Code":"$code","Status":1,"Total":30000,"AccountId":$account,
            "PurchaseDate":"${Documents.serverDate()}","ActiveDate":"${Documents.serverDate()}","ShippingCost":"0","OrderDetails":[{"ProductId":2,"Name":"Cà phê sữa","Quantity":1,"Price":30000}]}""")
        database.insertPayResult(PayResult(code = code, id = id, jsonContent = content)).blockingFirst()
    }

    private fun stillWaiting(id: Long) = database.selectPendingPayResult().blockingFirst().any { it.id == id }

    /** Opens the order, pays it with the bank account instead, then cancels the second order. */
    private fun confirmThenCancel(screen: Activity, confirmed: Long, cancelled: Long, cancelButton: String, confirmText: String) {
        clickText(screen, "HD-$confirmed")
        ProgramRun.click(screen, "btn_ChangePayMethod")
        clickText(screen, "Ngân hàng ACB")
        assertTrue(ProgramRun.waitFor { Documents.stored("orders", confirmed)?.long("AccountId") == 1L })
        assertTrue(ProgramRun.waitFor { !stillWaiting(confirmed) })

        clickText(screen, "HD-$cancelled")
        ProgramRun.click(screen, cancelButton)
        clickText(screen, confirmText)
        assertTrue(ProgramRun.waitFor { Documents.stored("orders", cancelled)?.long("Status") == 3L })
        assertTrue(ProgramRun.waitFor { !stillWaiting(cancelled) })
    }

    @Test
    fun qrCodePayments() {
        val home = Documents.home()
        waiting(9401, "HD-9401", QR)
        waiting(9402, "HD-9402", QR)
        val screen = Documents.openInvoiceMenu("layout_qr_orders", home)
        assertEquals(QRCodeActivity::class.java, screen.javaClass)
        assertTrue(ProgramRun.waitFor { ProgramRun.visibleTexts(screen).containsAll(listOf("HD-9401", "HD-9402")) })
        confirmThenCancel(screen, 9401, 9402, "btnCancelInvoice", screen.getString(vn.lordarel.cashiers.R.string.co))
    }

    /**
     * An order's cancel answered after going back from its detail: the answer leaves the list open,
     * and the payment no longer waits on the device.
     */
    @Test
    fun aCancelAnsweredAfterLeavingTheDetailLeavesTheListOpen() {
        val home = Documents.home()
        waiting(9421, "HD-9421", QR)
        val screen = Documents.openInvoiceMenu("layout_qr_orders", home)
        clickText(screen, "HD-9421")
        ProgramRun.click(screen, "btnCancelInvoice")
        // the server answers only once the detail is left
        synchronized(ProgramRun.server.store) {
            clickText(screen, screen.getString(R.string.co))
            screen.onBackPressed()
            ProgramRun.idle()
        }
        assertTrue(ProgramRun.waitFor { Documents.stored("orders", 9421)?.long("Status") == 3L })
        assertTrue(ProgramRun.waitFor { !stillWaiting(9421) })
        ProgramRun.waitFor(2_000) { false }
        assertFalse(screen.isFinishing)
    }

    @Test
    @Config(qualifiers = "w1280dp-h1000dp-land")
    fun aQrPaymentMadeInTheAppIsListedPending() {
        val table = RestaurantTableTest.openTable("Bàn 5")
        RestaurantTableTest.pick(table, "Cà phê đen")
        assertTrue(ProgramRun.waitFor { RestaurantTableTest.lines(table)["Cà phê đen"] == 1.0 })
        // the table's order is written (300 ms after the pick) before the pay panel opens
        assertTrue(ProgramRun.waitFor(30_000) { RestaurantTableTest.storedQuantities(5) == mapOf("Cà phê đen" to 1.0) })
        RestaurantTableTest.tap(table, R.id.payButtonView)
        assertTrue(ProgramRun.waitFor { table.findPaymentFragment()?.view != null })
        val pay = table.findPaymentFragment()!!.requireView()
        pay.findViewById<View>(R.id.tvAccountsView).performClick()
        clickText(table, "VNPAY-QR")
        val before = ProgramRun.server.store.coll("orders").all().size
        pay.findViewById<View>(R.id.btnPayView).performClick()
        // the description asked before paying, where the screen asks it
        ProgramRun.waitFor(1_000) { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog().findViewById<View>(R.id.descriptionView) != null }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.btnApply)?.performClick()
        assertTrue(ProgramRun.waitFor(15_000) { ProgramRun.server.store.coll("orders").all().size > before })
        val order = ProgramRun.server.store.coll("orders").all().last()
        assertEquals(QR.toLong(), order.long("AccountId"))
        // the server answers its QR code: the payment waits on the device, and in the VNPAY-QR list
        assertTrue(ProgramRun.waitFor { stillWaiting(order.long("Id")!!) })
        val home = ProgramRun.screens.map { it.get() }.last { it is MainActivity } as MainActivity
        val screen = Documents.openInvoiceMenu("layout_qr_orders", home)
        assertTrue(ProgramRun.waitFor { ProgramRun.visibleTexts(screen).contains(order.str("Code")) })
    }

    @Test
    fun payooCardPayments() {
        val home = Documents.home()
        waiting(9411, "HD-9411", PAYOO)
        waiting(9412, "HD-9412", PAYOO)
        val screen = Documents.openInvoiceMenu("layout_payoo", home)
        assertEquals(PayooActivity::class.java, screen.javaClass)
        assertTrue(ProgramRun.waitFor { ProgramRun.visibleTexts(screen).containsAll(listOf("HD-9411", "HD-9412")) })
        confirmThenCancel(screen, 9411, 9412, "btn_CancelOrder", screen.getString(vn.lordarel.cashiers.R.string.xoa))
    }
}
