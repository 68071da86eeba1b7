/*
 * Logs in to the "hoasen" restaurant through ProgramRun, drives MainActivity's drawer, fragments,
 * dialogs and started activities, and checks each result against the server or the preferences
 * helper. Private helpers wrap the repeated steps: logging in as a chosen user, firing a drawer
 * item and idling, reading the fragment in layoutFragment, taking the next started intent, and
 * reaching into the latest MaterialDialog. Tests that need data write it into the server's
 * collections (orders, users) before logging in, so the screens load it with their first requests.
 * Tests that swap RxJava schedulers or add an HTTP context undo that in a finally block.
 */
package vn.lordarel.cashiers.ui.main

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonArray
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.time.OffsetDateTime
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.jo
import standin.server.long
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomHistory
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashiers.ui.login.LoginActivity
import vn.lordarel.cashiers.ui.main.fragment.chart.ChartFragment
import vn.lordarel.cashiers.ui.main.fragment.dashboard.DashboardFragment
import vn.lordarel.cashiers.ui.main.fragment.management.InvoiceManagementFragment
import vn.lordarel.cashiers.ui.main.fragment.management.PartnerManagementFragment
import vn.lordarel.cashiers.ui.main.fragment.management.ProductManagementFragment
import vn.lordarel.cashiers.ui.main.fragment.management.PromotionManagementFragment
import vn.lordarel.cashiers.ui.main.fragment.management.ReportManagementFragment
import vn.lordarel.cashiers.ui.main.fragment.management.TableManagementFragment
import vn.lordarel.cashiers.ui.main.fragment.map.MapFragment
import vn.lordarel.cashiers.ui.main.fragment.order.OrderFragment
import vn.lordarel.cashiers.ui.main.fragment.setting.SettingFragment
import vn.lordarel.cashiers.ui.main.fragment.setting.SubSettingFragment
import vn.lordarel.cashiers.ui.main.fragment.version.VersionFragment
import vn.lordarel.cashiers.ui.main.fragment.web.WebFragment
import vn.lordarel.cashiers.ui.mapsetting.MapSettingActivity
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashiers.util.extension.numberFormat

