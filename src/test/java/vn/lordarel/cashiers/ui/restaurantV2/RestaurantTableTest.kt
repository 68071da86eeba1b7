package vn.lordarel.cashiers.ui.restaurantV2

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.arr
import standin.server.dbl
import standin.server.long
import standin.server.objs
import standin.server.str
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.shop.ShopCounterTest.Companion.clickRow
import vn.lordarel.cashiers.ui.shop.ShopCounterTest.Companion.findText
import vn.lordarel.cashiers.ui.shop.ShopCounterTest.Companion.productRow

/**
 * The cashier's table order (issue 11), from the program's start with the restaurant account on a
 * wide screen: products from the pages beside the order, extras and time products, price book and
 * channel, the kitchen, cancelling with a reason (moving, splitting and payment: RestaurantMoveAndPayTest).
 * Each test takes its own table or position: the stand-in server keeps the orders of the whole run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class RestaurantTableTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }

        /** The tables are freed for the tests that follow, as they were at the start. */
        @JvmStatic
        @AfterClass
        fun freeTables() {
            val events = ProgramRun.server.store.coll("serverevents")
            events.all().forEach { events.delete(it.long("Id")!!) }
        }

        /** The row of a list showing text (any case), laid out so it can be clicked. */
        fun row(list: RecyclerView, text: String): View {
            var found: View? = null
            assertTrue("no row $text", ProgramRun.waitFor {
                list.measure(0, 0); list.layout(0, 0, 1200, 1600)
                found = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { has(it, text) }
                found != null
            })
            return found!!
        }

        private fun has(view: View, text: String): Boolean =
            (view is TextView && view.text.toString().trim().equals(text, true)) ||
                (view is ViewGroup && (0 until view.childCount).any { has(view.getChildAt(it), text) })

        /** From the program's start, the cashier opens the table on the home screen's table list. */
        fun openTable(name: String): RestaurantV2Activity {
            val home = ProgramRun.launchAndLogin("hoasen", "admin", "123456")
            row(home.findViewById(R.id.recycleTableView), name).performClick()
            val table = ProgramRun.follow { it is RestaurantV2Activity } as RestaurantV2Activity
            assertTrue(ProgramRun.waitFor { table.currentPage?.view != null && table.mSearchPageAdapter != null })
            return table
        }

        /** Taps the product on the product page beside the order. */
        fun pick(table: RestaurantV2Activity, name: String) {
            productRow(table, name).findViewById<View>(R.id.layoutPress).performClick()
            ProgramRun.idle()
        }

        fun lines(table: RestaurantV2Activity): Map<String, Double> =
            table.currentPage!!.getCurrentProductsSend().associate { it.name to it.quantity }

        /** A view of the order in front (each position of the table is a page of its own). */
        fun <T : View> onPage(table: RestaurantV2Activity, id: Int): T = table.currentPage!!.requireView().findViewById(id)

        fun tap(table: RestaurantV2Activity, id: Int) {
            onPage<View>(table, id).performClick()
            ProgramRun.idle()
        }

        /** Shows the order of another position of the table. */
        fun position(table: RestaurantV2Activity, position: String) {
            table.goPageRestaurantFragment(position)
            assertTrue(ProgramRun.waitFor { table.currentPage?.getPosition() == position && table.currentPage?.view != null })
        }

        fun menuRow(table: RestaurantV2Activity, name: String): View = row(onPage(table, R.id.recycleMenuConfirmed), name)

        /** The lines of the table's order as the server keeps it (the server event of room and position). */
        fun stored(roomId: Long, position: String = "A"): List<JsonObject> {
            val event = ProgramRun.server.store.coll("serverevents").all()
                .lastOrNull { it.long("RoomId") == roomId && it.str("Position") == position } ?: return emptyList()
            val content = event.str("JsonContent").orEmpty()
            if (content.isBlank()) return emptyList()
            return JsonParser.parseString(content).asJsonObject.arr("OrderDetails")?.objs().orEmpty()
        }

        fun storedQuantities(roomId: Long, position: String = "A"): Map<String?, Double?> =
            stored(roomId, position).associate { it.str("Name") to it.dbl("Quantity") }

        fun dialog(): MaterialDialog = ShadowDialog.getLatestDialog() as MaterialDialog
    }

    @Test
    fun aTimerRunningOnTheOrderIsNotStartedTwice() {
        val table = openTable("Bàn bi-a")
        position(table, "B")
        shadowOf(table).clickMenuItem(R.id.action_time)
        assertTrue(ProgramRun.waitFor { lines(table).containsKey("Giờ bi-a") })
        shadowOf(table).clickMenuItem(R.id.action_time)
        assertEquals(table.getString(R.string.gio_vao_ffCo), ShadowToast.getTextOfLatestToast())
        assertEquals(1, table.currentPage!!.getCurrentProductsSend().count { it.isTimer })
    }
}
