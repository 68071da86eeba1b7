/*
 * Robolectric tests for the product search screens. SearchActivity sends its choice back to the
 * counter's bill, while SearchActivityV2 and SearchOneProductActivity report theirs as events on
 * the application's EventBus. For those two, the test registers itself on the bus before opening
 * the screen, its @Subscribe methods collect events in received, and it unregisters at the end.
 * Name searches first wait for an unfiltered product row, then set the query and wait until that
 * row is gone, so filtering is known to have run.
 */
package vn.lordarel.cashiers.ui.search

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.ui.searchoneproduct.SearchOneProductActivity
import vn.lordarel.cashiers.ui.searchv2.SearchActivityV2
import vn.lordarel.cashiers.ui.shop.ShopCounterTest.Companion.clickRow
import vn.lordarel.cashiers.ui.shop.ShopCounterTest.Companion.findText
import vn.lordarel.cashiers.ui.shop.ShopCounterTest.Companion.openShop
import vn.lordarel.cashiers.ui.shop.ShopCounterTest.Companion.productRow
import vn.lordarel.cashiers.ui.shop.ShopCounterTest.Companion.quantities

/**
 * The product search screens: search by name and category, quantities, one product.
 * SearchActivityV2 and SearchOneProductActivity belong to back-office forms, so
 * they are opened here with the intent those forms send.
 */
