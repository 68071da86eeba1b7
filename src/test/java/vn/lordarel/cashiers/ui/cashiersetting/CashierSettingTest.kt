/*
 * Drives the cashier settings screen through Robolectric, against the server that ProgramRun
 * starts once for the class. Each case reaches CashierSettingActivity either through the
 * "pref_categories_direction" preference of the settings screen or from the home screen. It then
 * drags menu products and applies, switches the item size and leaves without applying, toggles the
 * category list, or checks the drag helper and product list after a size change. Results are read
 * from the activity's adapterMenu and preferencesHelper, from toasts, and from the server store's
 * "settings" record.
 */
package vn.lordarel.cashiers.ui.cashiersetting

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import standin.server.str
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.ui.setting.SettingScreenTest

/**
 * The layout of the product picker, opened from the technical settings: a product
 * dragged onto its neighbour changes places with it, and the order is kept on the server.
 */
@RunWith(RobolectricTestRunner::class)
class CashierSettingTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Runs once before any case, so every case reads and writes the same store.
            ProgramRun.startServer()
        }
    }

    @Test
    fun draggedProductOrderIsSaved() {
        val settings = SettingScreenTest.openSettings()
        SettingScreenTest.click(settings.supportFragmentManager.findFragmentById(R.id.layoutFragmentOverAll)!!, "pref_categories_direction")
        val screen = ProgramRun.follow { it is CashierSettingActivity } as CashierSettingActivity
        val menu = screen.findViewById<RecyclerView>(R.id.recyclerMenu)
        // The drag needs a first and a second product; a missing adapter counts as zero items.
        assertTrue(ProgramRun.waitFor { (menu.adapter?.itemCount ?: 0) > 1 })
        val first = screen.adapterMenu.list[0] as Product
        val second = screen.adapterMenu.list[1] as Product
        // Measuring and laying out by hand creates the view holders; without this,
        // findViewHolderForAdapterPosition returns null and the !! below throws.
        menu.measure(0, 0)
        menu.layout(0, 0, 1080, 1920)
        // the drag as the list's touch helper reports it: the first product moved onto the second
        val helper = (0 until menu.itemDecorationCount).map { menu.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().first()
        // The callback is private inside ItemTouchHelper, so it is read by reflection; onMove and
        // then onMoved repeat what the helper calls during a real drag from position 0 to 1.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        val from = menu.findViewHolderForAdapterPosition(0)!!
        val to = menu.findViewHolderForAdapterPosition(1)!!
        callback.onMove(menu, from, to)
        callback.onMoved(menu, from, 0, to, 1, 0, 0)
        // The adapter's own list must be reordered by the move, not only the views.
        assertEquals(second, screen.adapterMenu.list[0])
        screen.findViewById<View>(R.id.btnApply).performClick()
        assertTrue(ProgramRun.waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.cap_nhat_du_lieu_thanh_cong) })
        // orEmpty turns a missing value into an empty string, so the assert below fails with the
        // stored text as its message instead of throwing.
        val stored = ProgramRun.server.store.single("settings").str("ProductPositions").orEmpty()
        // Both safeId=position pairs must appear; positions are read from the same Product objects
        // after apply.
        assertTrue(stored, stored.contains("${first.safeId}=${first.position}") && stored.contains("${second.safeId}=${second.position}"))
        assertTrue(first.position != second.position)
    }

    @Test
    fun sizeChosenWithoutApplyIsUndoneOnLeaving() {
        val settings = SettingScreenTest.openSettings()
        SettingScreenTest.click(settings.supportFragmentManager.findFragmentById(R.id.layoutFragmentOverAll)!!, "pref_categories_direction")
        val screen = ProgramRun.follow { it is CashierSettingActivity } as CashierSettingActivity
        val before = screen.preferencesHelper.menuItemSize
        // A size of 3 picks small and any other size picks large, so the click targets the other
        // value.
        screen.findViewById<View>(if (before == 3) R.id.rdnSmall else R.id.rdnLarge).performClick()
        assertTrue(screen.preferencesHelper.menuItemSize != before)
        // The up arrow is delivered straight to onOptionsItemSelected with the home id; leaving
        // without apply must restore the size read before.
        screen.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertEquals(before, screen.preferencesHelper.menuItemSize)
    }

    @Test
    fun sizeChosenWithoutApplyIsUndoneOnTheBackKey() {
        val screen = openScreen()
        val before = screen.preferencesHelper.menuItemSize
        screen.findViewById<View>(if (before == 3) R.id.rdnSmall else R.id.rdnLarge).performClick()
        // Down and then up are sent, since back is handled when the key is released after a
        // tracked press.
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(screen.isFinishing)
        assertEquals(before, screen.preferencesHelper.menuItemSize)
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    fun toggledCategoryListStopsAskingForLayout() {
        // Logs in on the home screen at the 1280dp landscape size set by Config, and opens the
        // screen from there.
        val home = ProgramRun.launchAndLogin("hoasen", "admin", "123456") as MainActivity
        // frames run only as the clock moves, so a layout that asks for another on every pass
        // shows here instead of running forever
        ShadowChoreographer.setPaused(true)
        home.goToCashierSetting()
        val screen = ProgramRun.follow { it is CashierSettingActivity } as CashierSettingActivity
        val main = shadowOf(Looper.getMainLooper())
        // idleFor moves the paused clock, so frames and posted work run for 200 ms before each
        // toggle.
        main.idleFor(Duration.ofMillis(200))
        // Toggled twice, so the list goes through two changes before the check.
        screen.findViewById<View>(R.id.btnChangePosition).performClick()
        main.idleFor(Duration.ofMillis(200))
        screen.findViewById<View>(R.id.btnChangePosition).performClick()
        // frame after frame, the category list comes to a pass that asks for no other
        val categories = screen.findViewById<View>(R.id.recycleCategoriesView)
        // Up to 200 steps of 15 ms, about 3 s of frames; any stops at the first step that ends
        // with no pending layout, and fails only if every step still has one.
        assertTrue("the category list keeps asking for layout", (1..200).any { main.idleFor(Duration.ofMillis(15)); !categories.isLayoutRequested })
    }

    /**
     * Same route as the first two cases: settings, its overall fragment, the preference, then the
     * activity that the preference starts.
     */
    private fun openScreen(): CashierSettingActivity {
        val settings = SettingScreenTest.openSettings()
        SettingScreenTest.click(settings.supportFragmentManager.findFragmentById(R.id.layoutFragmentOverAll)!!, "pref_categories_direction")
        return ProgramRun.follow { it is CashierSettingActivity } as CashierSettingActivity
    }

    @Test
    fun sizeChangeLeavesOneDragHelper() {
        val screen = openScreen()
        val menu = screen.findViewById<RecyclerView>(R.id.recyclerMenu)
        assertTrue(ProgramRun.waitFor { (menu.adapter?.itemCount ?: 0) > 1 })
        screen.findViewById<View>(if (screen.preferencesHelper.menuItemSize == 3) R.id.rdnSmall else R.id.rdnLarge).performClick()
        ProgramRun.idle()
        // RecyclerView keeps item touch listeners in a private field; the helper's listener class
        // name starts with ItemTouchHelper's, so exactly one means a size change did not attach a
        // second helper.
        val touchListeners = RecyclerView::class.java.getDeclaredField("mOnItemTouchListeners").apply { isAccessible = true }.get(menu) as List<*>
        assertEquals(1, touchListeners.count { it!!.javaClass.name.startsWith(ItemTouchHelper::class.java.name) })
    }

    @Test
    fun sizeChangeShowsEachProductOnce() {
        val screen = openScreen()
        val menu = screen.findViewById<RecyclerView>(R.id.recyclerMenu)
        assertTrue(ProgramRun.waitFor { (menu.adapter?.itemCount ?: 0) > 1 })
        ProgramRun.idle()
        val shown = screen.adapterMenu.list.size
        val last = screen.adapterMenu.list.last()
        screen.findViewById<View>(if (screen.preferencesHelper.menuItemSize == 3) R.id.rdnSmall else R.id.rdnLarge).performClick()
        // the first page comes again
        ProgramRun.waitFor { screen.adapterMenu.list.size >= shown && screen.adapterMenu.list.last() !== last }
        assertEquals(shown, screen.adapterMenu.list.size)
        // Distinct safeIds equal to the size means no product shows twice after the reload.
        assertEquals(shown, screen.adapterMenu.list.map { (it as Product).safeId }.toSet().size)
    }

    @Test
    fun appliedSizeIsKeptOnLeaving() {
        val screen = openScreen()
        // Large is applied, then small is only chosen; leaving must keep the applied size,
        // expected here to be 3.
        screen.findViewById<View>(R.id.rdnLarge).performClick()
        screen.findViewById<View>(R.id.btnApply).performClick()
        screen.findViewById<View>(R.id.rdnSmall).performClick()
        screen.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertEquals(3, screen.preferencesHelper.menuItemSize)
    }
}
