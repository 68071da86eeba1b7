/*
 * Drives the price book screen under Robolectric against a server started once for the class, then
 * checks the records the screen writes to that server's store. The first test fills the new price
 * book dialog, picks its dates and first customer group, then edits a product's price in the
 * existing regulars' book. The second test briefly adds a group id with no group behind it to book
 * 1 and restores the old value at its end. The third destroys the screen and then stores a book,
 * to check the closed screen's list never receives it. All tests share one store, so each sees
 * what earlier tests wrote.
 */
package vn.lordarel.cashiers.ui.pricebookV2

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.dbl
import standin.server.jo
import standin.server.str
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.invoice.Documents
import vn.lordarel.cashiers.ui.pricebookV2.fragment.pricebookProductView.ProductOfPriceBookFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Price books, from the home screen's product management menu: a new price book
 * limited to a customer group and dates, and the price of a product in a price book.
 */
@RunWith(RobolectricTestRunner::class)
class PriceBookTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }
    }

    /**
     * Read again on every call, so each check sees the store as it is at that moment.
     */
    private fun store() = ProgramRun.server.store

    @Test
    fun createAPriceBookAndSetAPrice() {
        // The cast fails at once if the menu entry opens any other activity.
        val screen = Documents.openFromMenu(R.id.nav_product, "layout_PriceBookSetting") as PriceBookV2Activity
        // The customer group dialog opened later lists these groups, so they must be loaded first.
        ProgramRun.waitFor { screen.presenter.partnerGroup.isNotEmpty() }
        ProgramRun.click(screen, "tvChoosePriceBookGroup")
        Documents.clickInDialog("tvAddNew")

        // the name is required
        Documents.clickInDialog("btnContinue")
        assertEquals(screen.getString(R.string.vui_long_nhap_du_du_lieu), ShadowToast.getTextOfLatestToast())

        // Holds the price book dialog itself; the date, time and group dialogs open on top of it,
        // and its Continue button is clicked directly further down.
        val book = Documents.dialog(screen)!!
        book.findViewById<EditText>(R.id.edtPriceListName).setText("Giá sỉ")
        // From date first, then end date; each date picker is followed by a time picker.
        for (button in listOf("btnFromDate", "btnDateTo")) {
            Documents.clickInDialog(button)
            if (button == "btnDateTo") {
                // the end may lie ahead: the 15th of next month
                val calendar = Documents.dialog(screen)!!.window!!.decorView.findViewById<View>(R.id.calendarDateRange)
                // Moves the calendar one month forward before tapping the 15th.
                Documents.findText(calendar, ">")!!.performClick()
                Documents.findText(calendar, "15")!!.performClick()
                ProgramRun.idle()
            } else Documents.pickToday()
            (ShadowDialog.getLatestDialog() as TimePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            ProgramRun.idle()
        }
        Documents.clickInDialog("btnLimitCustomer")
        val groups = Documents.dialog(screen)!!.findViewById<RecyclerView>(R.id.recyclerMultiChoice)
        // The list lays out its rows asynchronously, so the first row may not exist yet.
        ProgramRun.waitFor { groups.findViewHolderForAdapterPosition(0) != null }
        groups.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.checkBox).performClick()
        (Documents.dialog(screen) as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        book.findViewById<android.view.View>(R.id.btnContinue).performClick()
        // waitFor yields whether the condition came true in time, so the assertion fails if the
        // book is never stored.
        assertTrue(ProgramRun.waitFor { store().coll("pricebooks").all().any { it.str("Name") == "Giá sỉ" } })
        // single fails if two books have this name, so running the test twice against the same
        // store breaks it.
        val saved = store().coll("pricebooks").all().single { it.str("Name") == "Giá sỉ" }
        // The first row checked in the group list is stored as group id 1.
        assertEquals("1", saved.str("LimitCustomerGroups"))
        assertTrue(saved.str("StartDate").orEmpty().isNotEmpty() && saved.str("EndDate").orEmpty().isNotEmpty())
        // Setting day 15 before adding a month keeps the month step from tripping over short
        // months; in December the year advances with it, so the "yyyy-MM" prefix is always next
        // month's.
        val nextMonth = SimpleDateFormat("yyyy-MM", Locale.US).format(Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 15); add(Calendar.MONTH, 1) }.time)
        // The stored end date is the failure message, so a failure shows the value found.
        assertTrue(saved.str("EndDate").orEmpty(), saved.str("EndDate").orEmpty().startsWith(nextMonth))

        // the price of a product in the regulars' price book
        ProgramRun.click(screen, "tvChoosePriceBookGroup")
        Documents.clickText(screen, "Giá khách quen")
        Documents.clickInDialog("btnApply")
        ProgramRun.click(screen, "imgEditPriceBook")
        val rows = screen.findViewById<RecyclerView>(R.id.recycleListProductDetail)
        assertTrue(ProgramRun.waitFor { rows.findViewHolderForAdapterPosition(0) != null })
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
        val price = row.findViewById<EditText>(R.id.tvSellPriceValue)
        // The field gets focus before its text is set, as it would when a user types.
        price.requestFocus()
        price.setText("25000")
        row.findViewById<android.view.View>(R.id.btnDone).performClick()
        // Passes only once detail 1 in the server store holds the new price, 25000.0.
        assertTrue(ProgramRun.waitFor { store().coll("pricebookdetails")[1L]?.dbl("Price") == 25000.0 })
    }

    @Test
    fun aPriceBookLimitedToAGroupSinceDeletedOpensForEditing() {
        // the regulars' price book also names group 3, deleted since
        val groups = store().coll("pricebooks")[1L]!!.str("LimitCustomerGroups")
        store().coll("pricebooks").save(jo("Id" to 1L, "LimitCustomerGroups" to "1, 3"))
        val screen = Documents.openFromMenu(R.id.nav_product, "layout_PriceBookSetting") as PriceBookV2Activity
        ProgramRun.click(screen, "tvChoosePriceBookGroup")
        Documents.clickText(screen, "Giá khách quen")
        Documents.clickInDialog("btnApply")
        val page = screen.supportFragmentManager.fragments.filterIsInstance<ProductOfPriceBookFragment>().single()
        // Both the group list and book 1 must be loaded before the edit dialog opens, or it would
        // show other data.
        assertTrue(ProgramRun.waitFor { page.presenter.listPartnerGroup.isNotEmpty() && page.presenter.priceBookResponse.id == 1 })
        ProgramRun.click(screen, "tvEditPriceBook")
        val limit = Documents.dialog(screen)!!.findViewById<Button>(R.id.btnLimitCustomer).text.toString()
        // The limit button still names the existing group first, even with an id that has no
        // group.
        assertTrue(limit, limit.startsWith("Khách quen"))
        // Restores book 1 for the other tests sharing this store.
        store().coll("pricebooks").save(jo("Id" to 1L, "LimitCustomerGroups" to groups))
    }

    /** The screen closed with its price book list open: a price book stored afterwards no longer reaches the closed screen. */
    @Test
    fun aClosedScreenTakesNoLaterPriceBook() {
        val screen = Documents.openFromMenu(R.id.nav_product, "layout_PriceBookSetting") as PriceBookV2Activity
        ProgramRun.click(screen, "tvChoosePriceBookGroup")
        // Waits until the book list has loaded, so the list was filled before the screen closes.
        assertTrue(ProgramRun.waitFor { screen.priceListAdapter.list.isNotEmpty() })
        screen.finish()
        // Takes the screen's controller by identity and drives it through pause, stop and destroy.
        ProgramRun.screens.single { it.get() === screen }.pause().stop().destroy()
        // blockingFirst waits until the local insert completes.
        screen.dataManager.addPriceBookLocal(TreeView(9731, "Giá đêm", "Gia dem")).blockingFirst()
        // Gives any remaining subscription two seconds to deliver; the result is ignored, and the
        // next line asserts nothing arrived.
        ProgramRun.waitFor(2_000) { screen.priceListAdapter.list.any { (it as? TreeView)?.id == 9731 } }
        assertFalse(screen.priceListAdapter.list.any { (it as? TreeView)?.id == 9731 })
    }
}
