/*
 * Robolectric tests that drive the voucher settings screen and then check the server's "vouchers"
 * collection, not only what the screen shows. The server is started once for the whole class, so
 * all tests share its data. Each test opens the screen from the promotion menu and types into
 * views named by their id strings. It presses buttons, then polls with ProgramRun.waitFor until
 * the expected state appears. The third test adds 23 records to force a second page and deletes
 * them in a finally block, so the other tests see the list they expect.
 */
package vn.lordarel.cashiers.ui.voucherV2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.server.bool
import standin.server.dbl
import standin.server.jo
import standin.server.long
import standin.server.str
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.ui.voucherV2.fragment.list.VoucherSettingListV2Fragment
import vn.lordarel.cashiers.ui.invoice.Documents

/**
 * Vouchers, from the home screen's promotion menu: a batch of vouchers made,
 * listed and deleted.
 */
@RunWith(RobolectricTestRunner::class)
class VoucherTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }
    }

    /**
     * Reads the whole collection again on every call, so the polling lambdas below see saves and
     * deletes as they land.
     */
    private fun vouchers() = ProgramRun.server.store.coll("vouchers").all()

    @Test
    fun createListAndDeleteVouchers() {
        val screen = Documents.openFromMenu(R.id.nav_promotion, "layout_voucher") as VoucherSettingV2Activity
        // The test relies on the server already holding a voucher coded GIAM10; seeing it on
        // screen proves the list has loaded before the add form is opened.
        assertTrue(ProgramRun.waitFor { ProgramRun.visibleTexts(screen).contains("GIAM10") })

        ProgramRun.click(screen, "addNewViewVoucher")
        // the code is required
        ProgramRun.type(screen, "edtCodeVoucherV2", "")
        // An empty code must be refused before anything is saved.
        ProgramRun.click(screen, "btnApplyAddVoucher")
        // The expected toast is built from the same two string resources the screen uses, so the
        // check holds whatever the wording or language of those strings.
        assertEquals(String.format(screen.getString(R.string.vui_long_nhap_ffs), screen.getString(R.string.voucher_ma_giam_gia)),
            ShadowToast.getTextOfLatestToast())

        ProgramRun.type(screen, "edtCodeVoucherV2", "HE2026")
        ProgramRun.type(screen, "edtValueVoucherV2", "15")
        ProgramRun.type(screen, "edt_Quantity", "3")
        ProgramRun.click(screen, "btnApplyAddVoucher")
        // The waitFor result is asserted, so a timeout fails the test.
        assertTrue(ProgramRun.waitFor { vouchers().any { it.str("Code") == "HE2026" } })
        // the form closes once the app has the answer, and the list is in front again
        assertTrue(ProgramRun.waitFor { screen.findViewById<android.view.View>(R.id.btnApplyAddVoucher) == null })
        // single also fails if the save stored the code twice.
        val saved = vouchers().single { it.str("Code") == "HE2026" }
        // The typed text "3" and "15" come back as numbers: Quantity as the long 3 and Value as
        // the double 15.0.
        assertEquals(3L, saved.long("Quantity"))
        assertEquals(15.0, saved.dbl("Value"))

        // the list shows it; its detail deletes it
        Documents.clickText(screen, "HE2026")
        ProgramRun.waitFor { screen.findViewById<android.view.View>(R.id.btnRemove)?.isShown == true }
        ProgramRun.click(screen, "btnRemove")
        (Documents.dialog(screen) as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(ProgramRun.waitFor { vouchers().none { it.str("Code") == "HE2026" } })
    }

    @Test
    fun aMoneyVoucherTakesAnAmountOfMoreThanThreeDigits() {
        val screen = Documents.openFromMenu(R.id.nav_promotion, "layout_voucher") as VoucherSettingV2Activity
        ProgramRun.click(screen, "addNewViewVoucher")
        // a new voucher starts as a percentage (at most three digits); the money type takes larger amounts
        ProgramRun.click(screen, "radioVnd")
        ProgramRun.type(screen, "edtCodeVoucherV2", "TIEN50K")
        // Five digits, which the percentage type would not accept.
        ProgramRun.type(screen, "edtValueVoucherV2", "50000")
        ProgramRun.type(screen, "edt_Quantity", "1")
        ProgramRun.click(screen, "btnApplyAddVoucher")
        assertTrue(ProgramRun.waitFor { vouchers().any { it.str("Code") == "TIEN50K" } })
        val saved = vouchers().single { it.str("Code") == "TIEN50K" }
        assertEquals(50000.0, saved.dbl("Value"))
        // IsPercent false records the money type chosen with radioVnd.
        assertFalse(saved.bool("IsPercent"))
    }

    @Test
    fun theNextPageIsAddedBelowTheFirst() {
        // Each save returns the stored record, which is kept so its Id can be deleted afterwards.
        val added = (1..23).map { ProgramRun.server.store.coll("vouchers").save(jo("Code" to "TRANG$it", "Value" to 5, "Quantity" to 1, "Status" to 0)) }
        // The finally block removes the records even when an assertion fails, because the shared
        // server would otherwise keep them for the other tests.
        try {
            val screen = Documents.openFromMenu(R.id.nav_promotion, "layout_voucher") as VoucherSettingV2Activity
            val adapter = screen.supportFragmentManager.fragments.filterIsInstance<VoucherSettingListV2Fragment>().single().adapter
            val list = screen.findViewById<RecyclerView>(R.id.recycleSearchVoucher)
            // The first page holds exactly twenty vouchers, although the server now has at least
            // 24.
            assertTrue(ProgramRun.waitFor { adapter.list.size == 20 })
            // scrolled to the end, as the user would: the second page comes in under the first twenty
            assertTrue(ProgramRun.waitFor {
                // Measure and layout are run by hand on each poll so that the scroll takes effect
                // and the last rows are bound, which is what asks for the next page.
                list.scrollToPosition(adapter.itemCount - 1)
                list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
                list.layout(list.left, list.top, list.right, list.bottom)
                // Only VoucherResult entries are counted, so any other kind of row is left out.
                // The count must equal every voucher on the server, which holds only if page two
                // is added to page one rather than replacing it.
                adapter.list.count { it is VoucherResult } == vouchers().size
            })
        } finally {
            // Ids are read from the records that the saves returned.
            added.forEach { ProgramRun.server.store.coll("vouchers").delete(it.long("Id")!!) }
        }
    }
}
