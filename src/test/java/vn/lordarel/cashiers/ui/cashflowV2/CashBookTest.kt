/*
 * Robolectric tests that sign in, open the cash book screens and drive them through their views
 * and dialogs. Results are checked against the server's accountingtransactions collection.
 * Vouchers are seeded straight into that collection with voucher() before the screen opens, so the
 * list the screen loads includes them. The companion's helpers wait for a code to reach the
 * adapter, lay the RecyclerView out by hand so a view holder exists, and reach the detail views
 * through CashflowDetailFragment's tag. Seeded ids differ from test to test, and totals are summed
 * from the collection when they are asserted, so vouchers added by other tests do not change the
 * expected figures.
 */
package vn.lordarel.cashiers.ui.cashflowV2

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.navigation.NavigationView
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.dbl
import standin.server.jo
import standin.server.long
import standin.server.str
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.AccountingTransactionGroup
import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.ui.cashflowV2.detail.CashflowDetailFragment
import vn.lordarel.cashiers.ui.castflow.CastFlowActivity
import vn.lordarel.cashiers.ui.castflow.fragment.overall.CastFlowListOverAllFragment
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.invoice.Documents
import vn.lordarel.cashiers.ui.invoice.Documents.clickInDialog
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

/**
 * The cash book, from the program's start with the restaurant cashier: the list
 * of receipts and payments, adding, editing and deleting a voucher, a new accounting group
 * (CashFlowActivityV2, opened from the report menu), and a transfer between accounts on the older
 * screen (CastFlowActivity).
 */
