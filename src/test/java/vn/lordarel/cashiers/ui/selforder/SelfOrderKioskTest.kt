/*
 * Runs the kiosk account from launch in a wide landscape configuration. openKiosk logs in and
 * waits for SelfOrderActivity's ordering page. The helpers find shown text, tap a product's
 * picture, open the staff drawer through its password dialog, and press number-pad keys by
 * touching their drawn positions. The tests cover today's menu and ordering with extras, sending
 * an order for QR payment, what is printed at start-up, the drawer's session image, the idle
 * timeout to WaitActivity on a controlled RxJava clock, and the customer display on an added
 * second screen. RxJava hooks set by a test are reset after every test.
 */
package vn.lordarel.cashiers.ui.selforder

import android.app.Activity
import android.content.Context
import android.inputmethodservice.KeyboardView
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.navigation.NavigationView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplayManager
import org.robolectric.shadows.ShadowToast
import standin.server.arr
import standin.server.long
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.screen.present.VideoMenuDisplay
import vn.lordarel.cashiers.ui.shop.ShopCounterTest
import vn.lordarel.cashiers.ui.waitImage.WaitActivity

/**
 * The self-order kiosk, from the program's start with the kiosk's account: today's
 * menu, an order with extras and the customer's number, payment, the wait screen, and the
 * customer display on a second screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class SelfOrderKioskTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }
    }

    @After
    fun clock() {
        // One test replaces the computation scheduler with a TestScheduler. Resetting the hooks
        // after every test keeps that frozen clock out of the tests that run later in the same
        // JVM.
        RxJavaPlugins.reset()
    }

    private fun openKiosk(): SelfOrderActivity {
        val screen = ProgramRun.launchAndLogin("hoasen", "tuphucvu", "123456", "selfOrderScreenView")
        // Checking the class before the cast means a login that lands on another screen fails as a
        // class mismatch, not as a cast error.
        assertEquals(SelfOrderActivity::class.java, screen.javaClass)
        val kiosk = screen as SelfOrderActivity
        // The ordering page's view is created after the activity starts, so later lookups wait for
        // it.
        assertTrue(ProgramRun.waitFor { kiosk.currentPage?.view != null })
        return kiosk
    }

    private fun findText(root: View, text: String): View? {
        // Matches the trimmed text exactly and only on views that are shown, so text on hidden
        // pager pages or popups is skipped. It returns the first match in depth-first order.
        if (root is TextView && root.text?.toString()?.trim() == text && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Returns the waitFor result, so callers decide whether to assert it.
     */
    private fun shows(activity: Activity, viewId: Int, text: String) =
        ProgramRun.waitFor { findText(activity.findViewById(viewId), text) != null }

    /** Taps the picture of a product on the product page shown. */
    private fun tapProduct(kiosk: Activity, name: String) {
        assertTrue(shows(kiosk, R.id.viewPagerSearch, name))
        var item = findText(kiosk.findViewById(R.id.viewPagerSearch), name)!!
        // The product's name is nested in its item, so the loop climbs parents until one contains
        // the item's picture, which takes the click.
        while (item.findViewById<View>(R.id.imageProduct) == null) item = item.parent as View
        item.findViewById<View>(R.id.imageProduct).performClick()
        // Lets the work posted by the tap run before the caller looks at the screen.
        ProgramRun.idle()
    }

    /** The staff's drawer behind the account's password, then one of its entries. */
    private fun drawerEntry(kiosk: SelfOrderActivity, itemId: Int) {
        // The first ImageButton child of the toolbar is taken as the drawer button. The dialog
        // that follows asks for the account's password, which is the same one used at login.
        val toolbar = kiosk.findViewById<Toolbar>(R.id.toolbarView)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getCustomView().findViewById<EditText>(R.id.edtPassword).setText("123456")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        ProgramRun.idle()
        // Runs the menu item's handler as a tap on it would, without opening the drawer.
        kiosk.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(itemId, 0)
        ProgramRun.idle()
    }

    /** Presses keys of the number pad where they are drawn. */
    private fun pressKeys(kiosk: Activity, digits: String) {
        val pad = kiosk.findViewById<KeyboardView>(R.id.keyboardNumberView)
        digits.forEach { digit ->
            val key = pad.keyboard.keys.first { it.codes[0] == digit.code }
            // The touch point is the key's centre in the pad's coordinates: padding plus the key's
            // offset plus half its size. For example, a key at x 100 with width 80 and left
            // padding 10 is pressed at x 150.
            val x = (pad.paddingLeft + key.x + key.width / 2).toFloat()
            val y = (pad.paddingTop + key.y + key.height / 2).toFloat()
            val time = SystemClock.uptimeMillis()
            // A down and an up at the same point, 50 ms apart, so the keyboard view takes it as a
            // press of that key.
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
            ProgramRun.idle()
        }
    }

    /**
     * The products waiting on the ordering page to be sent.
     */
    private fun order(kiosk: SelfOrderActivity) = kiosk.currentPage!!.getCurrentProductsSend()

    @Test
    fun kioskShowsTodaysMenuAndTakesAnOrder() {
        val kiosk = openKiosk()
        // no menu for today yet: every category and product is offered
        assertTrue(shows(kiosk, R.id.recycleCategoriesView, "Món ăn"))
        assertTrue(shows(kiosk, R.id.viewPagerSearch, "Cà phê đen"))

        // the staff makes today's menu: tea and pho
        drawerEntry(kiosk, R.id.nav_menu_today)
        // Choosing the drawer entry replaces the page with today's menu page, whose view is
        // awaited before products are tapped.
        assertTrue(ProgramRun.waitFor { kiosk.currentToday?.view != null })
        tapProduct(kiosk, "Trà đào")
        tapProduct(kiosk, "Phở bò")
        ProgramRun.click(kiosk, "doneButtonView")
        // The toast is polled because the menu is saved in the background.
        assertTrue(ProgramRun.waitFor { ShadowToast.getTextOfLatestToast() == kiosk.getString(R.string.thong_bao_da_tao_thuc_don_hom_nay) })

        // back to ordering: only today's menu is offered
        drawerEntry(kiosk, R.id.nav_self_order)
        assertTrue(ProgramRun.waitFor { kiosk.currentPage?.view != null })
        assertTrue(shows(kiosk, R.id.viewPagerSearch, "Phở bò"))
        // Cà phê đen was not put in today's menu, so it no longer appears on the product pages.
        assertNull(findText(kiosk.findViewById(R.id.viewPagerSearch), "Cà phê đen"))

        // the customer takes a tea with pearls
        tapProduct(kiosk, "Trà đào")
        // Tapping a product opens the popup where its extras are chosen.
        assertEquals(View.VISIBLE, kiosk.findViewById<View>(R.id.rootPopupMoreProduct).visibility)
        ProgramRun.click(kiosk, "btnExtraTopping")
        assertTrue(shows(kiosk, R.id.layoutExtra, "Trân châu"))
        var extra = findText(kiosk.findViewById(R.id.layoutExtra), "Trân châu")!!
        // The extra's name is nested in its row, so the loop climbs parents to the view that holds
        // the row's plus button.
        while (extra.findViewById<View>(R.id.btnAscending) == null) extra = extra.parent as View
        extra.findViewById<View>(R.id.btnAscending).performClick()
        // The condition is never true, so waitFor runs for its full 2000 ms and lets the extra's
        // change settle before the popup closes.
        ProgramRun.waitFor(2_000) { false }
        ProgramRun.click(kiosk, "tvClose")
        ProgramRun.click(kiosk, "btnAddProduct")
        assertTrue(ProgramRun.waitFor { order(kiosk).size == 1 })
        val tea = order(kiosk).single()
        assertEquals("Trà đào", tea.name)
        // The line's price is 40000 once one Trân châu is added, and the extra's name is written
        // into its description.
        assertEquals(40000.0, tea.price, 0.0)
        assertTrue(tea.description.orEmpty().contains("Trân châu"))
        assertTrue(shows(kiosk, R.id.recycleRestaurant, "Trà đào"))

        // and gives the number on the table stand
        pressKeys(kiosk, "12")
        // Pressing 1 and then 2 on the pad fills the number field with 12.
        assertEquals("12", ProgramRun.view<EditText>(kiosk, "tvNumber").text.toString())
    }

    @Test
    fun orderGoesToTheCashierAndIsPaid() {
        // The QR and merchant settings are written to the store before the kiosk logs in, so the
        // app has them when it loads its settings.
        ProgramRun.server.store.single("settings").apply {
            addProperty("QrCodeEnable", true)
            addProperty("MerchantCode", "HOASEN01")
            addProperty("MerchantName", "Quan Hoa Sen")
        }
        val kiosk = openKiosk()
        // The count is taken first, because the server serves the whole class, and orders stored
        // by earlier tests would otherwise upset the check.
        val paidBefore = ProgramRun.server.store.coll("orders").all().size

        // sending before choosing anything is refused by the screen
        ProgramRun.click(kiosk, "sendButtonView")
        assertTrue(ProgramRun.waitFor { ShadowToast.getTextOfLatestToast() == kiosk.getString(R.string.chon_san_pham_truoc) })

        tapProduct(kiosk, "Cà phê sữa")
        ProgramRun.click(kiosk, "btnAddProduct")
        assertTrue(ProgramRun.waitFor { order(kiosk).size == 1 })
        pressKeys(kiosk, "7")
        ProgramRun.click(kiosk, "sendButtonView")

        // the order reaches the shop, waiting for its QR payment, and the kiosk is ready for the next customer
        assertTrue(ProgramRun.waitFor { ProgramRun.server.store.coll("orders").all().size == paidBefore + 1 })
        val paid = ProgramRun.server.store.coll("orders").all().last()
        // The new order has Status 1, and its only line is product 2. The line's id is read from
        // ProductId, or from Id when ProductId is absent.
        assertEquals(1L, paid.long("Status"))
        assertEquals(listOf(2L), paid.arr("OrderDetails")!!.map { it.asJsonObject.long("ProductId") ?: it.asJsonObject.long("Id") })
        assertTrue(ProgramRun.waitFor { kiosk.findViewById<View>(R.id.layoutQRCode).visibility == View.VISIBLE })
        // After sending, the kiosk shows the QR code and clears the pending products.
        assertTrue(ProgramRun.waitFor { order(kiosk).isEmpty() })
    }

    @Test
    fun kioskStartsCleanlyAndShowsItsSessionImage() {
        // what the kiosk prints while it starts
        val printed = java.io.ByteArrayOutputStream()
        val stderr = System.err
        // Every byte written to stderr goes both to the buffer and to the real stream. The buffer
        // is locked because other threads may print while the kiosk starts.
        System.setErr(java.io.PrintStream(object : java.io.OutputStream() {
            override fun write(b: Int) { synchronized(printed) { printed.write(b) }; stderr.write(b) }
        }, true))
        // Restoring stderr in finally puts the real stream back even if openKiosk throws.
        val kiosk = try { openKiosk() } finally { System.setErr(stderr) }
        // The start-up must not print this message about a property that was used before it was
        // set.
        assertFalse(synchronized(printed) { printed.toString() }.contains("presenterPay has not been initialized"))
        // the drawer's session image is taken from the shipped list at the first tick (30 s)
        val image = kiosk.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0).findViewById<ImageView>(R.id.imgSession)
        val icon = image.drawable
        // The image is compared by identity with the drawable it had at first. The 45 s limit
        // leaves room past the first 30 s tick.
        assertTrue(ProgramRun.waitFor(45_000) { image.drawable != null && image.drawable !== icon })
    }

    @Test
    fun idleKioskShowsTheWaitScreenAndATouchReturns() {
        val kiosk = openKiosk()
        val clock = TestScheduler()
        // Timers on the computation scheduler now move only when the test advances the clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // a touch starts the count down again
        val time = SystemClock.uptimeMillis()
        // the count down is subscribed on io(): at once here, so it starts on the clock's time 0
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The touch restarts the countdown. The io hook is removed right after it, so only this
        // subscription runs at once.
        kiosk.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        RxJavaPlugins.setIoSchedulerHandler(null)
        // 299 s is one second short of the 300 s timeout, so no activity has been started yet. One
        // more second reaches 300 and opens the wait screen.
        clock.advanceTimeBy(299, TimeUnit.SECONDS)
        ProgramRun.idle()
        assertNull(shadowOf(kiosk.application).peekNextStartedActivity())

        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        val wait = ProgramRun.follow { it is WaitActivity }
        assertEquals(WaitActivity::class.java, wait.javaClass)
        val pager = wait.findViewById<ViewPager>(R.id.viewPagerWait)
        // The wait screen has three pages. Each 30 s step moves the pager, and after the last page
        // it goes back, giving 0, 1, 2 and then 1.
        assertEquals(3, pager.adapter!!.count)
        val shown = mutableListOf(pager.currentItem)
        repeat(3) {
            clock.advanceTimeBy(30, TimeUnit.SECONDS)
            ProgramRun.idle()
            shown += pager.currentItem
        }
        assertEquals(listOf(0, 1, 2, 1), shown)

        ProgramRun.click(wait, "btnClickAction")
        // The action button closes only the wait screen, and the kiosk below it stays open.
        assertTrue(wait.isFinishing)
        assertFalse(kiosk.isFinishing)
    }

    @Test
    fun customerDisplayShowsTheBill() {
        // A second display is added and the two-screen preference is set before the counter opens,
        // so the counter has a second screen to show the customer display on.
        ShadowDisplayManager.addDisplay("w800dp-h480dp")
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("android_boilerplate_pref_file", Context.MODE_PRIVATE)
            .edit().putBoolean("pref_use_two_screen", true).commit()
        // the wide counter shows its product pages beside the bill: a tap puts the product on the bill
        val shop = ShopCounterTest.openShop()
        ShopCounterTest.productRow(shop, "Cà phê đen").findViewById<View>(R.id.layoutPress).performClick()
        assertTrue(ProgramRun.waitFor { ShopCounterTest.quantities(shop)["Cà phê đen"] == 1.0 })

        // the bill of the counter is on the customer's screen
        assertTrue(ProgramRun.waitFor { ShadowDialog.getShownDialogs().any { it is VideoMenuDisplay } })
        val display = ShadowDialog.getShownDialogs().filterIsInstance<VideoMenuDisplay>().single()
        // The customer display must be on a display other than the counter's own.
        assertTrue(display.display.displayId != shop.windowManager.defaultDisplay.displayId)
        val bill = display.findViewById<android.webkit.WebView>(R.id.lly_right)
        // The bill is HTML loaded with loadDataWithBaseURL, so its data is polled until it names
        // the product.
        assertTrue(ProgramRun.waitFor { shadowOf(bill).lastLoadDataWithBaseURL?.data.orEmpty().contains("Cà phê đen") })
        // the shop's YouTube video is not resolved (the extractor fails): the slide show's image shows
        assertEquals(View.VISIBLE, display.findViewById<View>(R.id.mImageMenuDisplay).visibility)
        assertEquals(View.GONE, display.findViewById<View>(R.id.mPlayerView).visibility)
    }

    @Test
    fun customerDisplayPlaysTheResolvedVideo() {
        ShadowDisplayManager.addDisplay("w800dp-h480dp")
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("android_boilerplate_pref_file", Context.MODE_PRIVATE)
            .edit().putBoolean("pref_use_two_screen", true).commit()
        val shop = ShopCounterTest.openShop()
        // the stream the service resolved for the second monitor's video
        shop.preferencesHelper.putSessionSetting(shop.preferencesHelper.sessionSetting.also {
            it.settings.isPresentVideo = true
            it.settings.linkPresent = "http://127.0.0.1:${ProgramRun.server.port}/video.mp4"
        })
        ShopCounterTest.productRow(shop, "Cà phê đen").findViewById<View>(R.id.layoutPress).performClick()
        assertTrue(ProgramRun.waitFor { ShadowDialog.getShownDialogs().any { it is VideoMenuDisplay } })
        val display = ShadowDialog.getShownDialogs().filterIsInstance<VideoMenuDisplay>().single()
        // With a video link set, the player is shown and the slide-show image is hidden.
        assertEquals(View.VISIBLE, display.findViewById<View>(R.id.mPlayerView).visibility)
        assertEquals(View.GONE, display.findViewById<View>(R.id.mImageMenuDisplay).visibility)
    }
}