/**
 * The home screen of a restaurant account, reached by logging in from the program's
 * start against the stand-in server: its drawer, dashboard, tables, charts, settings, back-office
 * menus, branch, sync, logout, version and web pages.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }
    }

    /**
     * Every caller logs in to shop "hoasen" with password 123456. A caller names another account
     * only after saving that user on the server.
     */
    private fun home(account: String = "admin"): MainActivity =
        ProgramRun.launchAndLogin("hoasen", account, "123456") as MainActivity

    private fun choose(home: MainActivity, itemId: Int) {
        // performIdentifierAction runs the same handling as a tap on the drawer item. The idle
        // afterwards lets queued main-looper work finish, so the new fragment is in place before
        // shown reads it.
        home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(itemId, 0)
        ProgramRun.idle()
    }

    /**
     * Returns null when layoutFragment holds no fragment; callers that need a screen use !!.
     */
    private fun shown(home: MainActivity): Fragment? = home.supportFragmentManager.findFragmentById(R.id.layoutFragment)

    /**
     * Robolectric's nextStartedActivity removes the intent it returns. Each call therefore sees a
     * start only once, and gets null when nothing new was started since the last call.
     */
    private fun started(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * The cast fails if no dialog was shown or the newest one is not a MaterialDialog.
     */
    private fun dialog(): MaterialDialog = ShadowDialog.getLatestDialog() as MaterialDialog

    /**
     * Looks the id up in the latest dialog's content view; the caller's type parameter is not
     * checked until the view is used.
     */
    private fun <T : View> inDialog(id: Int): T = dialog().view.findViewById(id)

    /** An order of today on the server, paid in full. */
    private fun sale(id: Int, total: Double) {
        // The single detail line is two of product 1 at half the total each, so it adds up to
        // Total: 150000 = 2 × 75000. PurchaseDate is now, so the order falls within today's range.
        ProgramRun.server.store.coll("orders").save(jo("Id" to id, "Code" to "HD$id", "Status" to 2, "BranchId" to 1,
            "PurchaseDate" to OffsetDateTime.now().toString(), "Total" to total, "TotalPayment" to total,
            "OrderDetails" to JsonArray().apply { add(jo("ProductId" to 1, "Quantity" to 2, "Price" to total / 2)) }))
    }

    @Test
    fun drawerEntriesShowTheirScreens() {
        val home = home()
        // the table list comes first, its entry checked and named in the toolbar
        assertTrue(shown(home) is OrderFragment)
        assertEquals(home.getString(R.string.phong_ban), home.supportActionBar?.title)
        // mapOf keeps insertion order and nav_order comes last, so the loop ends back on the table
        // list. Each entry must swap in its fragment class and leave its menu item checked.
        val entries = mapOf(R.id.nav_map to MapFragment::class.java, R.id.nav_dashboard to DashboardFragment::class.java,
            R.id.nav_chart to ChartFragment::class.java, R.id.nav_product to ProductManagementFragment::class.java,
            R.id.nav_partner to PartnerManagementFragment::class.java, R.id.nav_invoice to InvoiceManagementFragment::class.java,
            R.id.nav_promotion to PromotionManagementFragment::class.java, R.id.nav_table to TableManagementFragment::class.java,
            R.id.nav_report to ReportManagementFragment::class.java, R.id.nav_setting to SettingFragment::class.java,
            R.id.nav_version to VersionFragment::class.java, R.id.nav_room_history to WebFragment::class.java,
            R.id.nav_order to OrderFragment::class.java)
        entries.forEach { (itemId, screen) ->
            choose(home, itemId)
            assertEquals(screen, shown(home)?.javaClass)
            assertTrue(home.findViewById<NavigationView>(R.id.navigationView).menu.findItem(itemId).isChecked)
        }
        // the drawer's header names the shop and the branch of the session
        assertTrue(ProgramRun.waitFor { home.findViewById<TextView>(R.id.tvBranchName).text.isNotEmpty() })
        assertEquals("Nhà hàng trung tâm", home.findViewById<TextView>(R.id.tvBranchName).text.toString())
        assertEquals("Quán Hoa Sen", home.findViewById<TextView>(R.id.tvRetailerName).text.toString())
    }

    @Test
    fun dashboardShowsTheServersRevenue() {
        // The order is saved before login, so the dashboard's first load counts it.
        sale(9101, 150_000.0)
        val home = home()
        choose(home, R.id.nav_dashboard)
        val dashboard = shown(home)!!.requireView()
        assertTrue(ProgramRun.waitFor { dashboard.findViewById<TextView>(R.id.tv_NumberRevenue).text.isNotEmpty() })
        // today's revenue of the branch, as the server counts it
        val revenue = home.dataManager.getDashboard().blockingFirst().revenue
        assertEquals(revenue.formatPriceTimeDescription(), dashboard.findViewById<TextView>(R.id.tv_NumberRevenue).text.toString())
        // The check is "at least" because sales from other tests, such as 80000 from the chart
        // test, may share the day.
        assertTrue(revenue >= 150_000.0)
        // the revenue of a chosen range: today, once the last seven days' have come
        assertTrue(ProgramRun.waitFor { dashboard.findViewById<TextView>(R.id.tv_TotalRevenue).text.isNotEmpty() })
        // Picking Today and applying must rewrite the total line with tong_ffs filled with "VND"
        // and the formatted revenue, and relabel the filter button with hom_nay.
        dashboard.findViewById<Button>(R.id.btn_FilterRevenue).performClick()
        inDialog<RadioButton>(R.id.rdnToday).performClick()
        inDialog<Button>(R.id.btn_ApplyFilter).performClick()
        val expected = String.format(home.getString(R.string.tong_ffs), "VND", revenue.numberFormat())
        assertTrue(ProgramRun.waitFor { dashboard.findViewById<TextView>(R.id.tv_TotalRevenue).text.toString() == expected })
        assertEquals(home.getString(R.string.hom_nay), dashboard.findViewById<Button>(R.id.btn_FilterRevenue).text.toString())
    }

    @Test
    fun tableListShowsTheRoomsAndOpensATable() {
        val home = home()
        val tables = shown(home)!!.requireView().findViewById<RecyclerView>(R.id.recycleTableView)
        // Rows arrive after loading, so the wait is for a non-empty adapter.
        assertTrue(ProgramRun.waitFor { (tables.adapter?.itemCount ?: 0) > 0 })
        // six rooms of the branch, none in use
        assertEquals("0/6", shown(home)!!.requireView().findViewById<TextView>(R.id.tvServing).text.toString())
        // Without a measure and a layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition returns null.
        tables.measure(0, 0)
        tables.layout(0, 0, 1080, 1920)
        // Positions whose item has no tvTableName are skipped, so the first table row is used.
        val position = (0 until tables.adapter!!.itemCount).first { tables.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<View>(R.id.tvTableName) != null }
        val table = tables.findViewHolderForAdapterPosition(position)!!.itemView
        val name = table.findViewById<TextView>(R.id.tvTableName).text.toString()
        // a free table says so
        val ready = table.findViewById<TextView>(R.id.tvReady)
        assertEquals(View.VISIBLE, ready.visibility)
        assertEquals(home.getString(R.string.dang_trong), ready.text.toString())
        table.performClick()
        // Tapping the table starts RestaurantV2Activity directly, with the Room as a serializable
        // extra. Names are compared ignoring case.
        val intent = started()!!
        assertEquals("vn.lordarel.cashiers.ui.restaurantV2.RestaurantV2Activity", intent.component!!.className)
        assertTrue(name.equals((intent.getSerializableExtra(MainActivity.BUNDLE_ROOM_OBJECT) as Room).name, ignoreCase = true))
    }

    @Test
    fun tableFilterAndSwipeBetweenGroups() {
        val home = home()
        val fragment = shown(home) as OrderFragment
        val tables = fragment.requireView().findViewById<RecyclerView>(R.id.recycleTableView)
        assertTrue(ProgramRun.waitFor { (tables.adapter?.itemCount ?: 0) > 0 })
        val serving = fragment.requireView().findViewById<TextView>(R.id.tvServing)
        // only the tables in use, chosen from the filter menu: none is, so no table is listed
        val filter = fragment.requireView().findViewById<TextView>(R.id.tvFilter)
        filter.performClick()
        // The popup is read after the click that opens it. Position 1 gives "0/0" and the
        // dang_dung label; position 0 lists every table again.
        val menu = fragment.orderPopupMenu!!.menuFilter!!.menuListView
        menu.performItemClick(null, 1, 1)
        assertTrue(ProgramRun.waitFor { serving.text.toString() == "0/0" })
        assertEquals(home.getString(R.string.dang_dung), filter.text.toString())
        // all the tables again, then a swipe to the left moves to the next group of rooms
        filter.performClick()
        menu.performItemClick(null, 0, 0)
        assertTrue(ProgramRun.waitFor { serving.text.toString() == "0/6" })
        // A swipe can only change group if there are at least two. Afterwards the fragment's index
        // must be 1 and the presenter must be on a group with a nonzero id.
        assertTrue(ProgramRun.waitFor { fragment.groupAdapter.itemCount > 1 })
        swipeLeft(tables)
        assertEquals(1, fragment.mPositionCurrentGroup)
        assertTrue(ProgramRun.waitFor { fragment.presenter.currentGroupId != 0 })
    }

    private fun swipeLeft(view: View) {
        // Sends a down at x=900, moves at 600 and 300, and an up at 100, all at y=500 and 20 ms
        // apart. That is an 800 px leftward drag over 60 ms of event time.
        listOf(MotionEvent.ACTION_DOWN to 900f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_UP to 100f)
            .forEachIndexed { i, (action, x) ->
                val event = MotionEvent.obtain(0L, i * 20L, action, x, 500f, 0)
                view.dispatchTouchEvent(event)
                // Each event is recycled after dispatch, since obtain takes it from a shared pool.
                event.recycle()
            }
        // Lets work posted by the gesture run before the caller checks the group index.
        ProgramRun.idle()
    }

    @Test
    fun chartShowsTheServersReport() {
        sale(9102, 80_000.0)
        val home = home()
        choose(home, R.id.nav_chart)
        val web = shown(home)!!.requireView().findViewById<WebView>(R.id.htmlView)
        // The chart is HTML handed to loadDataWithBaseURL. It is done once that data contains the
        // new order's code HD9102.
        assertTrue(ProgramRun.waitFor { shadowOf(web).lastLoadDataWithBaseURL?.data?.contains("HD9102") == true })
    }

    @Test
    fun roomHistoryKeptOfflineReachesTheServerBeforeItIsCleared() {
        val home = home()
        // a line the self-order kiosk kept on the device while it could not send it
        home.dataManager.insertOfflineRoomHistory(RoomHistory(1, "A", 2.0, 25000.0, 50000.0, 9131, "offline")).blockingFirst()
        val clock = TestScheduler()
        // With the TestScheduler as the computation scheduler, the presenter's periodic timer
        // fires only when the test moves the clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            // the home screen's check for kept history (every 1000 s), on a clock the test moves;
            // subscribed on io(): at once here, so it starts on the clock's time 0
            RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
            home.presenter.pushOfflineRoomHistory()
            // The io hook is cleared right after subscribing, so later io work, such as the
            // upload, is not run on the test thread.
            RxJavaPlugins.setIoSchedulerHandler(null)
            // Moving exactly 1000 s reaches the first tick of the period, which sends the kept
            // line. The server must then hold ProductId 9131, and only after that must the device
            // list be empty.
            clock.advanceTimeBy(1000, TimeUnit.SECONDS)
            assertTrue(ProgramRun.waitFor { ProgramRun.server.store.coll("roomhistories").all().any { it.long("ProductId") == 9131L } })
            assertTrue(ProgramRun.waitFor { home.dataManager.getListOfflineRoomHistory().blockingFirst().isEmpty() })
        } finally {
            // Resetting in finally keeps the scheduler hooks from reaching other tests, even when
            // an assertion fails.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun settingsStoreEachChoiceAndReadItBack() {
        val home = home()
        choose(home, R.id.nav_setting)
        val settings = shown(home) as PreferenceFragmentCompat
        // Each click opens that preference's dialog; idling lets it show before inDialog looks it
        // up.
        fun click(key: String) {
            settings.findPreference<Preference>(key)!!.performClick()
            ProgramRun.idle()
        }
        // the cashier's printer on the network: a paper width is asked for first
        click("pref_print_type_cashier")
        inDialog<RadioButton>(R.id.cbx_PrintLAN).performClick()
        inDialog<EditText>(R.id.edt_PaperSize).setText("")
        inDialog<EditText>(R.id.edt_IPAddress).setText("127.0.0.1")
        // The setting is read before Apply so the check below proves a refused Apply stored
        // nothing.
        val before = home.preferencesHelper.printerSetting.cashier
        inDialog<Button>(R.id.btn_Apply).performClick()
        // An empty paper size must set the required-field error on edt_PaperSize and leave the
        // cashier printer as it was.
        assertEquals(home.getString(R.string.linh_vuc_bat_buoc), inDialog<EditText>(R.id.edt_PaperSize).error.toString())
        assertEquals(before, home.preferencesHelper.printerSetting.cashier)
        inDialog<EditText>(R.id.edt_PaperSize).setText("80")
        inDialog<Button>(R.id.btn_Apply).performClick()
        val cashier = home.preferencesHelper.printerSetting.cashier
        // With a paper size of 80, Apply stores the LAN print type as the id and the IP address as
        // the value. The preference summary then shows that address.
        assertEquals(PrintType.LAN_PRINT.value, cashier.id)
        assertEquals("127.0.0.1", cashier.value)
        assertTrue(settings.findPreference<Preference>("pref_print_type_cashier")!!.summary.toString().contains("127.0.0.1"))
        // the currency
        click("pref_currency_unit")
        inDialog<RadioButton>(R.id.rd_USD).performClick()
        inDialog<Button>(R.id.btn_Apply).performClick()
        assertEquals("$", home.preferencesHelper.currencyUnit)
        // VAT: above 100 is refused, 10 is kept
        val vat = home.preferencesHelper.sessionSetting.settings.vat
        click("pref_vat")
        inDialog<EditText>(R.id.edtValue).setText("120")
        inDialog<Button>(R.id.btnApply).performClick()
        // A delta of 0.0 requires an exact match: the refused value must not be stored at all.
        assertEquals(vat, home.preferencesHelper.sessionSetting.settings.vat, 0.0)
        click("pref_vat")
        inDialog<EditText>(R.id.edtValue).setText("10")
        inDialog<Button>(R.id.btnApply).performClick()
        assertEquals(10.0, home.preferencesHelper.sessionSetting.settings.vat, 0.0)
        // points: one point is worth 2,000
        click("pref_point_redeem")
        inDialog<EditText>(R.id.edtPointRedeem).setText("2000")
        inDialog<Button>(R.id.btnApply).performClick()
        assertEquals(2000f, home.preferencesHelper.sessionSetting.settings.pointToValue, 0f)
        // the second screen
        click("pref_use_two_screen")
        // A single click must leave useTwoScreen true.
        assertTrue(home.preferencesHelper.useTwoScreen)
        // opened again, the settings read back what was stored
        choose(home, R.id.nav_dashboard)
        choose(home, R.id.nav_setting)
        val again = shown(home) as PreferenceFragmentCompat
        assertEquals("10%", again.findPreference<Preference>("pref_vat")!!.summary.toString())
        assertEquals("$", again.findPreference<Preference>("pref_currency_unit")!!.summary.toString())
        assertTrue(again.findPreference<Preference>("pref_print_type_cashier")!!.summary.toString().contains("127.0.0.1"))
        // the QR payment settings open as their own page, and back returns to the list
        again.findPreference<Preference>("pref_setting_pay_qr_code")!!.performClick()
        ProgramRun.idle()
        assertTrue(shown(home) is SubSettingFragment)
        // Back from the QR payment page must pop only that page, leaving SettingFragment shown.
        home.onBackPressed()
        ProgramRun.idle()
        assertTrue(shown(home) is SettingFragment)
    }

    @Test
    fun managementMenusOpenTheirScreens() {
        val home = home()
        // Each triple holds a drawer entry, the button on its fragment, and the activity under
        // vn.lordarel.cashiers that the button must start.
        val screens = listOf(
            Triple(R.id.nav_product, R.id.layout_Category, "ui.groupproduct.CategoryActivity"),
            Triple(R.id.nav_partner, R.id.layoutPartner, "ui.partnerV2.PartnerV2Activity"),
            Triple(R.id.nav_invoice, R.id.layout_list_orders, "ui.invoice.InvoiceActivity"),
            Triple(R.id.nav_promotion, R.id.layout_promotion, "ui.promotion.PromotionActivity"),
            Triple(R.id.nav_table, R.id.layout_room_group, "ui.grouptable.GroupTableActivity"),
            Triple(R.id.nav_report, R.id.layout_CashBook, "ui.cashflowV2.CashFlowActivityV2"))
        screens.forEach { (entry, button, screen) ->
            choose(home, entry)
            shown(home)!!.requireView().findViewById<View>(button).performClick()
            // Because started() removes the intent it returns, each pass sees only the start its
            // own click caused.
            assertEquals("vn.lordarel.cashiers.$screen", started()?.component?.className)
        }
    }

    @Test
    fun menusKeepScreensFromAUserWithoutTheRight() {
        // a cashier who may sell but not see the products
        ProgramRun.server.store.coll("users").save(jo("Id" to 31, "UserName" to "thungan", "Password" to "123456",
            "Name" to "Thu ngân", "Email" to "thungan@hoasen.vn", "IsAdmin" to false, "IsActive" to true, "RetailerId" to 1,
            "Branches" to JsonArray().apply { add(1) },
            "PermissionMap" to JsonArray().apply {
                add(jo("Key" to "Order_Create", "Branches" to JsonArray().apply { add(1) }))
                // Only Order_Create and Order_Read for branch 1 are granted; no product key is
                // given.
                add(jo("Key" to "Order_Read", "Branches" to JsonArray().apply { add(1) }))
            }))
        val home = home("thungan")
        choose(home, R.id.nav_product)
        shown(home)!!.requireView().findViewById<View>(R.id.layout_Category).performClick()
        // With no right to products, the click starts nothing and the no-permission toast shows
        // instead.
        assertNull(started())
        assertEquals(home.getString(R.string.thong_bao_khong_co_quyen_su_dung), ShadowToast.getTextOfLatestToast())
        choose(home, R.id.nav_invoice)
        shown(home)!!.requireView().findViewById<View>(R.id.layout_list_orders).performClick()
        // The invoice list still opens for the same user, so the block applies per screen and not
        // to the whole menu.
        assertEquals("vn.lordarel.cashiers.ui.invoice.InvoiceActivity", started()?.component?.className)
    }

    @Test
    fun changeBranchSyncAndLogout() {
        val home = home()
        // change to the second branch: the server's session follows
        choose(home, R.id.nav_branch)
        assertTrue(ProgramRun.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        val chooser = dialog()
        chooser.getRecyclerView().let {
            // The branch list must be measured and laid out before view holders exist; position 1
            // is the second branch.
            it.measure(0, 0); it.layout(0, 0, 1000, 1000)
            it.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        }
        chooser.getActionButton(WhichButton.POSITIVE).performClick()
        val sessionId = home.preferencesHelper.getSessionId()
        // The change is confirmed on the server: the device's session there must now be on branch
        // 2.
        assertTrue(ProgramRun.waitFor { ProgramRun.server.sessions[sessionId]?.branchId == 2L })
        // all data synced again, then the home screen opens anew
        val again = ProgramRun.follow(20_000) { it !== home && it is MainActivity } as MainActivity
        assertEquals(2, again.preferencesHelper.currentBranchId)
        // log out, after the confirmation, back to the login screen
        choose(again, R.id.nav_logout)
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        val login = ProgramRun.follow { it is LoginActivity }
        assertTrue(login is LoginActivity)
        // Logout must delete the same server session whose branch was changed above.
        assertTrue(!ProgramRun.server.sessions.containsKey(sessionId))
    }

    @Test
    fun versionAndWebPagesOpen() {
        val home = home()
        choose(home, R.id.nav_version)
        // The version fragment must show exactly "1.4.39".
        assertEquals("1.4.39", shown(home)!!.requireView().findViewById<TextView>(R.id.versionNameView).text.toString())
        choose(home, R.id.nav_room_history)
        val web = home.findViewById<WebView>(R.id.webview)
        // The room history page URL is built from the stored hostName.
        assertEquals("https://${home.preferencesHelper.hostName}/Mobile#/MRoomHistory", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun backAsksBeforeLeaving() {
        val home = home()
        // Back on the home screen does not finish the activity at once. A confirmation dialog
        // appears, and only its positive button finishes the activity.
        home.onBackPressed()
        assertTrue(ProgramRun.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(home.isFinishing)
    }

    @Test
    fun mapRoomTheServerKeepsIsNotReportedDeleted() {
        val home = home()
        choose(home, R.id.nav_table)
        shown(home)!!.requireView().findViewById<View>(R.id.layout_map_room).performClick()
        val map = ProgramRun.follow { it is MapSettingActivity }
        val tables = map.findViewById<ViewGroup>(R.id.layoutMapTable)
        // The table views load asynchronously; the one tagged 1 is touched and deleted below.
        assertTrue(ProgramRun.waitFor { tables.findViewWithTag<View>(1) != null })
        // A single ACTION_DOWN on the table image is the touch that comes before btnDelete in this
        // flow.
        tables.findViewWithTag<View>(1).findViewById<View>(R.id.imgTable).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        ProgramRun.idle()
        // the server refuses to delete the room, as it does for a room in use
        val refusal = ProgramRun.server.httpServer!!.createContext("/api/rooms/1") { it.sendResponseHeaders(500, -1); it.close() }
        try {
            ProgramRun.click(map, "btnDelete")
            inDialog<View>(R.id.btnConfirmDelete).performClick()
            val refused = String.format(map.getString(R.string.dang_dung_khong_the_xoa), "Bàn 1")
            assertTrue(ProgramRun.waitFor { ShadowToast.getTextOfLatestToast() == refused })
        } finally {
            // The context is removed in finally, so later requests for the room get the server's
            // normal handling even if the wait fails.
            ProgramRun.server.httpServer!!.removeContext(refusal)
        }
        // The app must neither report a delete that the server refused nor remove the room from
        // the server's store.
        assertFalse(ShadowToast.showedToast(map.getString(R.string.xoa_du_lieu_thanh_cong)))
        assertTrue(ProgramRun.server.store.coll("rooms")[1L] != null)
    }
}
