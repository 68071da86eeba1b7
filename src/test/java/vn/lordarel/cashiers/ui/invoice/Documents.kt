/*
 * Drives the invoice screens under test: it signs in to reach the home screen, opens back-office
 * screens through the drawer, saves orders into the server's document store, and finds and clicks
 * views by their text. Text is looked for first in the dialog shown in front of an activity, then
 * in the activity itself. order builds on line and serverDate, so every saved document has lines,
 * a computed total and dates in the server's format. Each click ends by idling the main looper, so
 * its effects have run before a test checks them. dialog only returns a dialog still showing, so
 * ask for it after the click that opens it.
 */
package vn.lordarel.cashiers.ui.invoice

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.robolectric.shadows.ShadowDialog
import standin.server.jo
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.main.MainActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * What the tests of the documents screens share: the home screen of the restaurant account, its
 * management menus, the documents put in the stand-in server's store, and finding and clicking
 * what a screen or its dialog shows.
 */
object Documents {

    /** The home screen of the account (the restaurant's by default; "cuahang" signs in to the shop), from the program's start. */
    fun home(account: String = "admin"): MainActivity = ProgramRun.launchAndLogin("hoasen", account, "123456") as MainActivity

    /** Opens a drawer entry of the home screen, then one of its menu entries, and follows to the screen it opens. */
    fun openFromMenu(drawerItem: Int, entry: String, home: MainActivity = home()): Activity {
        // Runs the drawer entry's action as if it were tapped, then idles so the home screen has
        // swapped in that entry's menu before the menu entry, given by the name tests use such as
        // layout_list_orders, is clicked.
        home.findViewById<com.google.android.material.navigation.NavigationView>(R.id.navigationView).menu
            .performIdentifierAction(drawerItem, 0)
        ProgramRun.idle()
        ProgramRun.click(home, entry)
        // Any activity other than the home screen counts, so the caller gets the screen the entry
        // started.
        return ProgramRun.follow { it !== home }
    }

    /**
     * Opens the invoice drawer entry; entry names the view to click in its menu.
     */
    fun openInvoiceMenu(entry: String, home: MainActivity = home()): Activity = openFromMenu(R.id.nav_invoice, entry, home)

    /**
     * Writes seven fraction digits and a zone offset such as +07:00. SimpleDateFormat's S counts
     * milliseconds, so the fraction is the millisecond count padded with leading zeros: 123 ms is
     * written as 0000123.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSXXX", Locale.US)

    /** A date the server writes, some days back from now. */
    fun serverDate(daysAgo: Int = 0): String =
        dateFormat.format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -daysAgo) }.time)

    /** One line of a document: product id, name, quantity and price. */
    fun line(productId: Int, name: String, quantity: Double, price: Double): JsonObject =
        jo("ProductId" to productId, "Name" to name, "Quantity" to quantity, "Price" to price)

    /** Puts an order in the server's store (table 1 of the branch) and gives its id. */
    fun order(id: Long, code: String, status: Int, daysAgo: Int = 0, lines: List<JsonObject>, paid: Double? = null,
              accountId: Int? = null, branch: Int = 1): Long {
        // The total is the sum of quantity times price over the lines. Lines of 2 × 25000 and 1 ×
        // 30000 give 80000, and no lines give 0.
        val total = lines.sumOf { it["Quantity"].asDouble * it["Price"].asDouble }
        // TotalPayment is paid when it is given. Otherwise it is the whole total for status 2 and
        // 0 for any other status, so a status-2 order of 50000 reads as paid 50000 and a status-1
        // order as unpaid.
        ProgramRun.server.store.coll("orders").save(jo("Id" to id, "Code" to code, "Status" to status, "BranchId" to branch,
            "RetailerId" to 1, "RoomId" to 1, "RoomName" to "Bàn 1", "Pos" to "A", "PurchaseDate" to serverDate(daysAgo),
            "CreatedDate" to serverDate(daysAgo), "Total" to total, "ShippingCost" to "0", "TotalPayment" to (paid ?: if (status == 2) total else 0.0),
            "AccountId" to accountId, "OrderDetails" to JsonArray().apply { lines.forEach { add(it) } }))
        return id
    }

    /**
     * Reads a document back by collection and id, or null when none is stored, so tests can check
     * what the screens sent to the server.
     */
    fun stored(collection: String, id: Long): JsonObject? = ProgramRun.server.store.coll(collection)[id]

    /** The first shown view under root whose text is exactly text. */
    fun findText(root: View, text: String): View? {
        // Matches only a TextView whose trimmed text equals text exactly and that is shown,
        // meaning it and all its ancestors are visible and attached to a window.
        if (root is TextView && root.text?.toString()?.trim() == text && root.isShown) return root
        // Searches depth first in child order, so the first match in layout order wins; a view
        // that is neither a match nor a group gives null.
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Waits for text on the screen (or its open dialog) and clicks the nearest view that listens to clicks. */
    fun clickText(activity: Activity, text: String) {
        // The wait's result is not checked here. If the text never appears, the lookup right after
        // fails with the screen's visible texts in its message.
        ProgramRun.waitFor { shown(activity, text) != null }
        var view: View = shown(activity, text) ?: error("no \"$text\" on ${activity.javaClass.simpleName}: ${ProgramRun.visibleTexts(activity)}")
        // a check box (the account dialog's rows) toggles itself and tells its own listener
        while (!view.hasOnClickListeners() && view !is CompoundButton) view = view.parent as View
        view.performClick()
        ProgramRun.idle()
    }

    /**
     * The activity's own dialog is searched first, so text in the dialog is clicked rather than
     * the same text behind it; the activity's window is searched only when the dialog lacks the
     * text.
     */
    private fun shown(activity: Activity, text: String): View? =
        dialog(activity)?.window?.decorView?.let { findText(it, text) } ?: findText(activity.window.decorView, text)

    /** The dialog in front of the screen, if one is showing. */
    fun dialog(activity: Activity = ProgramRun.current): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && ownerOf(it) === activity }

    /**
     * Unwraps the dialog's context through ContextWrapper layers until an Activity appears, and
     * gives null when the chain ends at a context that is neither; dialog uses it to keep only the
     * given activity's dialogs.
     */
    private fun ownerOf(dialog: Dialog): Activity? {
        var context = dialog.context
        while (context !is Activity && context is ContextWrapper) context = context.baseContext
        return context as? Activity
    }

    /** Clicks a view of the dialog in front of the screen by its id name. */
    fun clickInDialog(idName: String, activity: Activity = ProgramRun.current) {
        val d = dialog(activity) ?: error("no dialog")
        // Looks up the id by its resource name in the app's package. A name that is not declared
        // gives 0, and the lookup after it then fails with the name.
        val id = d.context.resources.getIdentifier(idName, "id", d.context.packageName)
        (d.findViewById<View>(id) ?: error("no $idName in the dialog")).performClick()
        ProgramRun.idle()
    }

    /** Taps today on the date picker dialog in front. */
    fun pickToday(activity: Activity = ProgramRun.current) {
        val d = dialog(activity) ?: error("no date dialog")
        // Today's day of month as plain digits (the 7th gives "7"). It is matched exactly against
        // the texts inside the date range calendar, and the first shown match is tapped.
        val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()
        val view = findText(d.window!!.decorView.findViewById(R.id.calendarDateRange), day) ?: error("no day $day")
        view.performClick()
        ProgramRun.idle()
    }
}