@RunWith(RobolectricTestRunner::class)
class ProductSearchTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // The server is started once for the whole class.
            ProgramRun.startServer()
        }

        /** The screen's search box, found in [root]'s view tree. */
        fun searchView(root: View): SearchView? {
            // This is a depth-first search in child order for the androidx SearchView, returning
            // null when the tree has none.
            if (root is SearchView) return root
            if (root is ViewGroup) for (i in 0 until root.childCount) searchView(root.getChildAt(i))?.let { return it }
            return null
        }
    }

    /**
     * JUnit 4 makes a new test instance for each test, so this list only holds events posted
     * during the current test.
     */
    private val received = mutableListOf<Any>()

    @Subscribe
    fun onSearchComplete(event: BusEvent.SendDataAfterSearchComplete) {
        received += event
    }

    @Subscribe
    fun onChooseOneProduct(event: BusEvent.ChooseOneProduct) {
        received += event
    }

    @Test
    fun searchByNameFromTheCounter() {
        val shop = openShop()
        shadowOf(shop).clickMenuItem(R.id.action_search)
        val search = ProgramRun.follow { it is SearchActivity }
        // Waiting for the unfiltered list to show this row first means its later absence comes
        // from the query, not from a list still loading.
        productRow(search, "Cà phê đen")
        ProgramRun.waitFor { searchView(search.window.decorView) != null }
        // The query is set without submitting, so the list must filter on text change.
        searchView(search.window.decorView)!!.setQuery("Trà", false)
        // the pages show what matches once the search has run
        assertTrue(ProgramRun.waitFor { findText(search.window.decorView, "Cà phê đen") == null })
        val row = productRow(search, "Trà đào")
        assertTrue(findText(search.window.decorView, "Cà phê đen") == null)
        // Pressing a row chooses one of the product, and Apply sends the choice back to the
        // counter, giving 1.0 on the bill.
        row.findViewById<View>(R.id.layoutPress).performClick()
        ProgramRun.click(search, "btnApply")
        assertTrue(ProgramRun.waitFor { quantities(shop)["Trà đào"] == 1.0 })
    }

    /** On a wide screen the counter's "Chọn hàng hóa" search chooses the product tapped, as on a phone. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    fun wideScreenChooseProductPutsTheTappedProductOnTheBill() {
        val shop = openShop()
        ProgramRun.click(shop, "layoutChooseProduct")
        val search = ProgramRun.follow { it is SearchActivity }
        productRow(search, "Phở bò").findViewById<View>(R.id.layoutPress).performClick()
        ProgramRun.click(search, "btnApply")
        assertTrue(ProgramRun.waitFor { quantities(shop)["Phở bò"] == 1.0 })
    }

    /** Opens the form search from the counter, with this test taking the events it sends on [bus]. */
    private fun openSearchV2(bus: EventBus): Activity {
        // Registering before the screen starts means no event posted on Apply is missed.
        bus.register(this)
        ProgramRun.current.startActivity(Intent(ProgramRun.current, SearchActivityV2::class.java))
        return ProgramRun.follow { it is SearchActivityV2 }
    }

    @Test
    fun searchV2PicksQuantitiesByCategory() {
        val bus = (openShop().application as CashierApplication).applicationComponent.eventBus()
        val search = openSearchV2(bus)
        // The category filter is used, not a typed name.
        clickRow(findText(search.findViewById(R.id.recycleCategoriesView), "Đồ uống")!!)
        val row = productRow(search, "Cà phê sữa")
        row.findViewById<View>(R.id.layoutPress).performClick()
        // Worked count: the press gives 1, and two plus presses make 3, the quantity checked in
        // the event below.
        repeat(2) { row.findViewById<View>(R.id.btnAscending).performClick() }
        ProgramRun.click(search, "btnApply")
        // Exactly one completion event must be posted, or single() throws.
        val event = received.filterIsInstance<BusEvent.SendDataAfterSearchComplete>().single()
        assertEquals(listOf("Cà phê sữa" to 3.0), event.products.map { it.name to it.quantity })
        bus.unregister(this)
    }

    @Test
    fun theCountersSearchLowersATimeProduct() {
        val shop = openShop()
        ProgramRun.click(shop, "layoutChooseProduct")
        val search = ProgramRun.follow { it is SearchActivity } as SearchActivity
        val row = productRow(search, "Giờ bi-a")
        // two blocks of time chosen, then one taken off: one block is left
        row.findViewById<View>(R.id.layoutPress).performClick()
        row.findViewById<View>(R.id.btnAscending).performClick()
        row.findViewById<View>(R.id.btnDescending).performClick()
        // The check reads the presenter's chosen list directly, so Apply is never pressed in this
        // test.
        assertEquals(1, search.presenter.chooseSession.size)
    }

    @Test
    fun searchV2LowersATimeProduct() {
        val bus = (openShop().application as CashierApplication).applicationComponent.eventBus()
        val search = openSearchV2(bus)
        val row = productRow(search, "Giờ bi-a")
        // two blocks of time chosen, then one taken off: one block is left
        row.findViewById<View>(R.id.layoutPress).performClick()
        row.findViewById<View>(R.id.btnAscending).performClick()
        row.findViewById<View>(R.id.btnDescending).performClick()
        ProgramRun.click(search, "btnApply")
        val event = received.filterIsInstance<BusEvent.SendDataAfterSearchComplete>().single()
        // A time product lowered back to one block stays in the result as one product.
        assertEquals(1, event.products.size)
        bus.unregister(this)
    }

    @Test
    fun aTypedNameChangesTheListOfBothFormSearches() {
        val shop = openShop()
        for (kind in listOf(SearchActivityV2::class.java, SearchOneProductActivity::class.java)) {
            shop.startActivity(Intent(shop, kind))
            // isInstance lets the same wait serve both screen classes.
            val search = ProgramRun.follow { kind.isInstance(it) }
            productRow(search, "Cà phê đen")
            ProgramRun.waitFor { searchView(search.window.decorView) != null }
            searchView(search.window.decorView)!!.setQuery("Trà", false)
            // the search's page takes the place of the categories' pages
            assertTrue(kind.simpleName, ProgramRun.waitFor { findText(search.window.decorView, "Cà phê đen") == null })
            productRow(search, "Trà đào")
            // The screen is finished before the next kind is started from the shop.
            search.finish()
        }
    }

    @Test
    fun searchOneProductAsksForAProductFirst() {
        val shop = openShop()
        val bus = (shop.application as CashierApplication).applicationComponent.eventBus()
        bus.register(this)
        shop.startActivity(Intent(shop, SearchOneProductActivity::class.java))
        val search = ProgramRun.follow { it is SearchOneProductActivity }
        // nothing picked yet: the screen asks for a product
        ProgramRun.click(search, "btnApply")
        // Apply with nothing picked posts no event and only shows the toast.
        assertEquals(search.getString(R.string.vui_long_chon_san_pham), ShadowToast.getTextOfLatestToast().toString())
        productRow(search, "Phở bò").findViewById<View>(R.id.layoutPress).performClick()
        ProgramRun.click(search, "btnApply")
        // After one product is picked, exactly one ChooseOneProduct event must carry it.
        assertEquals("Phở bò", received.filterIsInstance<BusEvent.ChooseOneProduct>().single().product.name)
        bus.unregister(this)
    }
}