@RunWith(RobolectricTestRunner::class)
class CashBookTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Starts the server once, before any test signs in.
            ProgramRun.startServer()
        }

        /**
         * A getter, so each use reads the collection from the server's store at that moment.
         */
        private val cash get() = ProgramRun.server.store.coll("accountingtransactions")

        /** A voucher of branch 1 on the server, paid in cash (no account). */
        fun voucher(id: Long, code: String, type: Int, amount: Double, description: String = "", daysAgo: Long = 0) {
            // GroupId is set equal to the type, so receipts fall in group 1 and payments in group
            // 2. TransDate is now minus daysAgo days, formatted with seven fractional digits and
            // an offset.
            cash.save(jo("Id" to id, "Code" to code, "AccountingTransactionType" to type, "Amount" to amount, "BranchId" to 1,
                "GroupId" to type, "Description" to description, "Status" to 1,
                "TransDate" to OffsetDateTime.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSxxx"))))
        }

        /** Signs in as the restaurant cashier and opens the cash book from the report menu. */
        fun openCashBook(): CashFlowActivityV2 {
            val home = ProgramRun.launchAndLogin("hoasen", "admin", "123456") as MainActivity
            // The report entry opens the menu that holds the cash book item. idle lets that menu
            // appear before layout_CashBook is clicked.
            home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_report, 0)
            ProgramRun.idle()
            ProgramRun.click(home, "layout_CashBook")
            // follow waits for the started activity that matches and returns it, here
            // CashFlowActivityV2.
            return ProgramRun.follow { it is CashFlowActivityV2 } as CashFlowActivityV2
        }

        fun list(screen: FragmentActivity): RecyclerView = screen.findViewById<RecyclerView>(R.id.recycleList)

        /** The row of the voucher with code, laid out on screen. */
        fun row(screen: FragmentActivity, code: String): View {
            val recycler = list(screen)
            // The list loads asynchronously, so the test first waits until the adapter holds the
            // code.
            assertTrue(ProgramRun.waitFor { (recycler.adapter as BaseRecycleAdapter).list.any { (it as? CastFlowResult)?.code == code } })
            val index = (recycler.adapter as BaseRecycleAdapter).list.indexOfFirst { (it as? CastFlowResult)?.code == code }
            // The RecyclerView is measured and laid out by hand at 1080 × 5000, and then scrolled
            // to the row. Without a layout pass findViewHolderForAdapterPosition returns null, and
            // the !! below would fail the test.
            recycler.measure(0, 0)
            recycler.layout(0, 0, 1080, 5000)
            recycler.scrollToPosition(index)
            ProgramRun.idle()
            return recycler.findViewHolderForAdapterPosition(index)!!.itemView
        }

        /**
         * Casts the latest dialog, so this fails if the most recent dialog shown was not a
         * MaterialDialog.
         */
        fun dialog(): MaterialDialog = ShadowDialog.getLatestDialog() as MaterialDialog

        /**
         * Finds the detail fragment by its canonical class name used as the tag. The !! fails the
         * test if the fragment is not shown.
         */
        fun <T : View> detail(screen: FragmentActivity, id: Int): T =
            screen.supportFragmentManager.findFragmentByTag(CashflowDetailFragment::class.java.canonicalName)!!.requireView().findViewById(id)
    }

    @Test
    fun listShowsReceiptsPaymentsAndTotals() {
        // Type 1 is a receipt with a PT code, and type 2 a payment with a PC code, as the labels
        // checked below show.
        voucher(9301, "PT9301", 1, 250_000.0)
        voucher(9302, "PC9302", 2, 80_000.0)
        val screen = openCashBook()
        assertEquals("PT9301", row(screen, "PT9301").findViewById<TextView>(R.id.tv_DocumentCode).text.toString())
        val payment = row(screen, "PC9302")
        assertEquals(screen.getString(R.string.gia_tri_phieu_chi), payment.findViewById<TextView>(R.id.tv_TitleValue).text.toString())
        assertEquals(80_000.0.formatPriceTimeDescription(), payment.findViewById<TextView>(R.id.tv_Value).text.toString())
        // the totals are the server's: the receipts of the branch
        val receipts = cash.all().filter { it.long("BranchId") == 1L && it.long("AccountingTransactionType") == 1L }.mapNotNull { it.dbl("Amount") }.sum()
        assertEquals(receipts.formatPriceTimeDescription(), screen.findViewById<TextView>(R.id.tv_TotalRevenue).text.toString())
        // the first period: nothing before it, the balance is receipts less payments
        val payments = cash.all().filter { it.long("BranchId") == 1L && it.long("AccountingTransactionType") == 2L }.mapNotNull { it.dbl("Amount") }.sum()
        assertEquals(0.0.formatPriceTimeDescription(), screen.findViewById<TextView>(R.id.tv_BeginningFun).text.toString())
        assertEquals((receipts - payments).formatPriceTimeDescription(), screen.findViewById<TextView>(R.id.tv_FunBalance).text.toString())
    }

    @Test
    fun openingBalanceIsTheNetBeforeThePeriod() {
        // 90000 was received three days ago and 30000 paid two days ago, both before today. The
        // opening balance for today is therefore 90000 − 30000 = 60000.
        voucher(9331, "PT9331", 1, 90_000.0, daysAgo = 3)
        voucher(9332, "PC9332", 2, 30_000.0, daysAgo = 2)
        val screen = openCashBook()
        // Waiting for a row makes sure the first load has finished before the filter is changed.
        row(screen, "PC9332")
        // today's vouchers: the opening balance is the net of the earlier ones
        shadowOf(screen).clickMenuItem(R.id.action_filter)
        // The date-from button takes one pickToday call, and the date-to button two.
        clickInDialog("btn_DateFrom")
        Documents.pickToday()
        clickInDialog("btn_DateTo")
        Documents.pickToday()
        Documents.pickToday()
        clickInDialog("btn_Apply")
        // The test waits on the label text because the filtered totals come from a new load.
        assertTrue(ProgramRun.waitFor { screen.findViewById<TextView>(R.id.tv_BeginningFun).text.toString() == 60_000.0.formatPriceTimeDescription() })
    }

    @Test
    fun paymentIsCodedAndCountedAsPayment() {
        val screen = openCashBook()
        // addNewView opens a chooser dialog, and btn_CreatePayment opens the detail form for a
        // payment.
        ProgramRun.click(screen, "addNewView")
        dialog().view.findViewById<Button>(R.id.btn_CreatePayment).performClick()
        ProgramRun.idle()
        // Waiting until the transaction type shows text ensures the form has been filled in before
        // the test types into it.
        assertTrue(ProgramRun.waitFor { detail<Button>(screen, R.id.btn_ChooseTransactionType).text.isNotEmpty() })
        detail<EditText>(screen, R.id.edt_Amount).setText("145000")
        detail<EditText>(screen, R.id.edt_Description).setText("Trả tiền hàng")
        detail<Button>(screen, R.id.btn_Save).performClick()
        assertTrue(ProgramRun.waitFor { cash.all().any { it.str("Description") == "Trả tiền hàng" } })
        val stored = cash.all().first { it.str("Description") == "Trả tiền hàng" }
        // The code comes from the save, not from the test. A payment must be stored as type 2 with
        // a code starting with PC.
        assertEquals(2L, stored.long("AccountingTransactionType"))
        assertTrue(stored.str("Code")!!.startsWith("PC"))
        // back on the list: a payment, and the revenue is what it was
        assertEquals(screen.getString(R.string.gia_tri_phieu_chi), row(screen, stored.str("Code")!!).findViewById<TextView>(R.id.tv_TitleValue).text.toString())
        val receipts = cash.all().filter { it.long("BranchId") == 1L && it.long("AccountingTransactionType") == 1L }.mapNotNull { it.dbl("Amount") }.sum()
        // Both totals are summed from the collection after the save: the new payment counts in
        // expenditure, and revenue stays the receipts alone.
        assertTrue(ProgramRun.waitFor { screen.findViewById<TextView>(R.id.tv_TotalRevenue).text.toString() == receipts.formatPriceTimeDescription() })
        val payments = cash.all().filter { it.long("BranchId") == 1L && it.long("AccountingTransactionType") == 2L }.mapNotNull { it.dbl("Amount") }.sum()
        assertTrue(ProgramRun.waitFor { screen.findViewById<TextView>(R.id.tv_TotalExpenditure).text.toString() == payments.formatPriceTimeDescription() })
    }

    @Test
    fun addReceiptAfterAnEmptyAmount() {
        val screen = openCashBook()
        ProgramRun.click(screen, "addNewView")
        dialog().view.findViewById<Button>(R.id.btn_CreateReceipt).performClick()
        ProgramRun.idle()
        assertTrue(ProgramRun.waitFor { detail<Button>(screen, R.id.btn_ChooseTransactionType).text.isNotEmpty() })
        // the amount left empty: the screen asks for it and stores nothing
        val before = cash.all().size
        detail<EditText>(screen, R.id.edt_Amount).setText("")
        detail<Button>(screen, R.id.btn_Save).performClick()
        ProgramRun.idle()
        assertEquals(screen.getString(R.string.vui_long_nhap_du_du_lieu), ShadowToast.getTextOfLatestToast())
        assertEquals(before, cash.all().size)
        detail<EditText>(screen, R.id.edt_Amount).setText("175000")
        detail<EditText>(screen, R.id.edt_Description).setText("Thu tiền cọc")
        detail<Button>(screen, R.id.btn_Save).performClick()
        assertTrue(ProgramRun.waitFor { cash.all().any { it.str("Description") == "Thu tiền cọc" } })
        val stored = cash.all().first { it.str("Description") == "Thu tiền cọc" }
        assertEquals(1L, stored.long("AccountingTransactionType"))
        assertEquals(175_000.0, stored.dbl("Amount")!!, 0.0)
        // A receipt is stored in group 1, the same pairing that voucher() uses.
        assertEquals(1L, stored.long("GroupId"))
        // back on the list, which shows the new voucher
        row(screen, stored.str("Code")!!)
    }

    @Test
    fun editThenDeleteAPayment() {
        voucher(9311, "PC9311", 2, 60_000.0, "Tiền điện")
        val screen = openCashBook()
        row(screen, "PC9311").performClick()
        ProgramRun.idle()
        assertEquals("PC9311", detail<EditText>(screen, R.id.edt_DocumentCode).text.toString())
        detail<EditText>(screen, R.id.edt_Description).setText("Tiền điện tháng 12")
        detail<Button>(screen, R.id.btn_Save).performClick()
        // cash[9311] reads the voucher by its id. After the edit it must still be a payment, of
        // type 2.
        assertTrue(ProgramRun.waitFor { cash[9311]?.str("Description") == "Tiền điện tháng 12" })
        assertEquals(2L, cash[9311]!!.long("AccountingTransactionType"))
        // opened again from the list and deleted
        assertTrue(ProgramRun.waitFor { screen.supportFragmentManager.findFragmentByTag(CashflowDetailFragment::class.java.canonicalName)?.isAdded != true })
        row(screen, "PC9311").performClick()
        ProgramRun.idle()
        detail<Button>(screen, R.id.btnDelete).performClick()
        // The delete needs a second confirmation dialog before anything is sent.
        dialog().view.findViewById<Button>(R.id.btn_ConfirmDelete).performClick()
        assertTrue(ProgramRun.waitFor { cash[9311] == null })
        assertTrue(ProgramRun.waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.xoa_du_lieu_thanh_cong) })
    }

    @Test
    fun newAccountingGroupIsStored() {
        val screen = openCashBook()
        ProgramRun.click(screen, "addNewView")
        dialog().view.findViewById<Button>(R.id.btn_CreatePayment).performClick()
        ProgramRun.idle()
        // tv_AddNewTransaction opens a dialog for the new group's name, and btn_Done submits it.
        detail<TextView>(screen, R.id.tv_AddNewTransaction).performClick()
        val add = dialog()
        add.view.findViewById<EditText>(R.id.edt_AddNew).setText("Sửa chữa")
        add.view.findViewById<Button>(R.id.btn_Done).performClick()
        val groups = ProgramRun.server.store.coll("accountingtransactiongroups")
        assertTrue(ProgramRun.waitFor { groups.all().any { it.str("Name") == "Sửa chữa" } })
        val group = groups.all().first { it.str("Name") == "Sửa chữa" }
        // The group was created from the payment form, so it is stored with type 2.
        assertEquals(2L, group.long("AccountingTransactionType"))
        assertTrue(ProgramRun.waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.them_moi_thanh_cong) })
    }

    @Test
    fun olderScreenTransfersBetweenAccounts() {
        val accounts = ProgramRun.server.store.coll("accounts")
        // Account 2 is added for the transfer and deleted in finally, so no other test sees it,
        // even when an assertion here fails.
        accounts.save(jo("Id" to 2, "Name" to "Két tiền mặt"))
        try {
            voucher(9321, "PT9321", 1, 40_000.0)
            val home = ProgramRun.launchAndLogin("hoasen", "admin", "123456") as MainActivity
            home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_cash_flow, 0)
            val screen = ProgramRun.follow { it is CastFlowActivity } as CastFlowActivity
            // Waiting for the seeded row makes sure the list has loaded before a new voucher is
            // added.
            row(screen, "PT9321")
            ProgramRun.click(screen, "addNewView")
            dialog().view.findViewById<View>(R.id.layoutAddTransferVoucher).performClick()
            ProgramRun.idle()
            // Counted after the form opens and before saving, so the check below sees only what
            // the transfer writes.
            val before = cash.all().size
            fun pick(id: Int, name: String) {
                val spinner = screen.findViewById<Spinner>(id)
                // first throws if no entry of the spinner has that name, which fails the test.
                val position = (0 until spinner.adapter.count).first { spinner.adapter.getItem(it).toString() == name }
                spinner.setSelection(position)
                // The listener is called directly after setSelection, so the screen registers the
                // choice without waiting for a layout pass.
                spinner.onItemSelectedListener!!.onItemSelected(spinner, null, position, position.toLong())
            }
            pick(R.id.spn_transfer_from_account, "Ngân hàng ACB")
            pick(R.id.spn_transfer_to_account, "Két tiền mặt")
            screen.findViewById<EditText>(R.id.edtTransfer_Values).setText("50000")
            screen.findViewById<EditText>(R.id.edtTransfer_Description).setText("Nộp tiền vào ngân hàng")
            ProgramRun.click(screen, "doneButtonCastFlowView")
            // One transfer writes two vouchers, so the size must grow by exactly two.
            assertTrue(ProgramRun.waitFor { cash.all().size == before + 2 })
            val moved = cash.all().filter { it.str("Description") == "Nộp tiền vào ngân hàng" }
            assertEquals(listOf(50_000.0, 50_000.0), moved.map { it.dbl("Amount") })
            // The outgoing half is a payment (PC) from account 1, the one named "Ngân hàng ACB".
            // The incoming half is a receipt (PT) into account 2. Both are for 50000.
            val out = moved.first { it.long("AccountingTransactionType") == 2L }
            val into = moved.first { it.long("AccountingTransactionType") == 1L }
            assertEquals(1L, out.long("AccountId"))
            assertTrue(out.str("Code")!!.startsWith("PC"))
            assertEquals(2L, into.long("AccountId"))
            assertTrue(into.str("Code")!!.startsWith("PT"))
            assertTrue(ProgramRun.waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.cap_nhat_du_lieu_thanh_cong) })
        } finally {
            accounts.delete(2)
        }
    }

    @Test
    fun groupDialogWaitsForTheUsersChoice() {
        val screen = openCashBook()
        val groups = listOf(AccountingTransactionGroup(id = 1, name = "Thu khác"), AccountingTransactionGroup(id = 2, name = "Chi khác"))
        val chosen = mutableListOf<Int>()
        // opened on the group already chosen: nothing is chosen until the user taps
        screen.showDialogAccountGroup(groups, 1) { id, _ -> chosen += id }
        assertEquals(emptyList<Int>(), chosen)
        assertTrue(dialog().isShowing)
        dialog().view.findViewById<RadioButton>(2).performClick()
        assertEquals(listOf(2), chosen)
    }

    /** Signs in and opens the older cash-flow screen from the drawer. */
    private fun openOlderScreen(): CastFlowActivity {
        val home = ProgramRun.launchAndLogin("hoasen", "admin", "123456") as MainActivity
        home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_cash_flow, 0)
        return ProgramRun.follow { it is CastFlowActivity } as CastFlowActivity
    }

    /**
     * The codes of the rows in the adapter, skipping any item that is not a CastFlowResult.
     */
    private fun codes(screen: FragmentActivity) = (list(screen).adapter as BaseRecycleAdapter).list.mapNotNull { (it as? CastFlowResult)?.code }

    @Test
    fun olderListFilteredAgainBeforeTheLastAnswerShowsEachVoucherOnce() {
        voucher(9341, "PT9341", 1, 10_000.0)
        val screen = openOlderScreen()
        row(screen, "PT9341")
        // The fragment is found by its type. Calling filter twice in a row starts a second load
        // while the first is still pending.
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<CastFlowListOverAllFragment>().single()
        // the filter chosen, then chosen again before the first answer is in
        fragment.filter("", "")
        fragment.filter("", "")
        // each voucher of the branch once: the first answer is not added to the second's
        val expected = cash.all().count { it.long("BranchId") == 1L }
        // The result is ignored. waitFor runs for up to 2000 ms in case duplicate rows appear, and
        // it is expected to run out.
        ProgramRun.waitFor(2_000) { codes(screen).size > expected }
        assertEquals(expected, codes(screen).distinct().size)
        assertEquals(expected, codes(screen).size)
    }

    @Test
    fun olderListAfterRotationShowsItsRows() {
        voucher(9351, "PT9351", 1, 10_000.0)
        val screen = openOlderScreen()
        row(screen, "PT9351")
        // The codes are saved before recreate. The activity is then replaced, so the new one is
        // taken from ProgramRun.current and must show the same codes in the same order.
        val before = codes(screen)
        ProgramRun.screens.last().recreate()
        // the restored list shows the rows it showed before the turn
        val again = ProgramRun.current as CastFlowActivity
        assertTrue(ProgramRun.waitFor { codes(again) == before })
    }
}
