/*
 * Screen for one bill at the counter: it resolves a Room, builds a PageShopFragment from that
 * room's server event, and sets up the toolbar, drawer and event bus around it. The injected
 * ShopPresenter and SearchPresenter do the loading; createLayout attaches both before the layout
 * is set, and onDestroy leaves the bus before detaching them. Bus events and dialog results reach
 * the bill through currentPage, and each handler returns early while no page exists. On wide
 * layouts a pager of SearchPageFragment pages lists products, and a debounced reload keeps their
 * quantities in step with the bill. Line dialogs edit a copy of a product and pass results back
 * through the caller's callback.
 */
package vn.lordarel.cashiers.ui.shop

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.MenuItem
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.MultiAutoCompleteTextView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.android.material.navigation.NavigationView
import com.google.zxing.integration.android.IntentIntegrator
import java.io.Serializable
import java.util.Date
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Channel
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.Shop
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.data.model.UserVendorSession
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager
import vn.lordarel.cashiers.ui.handler.ChoosePos365ServedV2
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapterV2
import vn.lordarel.cashiers.ui.notebookV2.NoteBookV2Activity
import vn.lordarel.cashiers.ui.orderwaite.OrderWaiteActivity
import vn.lordarel.cashiers.ui.partner.PartnerActivity
import vn.lordarel.cashiers.ui.pay.PayActivity
import vn.lordarel.cashiers.ui.pricebookV2.adapter.PriceBookAdapter
import vn.lordarel.cashiers.ui.search.SearchActivity
import vn.lordarel.cashiers.ui.search.SearchContract
import vn.lordarel.cashiers.ui.search.SearchPresenter
import vn.lordarel.cashiers.ui.search.adapter.SearchPagerAdapter
import vn.lordarel.cashiers.ui.search.fragment.SearchPageFragment
import vn.lordarel.cashiers.ui.shop.fragment.PageShopFragment
import vn.lordarel.cashiers.ui.transformtable.TransformActivity
import vn.lordarel.cashiers.ui.extra.ExtraActivity
import vn.lordarel.cashiers.util.extension.DateTimeUtils
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertTimeZoneToHourString
import vn.lordarel.cashiers.util.extension.convertToStringWhenChooseProductIsTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.formatQuantity

/**
 * The shop counter: the open bill (a PageShopFragment) with its products, customer, price book and
 * totals; on a wide screen the categories and product pages beside it. The drawer of the home
 * screen stays, since the shop's home screen is this one.
 */
class ShopActivity : MainActivity(), ShopContract.View, SearchContract.View, ChoosePos365ServedV2 {

    /**
     * Holds the room being shown: createVariableStart and displayShopPage write roomObject, and
     * the title, provideTimeId and barcode lookup read it.
     */
    @Inject
    lateinit var presenterShop: ShopPresenter

    @Inject
    lateinit var priceListAdapter: PriceBookAdapter

    /**
     * The JvmName on the getter avoids a clash with the explicit getSearchPresenter below, which
     * would otherwise have the same JVM signature.
     */
    @Inject
    @get:JvmName("searchPresenterField")
    lateinit var searchPresenter: SearchPresenter

    /**
     * showCategories gives it the same category list as the pager, and updateUICategoriesWhenSwipe
     * replays its onItemClick through the debounce.
     */
    @Inject
    lateinit var categoriesAdapter: GroupAdapterV2

    /**
     * Null until assigned. While null, getListCurrentPageSearch returns at once and
     * updateCurrentStateInListSearchProduct skips the page reload; getCurrentPageSearch requires
     * it to be set.
     */
    var mSearchPageAdapter: SearchPagerAdapter? = null

    /** The bill shown; null until its page is made. */
    override var currentPage: PageShopFragment? = null

    /**
     * displayMenuTime toggles this item; the safe call makes that a no-op before the item is
     * assigned.
     */
    var mItemTimeView: MenuItem? = null

    /** Category page of the product pager. */
    var currentCategoryPosition = 0

    /**
     * Label for the bill's total quantity, set through setTextCount. Until then the total is
     * computed but shown nowhere.
     */
    private var mTextCount: TextView? = null

    /**
     * Stored for the search contract through setNoneQuantity and isNoneQuantity; nothing else here
     * reads it.
     */
    private var mNoneQuantity = false

    /** The line edited in the expanded dialog, for the answers of the date and time pickers. */
    private var mCacheDataExpanded: Product? = null

    /**
     * Date and time buttons of the open expanded dialog. showExpandedDialog rebinds them for each
     * dialog, and updateDateInDateOut writes the formatted check-in and check-out into them.
     */
    private var btnDateStartView: Button? = null
    private var btnTimeStartView: Button? = null
    private var btnDateEndView: Button? = null
    private var btnTimeEndView: Button? = null

    /**
     * Explicit accessor taking the JVM name the annotated property getter gave up.
     */
    fun getSearchPresenter(): SearchPresenter = searchPresenter

    override fun createLayout() {
        // Injection must come first: the presenters are lateinit, and reading them before inject
        // throws UninitializedPropertyAccessException.
        activityComponent.inject(this)
        presenter.attachView(this)
        presenterShop.attachView(this)
        // Gives the shop presenter a direct handle on this activity, beyond the view contract it
        // was attached with.
        presenterShop.currentActivity = this
        searchPresenter.attachView(this)
        setContentView(R.layout.activity_shop)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // A Room passed in the intent wins; with none, Shop.createRoomDefault supplies one.
        val room = intent.getSerializableExtra(BUNDLE_ROOM_OBJECT) as Room? ?: Shop.createRoomDefault(this)
        presenterShop.roomObject = room
        // A fresh start builds the page. On a restore, the fragment manager has already re-created
        // the fragment, so it is looked up instead of adding a second one.
        if (savedInstanceState == null) {
            displayShopPage(room)
        } else {
            // The tag matches the one displayShopPage uses in its replace; if nothing is found,
            // currentPage stays null and the bus handlers return early.
            currentPage = findingFragment(PageShopFragment::class.java.canonicalName!!) as PageShopFragment?
        }
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        // The toggle must exist before it is added as a drawer listener; the !! relies on the
        // value just assigned.
        mDrawerToggle = setupDrawerToggle()
        findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(mDrawerToggle!!)
        setupDrawerContent(findViewById(R.id.navigationView))
        setupHeaderView()
        setTitleActionBar(presenterShop.roomObject.name)
        // Starts with the bill layout visible and the guideline split chosen for the screen width.
        goShopOverAllFragment()
    }

    override fun createVariableNormal() {
        // The isRegistered check avoids a second register call, which EventBus rejects for a
        // subscriber that is already registered.
        if (!bus.isRegistered(this)) bus.register(this)
        super.createVariableNormal()
    }

    override fun onDestroy() {
        // Leaving the bus before the presenters detach means no bus handler can run against
        // detached presenters.
        if (bus.isRegistered(this)) bus.unregister(this)
        presenterShop.detachView()
        searchPresenter.detachView()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult returns null for request codes that are not the scanner's, and those
        // go to the superclass. A result with null contents is a cancelled scan.
        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (scanResult == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        if (scanResult.contents == null) {
            showToast(R.string.huy_quet)
        } else {
            searchBarcode(scanResult.contents)
        }
    }

    // ------------------------------------------------------------------ bills

    /**
     * Shows the bill of a room in a new page; the page loads what is stored for it.
     */
    private fun displayShopPage(room: Room) {
        // Set again here because bus events call this without going through createVariableStart.
        presenterShop.roomObject = room
        // The page's starting server event for this room id and name; the fragment reads it back
        // from its arguments.
        val serverEvents = Shop.createServerEvent(dataManager, room.id, room.name)
        val bundle = Bundle()
        bundle.putSerializable(PageShopFragment.BUNDLE_SERVER_EVENT_VALUES, serverEvents)
        val page = PageShopFragment()
        page.arguments = bundle
        // commitNowAllowingStateLoss applies the replace synchronously, so currentPage and the
        // fragment manager agree at once, and it does not throw after state has been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.layoutFragmentShop, page, PageShopFragment::class.java.canonicalName)
            .commitNowAllowingStateLoss()
        currentPage = page
        setTitleActionBar(room.name)
        // Makes the options menu rebuild for the new page.
        invalidateOptionsMenu()
    }

    /**
     * A bill chosen among the bills waiting, or a new bill, becomes the one shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChooseShopAction(event: BusEvent.ChooseShopAction) {
        // An event with no room changes nothing.
        event.room?.let { displayShopPage(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendDataAfterSearchComplete(event: BusEvent.SendDataAfterSearchComplete) {
        val page = currentPage ?: return
        // Results apply only when the event's position matches the page's; results for another
        // position are dropped.
        if (event.pos == page.getPosition()) page.handlerSearchComplete(event.products)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPartnerChooseCompleted(event: BusEvent.PartnerChooseCompleted) {
        // A null partner is ignored, as is an event that arrives before a page exists.
        event.partner?.let { currentPage?.setNewPartner(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTableProductUpdateNoteBook(event: BusEvent.TableProductUpdateNoteBook) {
        val page = currentPage ?: return
        // Each product takes the same path as a scanned code, added or merged into the bill one by
        // one.
        event.products.forEach { page.addOrUpdateMenuConfirmed(it) }
    }

    /**
     * A paid bill comes back emptied: the page of that bill shows it so.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayFinish(event: BusEvent.PayFinish) {
        val page = currentPage ?: return
        // Only a payment for the shown room resets the page; the pending-order count is refreshed
        // only in that case.
        if (event.serverEvents.roomId == page.getServerEvent().roomId) {
            page.setServerEvent(event.serverEvents)
            presenterShop.countPendingOrder()
        }
    }

    override fun goOrderWaiteActivity(roomId: Int) {
        val intent = Intent(this, OrderWaiteActivity::class.java)
        intent.putExtra(OrderWaiteActivity.BUNDLE_CURRENT_ROOM_ID, roomId)
        goToActivity(this, intent)
    }

    override fun goShopOverAllFragment() {
        findViewById<View>(R.id.layoutShop).visibility = View.VISIBLE
        findViewById<View>(R.id.layoutFragment).visibility = View.GONE
        // The title follows the bill's own JSON content; with no page, the previous title stays.
        currentPage?.let { setTitleActionBar(it.getCurrentJsonContent().roomName) }
        // The first lambda opens the cashier split and the second closes it; handlerMultiUIwh960
        // picks which one runs.
        handlerMultiUIwh960({ updateUIPercentGuideLine(true) }, { updateUIPercentGuideLine(false) })
    }

    /**
     * On a wide screen the product pages take the left part; otherwise the bill takes it all.
     */
    override fun updateUIPercentGuideLine(isCashier: Boolean) {
        // Both views are looked up as nullable, so a layout without them is skipped. With
        // isCashier the guideline sits at 0.6 of the width, otherwise at 0.
        findViewById<Guideline?>(R.id.guidelineShop)?.setGuidelinePercent(if (isCashier) GUIDE_LINE_CASHIER else 0f)
        findViewById<View?>(R.id.layoutSearchShop)?.visibility = if (isCashier) View.VISIBLE else View.GONE
    }

    override fun displayNavigation() {
        findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
    }

    override fun setupDrawerContent(navigationView: NavigationView) {
        navigationView.setNavigationItemSelectedListener { menuItem ->
            if (menuItem.itemId == R.id.nav_order) {
                findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
                goShopOverAllFragment()
            } else {
                findViewById<View>(R.id.layoutShop).visibility = View.GONE
                findViewById<View>(R.id.layoutFragment).visibility = View.VISIBLE
                selectDrawerItem(menuItem)
            }
            // Returning true tells NavigationView to show the item as selected.
            true
        }
    }

    override fun setupDrawerToggle(): ActionBarDrawerToggle = super.setupDrawerToggle()

    override fun setupHeaderView() {
        super.setupHeaderView()
    }

    override fun reloadSyncData() {
        // The sync gets the service from getService(), with ShopReloadSyncAction, bound to this
        // activity, as its callback.
        presenterShop.syncData(getService(), ShopReloadSyncAction(this))
    }

    // ------------------------------------------------------------------ other screens

    override fun goToSearchActivity(jsonContent: JsonContent, session: List<Product>, typeClick: Int) {
        val bundle = Bundle()
        bundle.putSerializable(SearchActivity.BUNDLE_JSON_CONTENT_VALUES, jsonContent)
        // The session list travels only as its toString text, so the product objects themselves
        // are not put into the bundle.
        bundle.putString(SearchActivity.BUNDLE_CHOOSE_SESSION_VALUES, session.toString())
        bundle.putInt(SearchActivity.BUNDLE_TEXT_SEARCH_CLICK_VALUES, typeClick)
        val intent = Intent(this, SearchActivity::class.java)
        intent.putExtras(bundle)
        goToActivity(this, intent)
    }

    override fun goPartnerActivity(jsonContent: JsonContent) {
        val intent = Intent(this, PartnerActivity::class.java)
        // The cast selects the Serializable overload of putExtra.
        intent.putExtra("bundle_json_content", jsonContent as Serializable)
        intent.putExtra("bundle_ui_call_type", 188)
        goToActivity(this, intent)
    }

    override fun goPayActivity(jsonContent: JsonContent) {
        val intent = Intent(this, PayActivity::class.java)
        // Uses safeRoomId rather than the raw room id.
        intent.putExtra(PayActivity.BUNDLE_ROOM_ID_VALUES, jsonContent.safeRoomId)
        intent.putExtra(PayActivity.BUNDLE_ROOM_NAME_VALUES, jsonContent.roomName)
        intent.putExtra(PayActivity.BUNDLE_POSITION_VALUES, jsonContent.pos)
        goToActivity(this, intent)
    }

    override fun goNoteBookActivity(roomId: Int, roomName: String, position: String) {
        val intent = Intent(this, NoteBookV2Activity::class.java)
        intent.putExtra(NoteBookV2Activity.BUNDLE_TABLE_ID, roomId)
        intent.putExtra(NoteBookV2Activity.BUNDLE_TABLE_NAME, roomName)
        intent.putExtra(NoteBookV2Activity.BUNDLE_TABLE_TYPE, position)
        goToActivity(this, intent)
    }

    override fun goTransformActivity(roomId: Int, position: String) {
        val intent = Intent(this, TransformActivity::class.java)
        intent.putExtra(TransformActivity.BUNDLE_TABLE_ID, roomId)
        intent.putExtra(TransformActivity.BUNDLE_TABLE_TYPE, position)
        goToActivity(this, intent)
    }

    override fun goExtraActivity(product: Product, jsonContent: JsonContent) {
        val intent = Intent(this, ExtraActivity::class.java)
        intent.putExtra(ExtraActivity.BUNDLE_SERVE_ENTITIES, product as Serializable)
        intent.putExtra(ExtraActivity.BUNDLE_JSON_CONTENT, jsonContent as Serializable)
        goToActivity(this, intent)
    }

    /**
     * The price book of the bill is chosen in a dialog over the bill.
     */
    /**
     * One choice among items with the current one checked; the choice applies on the positive
     * button.
     */
    private fun showChooseOne(title: Int, items: List<String>, current: Int, action: (Int) -> Unit) {
        val dialog = MaterialDialog(this).title(title)
            .listItemsSingleChoice(items = items, initialSelection = current) { _, index, _ -> action(index) }
            .positiveButton(R.string.dong_y)
            .negativeButton(R.string.huy)
        // Makes this the tracked materialDialog, the one dismissDialog and other dialogs work
        // against.
        setMaterialDialog(dialog)
        dialog.show()
    }

    override fun goPriceBookActivity(treeViewId: Int, position: String) {
        // Opens no screen: it loads the price-book tree with an empty filter and shows the picker.
        // treeViewId marks the current choice, and with no page nothing happens.
        currentPage?.let { page ->
            page.presenter.loadTreeView("") { list ->
                showChoosePriceBook(list, treeViewId) { if (it != null) page.setPriceBookId(it) }
            }
        }
    }

    /**
     * The price books in force, the listed price first; the one chosen goes to the action.
     */
    fun showChoosePriceBook(listTreeView: List<TreeView>, currentId: Int, action: (TreeView?) -> Unit) {
        // the stored list starts with the listed price (the sync puts it first)
        val listed = listTreeView
        // indexOfFirst gives -1 when currentId is absent, and coerceAtLeast(0) then preselects the
        // first entry. Example: ids [0, 5, 9] with currentId 7 preselect index 0.
        val index = listed.indexOfFirst { it.id == currentId }.coerceAtLeast(0)
        // The returned index is looked up in the same list the texts came from, so the TreeView
        // passed on matches the text chosen.
        showChooseOne(R.string.chon_bang_gia, listed.map { it.text }, index) { action(listed[it]) }
    }

    /**
     * A scanned or typed code: the product (with the weight of a scale code) goes onto the bill.
     */
    override fun searchBarcode(barcode: String) {
        val page = currentPage ?: return
        // The presenter resolves the code and may return a quantity. A non-null one (for example
        // 0.35 from a scale code) replaces the product's quantity; otherwise
        // setQuantityWhenChooseProduct sets the default.
        presenterShop.checkWeightAndSearchProductFollow(barcode) { product, quantity ->
            if (quantity != null) product.quantity = quantity else product.setQuantityWhenChooseProduct()
            page.addOrUpdateMenuConfirmed(product)
        }
    }

    override fun printProvisional(jsonContent: JsonContent, typeHeader: String?) {
        // Without a typeHeader the header is R.string.hoa_don_tam_tinh; the HTML from getHtmlPrint
        // goes to the print service.
        printService.startActionPrintProvisional(this, getHtmlPrint(jsonContent, typeHeader ?: getString(R.string.hoa_don_tam_tinh)))
    }

    fun setTextCount(textView: TextView) {
        mTextCount = textView
    }

    // ------------------------------------------------------------------ time products

    override fun provideTimeId(): Int = presenterShop.roomObject.productId ?: 0

    override fun displayMenuTime(isShow: Boolean) {
        mItemTimeView?.isVisible = isShow
    }

    override fun handlerActionChooseMenuTimer() {
        val page = currentPage ?: return
        // Needs a page; without one the time action is skipped.
        presenterShop.actionTimeProduct(page, searchPresenter)
    }

    override fun updateDateInDateOut(dateIn: String?, dateOut: String?) {
        // Each end is written only when it has text, so an empty check-out leaves its buttons as
        // they were.
        if (!dateIn.isNullOrEmpty()) {
            btnDateStartView?.text = convertTimeZoneToDateString(dateIn)
            btnTimeStartView?.text = convertTimeZoneToHourString(dateIn)
        }
        if (!dateOut.isNullOrEmpty()) {
            btnDateEndView?.text = convertTimeZoneToDateString(dateOut)
            btnTimeEndView?.text = convertTimeZoneToHourString(dateOut)
        }
    }

    override fun updateQuantityTimer(product: Product, dateIn: Date, dateOut: Date) {
        // An end that is not after the start changes nothing, equal times included.
        if (!dateOut.after(dateIn)) return
        val quantity = product.getTimeQuantity(DateTimeUtils.getDifferenceDateMinutes(dateIn, dateOut))
        // A zero or negative quantity keeps the old one, but the description below is still
        // rewritten.
        if (quantity > 0) product.quantity = quantity
        product.description = convertToStringWhenChooseProductIsTime(dateIn, dateOut, DateTimeUtils.getDifferenceDate(dateIn, dateOut, resources))
    }

    override fun showChooseTimeError(isInOrOut: Boolean) {
        showToast(R.string.gio_vao_gio_ra_khong_hop_le, true, 1)
    }

    /**
     * The time picker of the expanded dialog answers here: the edited end of the line's time.
     */
    override fun setTimeSetResultListener(view: com.wdullaer.materialdatetimepicker.time.TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        val cacheData = mCacheDataExpanded
        // With no line being edited, or a line missing check-in or check-out, the superclass
        // handles the pick.
        if (cacheData == null || cacheData.checkin.isEmpty() || cacheData.checkout.isEmpty()) {
            super.setTimeSetResultListener(view, hourOfDay, minute, second)
            return
        }
        val timeCheckin = convertTimeZoneToDateTime(cacheData.checkin)
        val timeCheckout = convertTimeZoneToDateTime(cacheData.checkout)
        // isUpdateTimeCheckInOrCheckOut picks the end to edit: true edits check-out, false edits
        // check-in, and the other Date keeps its value.
        val edited = if (cacheData.isUpdateTimeCheckInOrCheckOut) timeCheckout else timeCheckin
        // The setters change the object edited refers to, so timeCheckin or timeCheckout itself
        // now holds the new local hour and minute.
        edited.hours = hourOfDay
        edited.minutes = minute
        edited.seconds = 0
        // Only an end after the start is written back. Example: check-in 10:00 with a check-out
        // picked as 09:30 shows the error and keeps the stored strings.
        if (timeCheckout.after(timeCheckin)) {
            cacheData.checkin = convertToTimeZone(timeCheckin)
            cacheData.checkout = convertToTimeZone(timeCheckout)
        } else {
            showChooseTimeError(cacheData.isUpdateTimeCheckInOrCheckOut)
        }
        // This still runs with the edited Dates, but updateQuantityTimer returns at once when the
        // end is not after the start; the buttons are then redrawn from the stored strings.
        updateQuantityTimer(cacheData, timeCheckin, timeCheckout)
        updateDateInDateOut(cacheData.checkin, cacheData.checkout)
    }

    // ------------------------------------------------------------------ dialogs on a line

    /**
     * The line in full: name, quantity, price and discount, unit, note, sellers, and for a time
     * product its check-in and check-out; saved with the apply button.
     */
    override fun showExpandedDialog(position: Int, product: Product, doSomething: (product: Product) -> Unit) {
        // Closes any tracked dialog first, so only one line dialog is open.
        dismissDialog()
        val cacheData = product.copy()
        // The time-picker callback reaches this copy through mCacheDataExpanded.
        mCacheDataExpanded = cacheData
        // Adapts doSomething for listeners that take Any?; the cast throws if anything other than
        // a Product is passed.
        val doAny: (Any?) -> Unit = { doSomething(it as Product) }
        val dialog = MaterialDialog(this).customView(R.layout.dialog_shop_product_detail, noVerticalPadding = true)
        val view = dialog.getCustomView()
        val name = view.findViewById<EditText>(R.id.edtName)
        val description = view.findViewById<MultiAutoCompleteTextView>(R.id.edtDescription)
        val price = view.findViewById<EditText>(R.id.edtPrice)
        val discount = view.findViewById<EditText>(R.id.edtDiscount)
        // Overwritten for each dialog, so these fields point at the most recent one.
        btnDateStartView = view.findViewById(R.id.btnDateStartView)
        btnTimeStartView = view.findViewById(R.id.btnTimeStartView)
        btnDateEndView = view.findViewById(R.id.btnDateEndView)
        btnTimeEndView = view.findViewById(R.id.btnTimeEndView)
        view.findViewById<TextView>(R.id.tvTitle).text = product.name
        name.setText(product.name)
        ShopActivityExpandedProductBinder(name, view.findViewById<ImageButton>(R.id.btnRefreshName)).invoke(product)
        description.setText(product.description)
        setupActionQuantityView(false, false, cacheData, view.findViewById(R.id.btnDescending), view.findViewById(R.id.etCount),
            view.findViewById(R.id.btnAscending), ShopActivityExpandedEmptyAction, ShopActivityExpandedEmptyAction, { _, _ -> })
        setupPrice(cacheData, price)
        setupDiscount(cacheData, view.findViewById(R.id.radioVnd), view.findViewById(R.id.radioPercent), discount, price)
        // The unit setup gets the bill's price book id, or null when there is no page.
        setUnit(cacheData, dataManager, currentPage?.getCurrentJsonContent()?.priceBookId, view.findViewById(R.id.layoutUnit),
            view.findViewById(R.id.radioUnit), view.findViewById(R.id.radioLargeUnit), price, discount)
        setupQuickNote(this, cacheData, description)
        setupDisplayExpandedDialog(cacheData, dataManager, price, view.findViewById(R.id.layoutDiscount),
            view.findViewById(R.id.layoutQuantity), view.findViewById(R.id.layoutDescription), view.findViewById(R.id.layoutTime),
            btnTimeStartView, btnDateStartView, btnTimeEndView, btnDateEndView)
        // Check-in listeners get the Any? adapter, while the check-out listeners below take
        // doSomething directly.
        btnDateStartView?.setOnClickListener(ExpandedDialogDateListener(cacheData, this, product, doAny))
        btnTimeStartView?.setOnClickListener(ExpandedDialogTimeListener(cacheData, this, product, doAny))
        btnDateEndView?.setOnClickListener(ShopActivityCheckoutDateClickListener(cacheData, this, product, doSomething))
        btnTimeEndView?.setOnClickListener(ShopActivityCheckoutTimeClickListener(cacheData, this, product, doSomething))
        view.findViewById<View>(R.id.btnQuickNote).setOnClickListener(ExpandedDialogNoteListener(cacheData, description, this, cacheData, doAny))
        view.findViewById<View>(R.id.btnBonusAssistant).setOnClickListener(ShopActivityBonusAssistantClickListener(cacheData, this, product, doSomething))
        // Apply gets the copy together with the name and description fields, so their edited text
        // travels with it.
        view.findViewById<Button>(R.id.btnApply).setOnClickListener(ShopActivitySaveNameClickListener(cacheData, description, name, this, product, doSomething))
        view.findViewById<View>(R.id.btnClose).setOnClickListener { dismissDialog() }
        // Clearing the copy on dismiss sends later time picks to the superclass handler.
        dialog.setOnDismissListener { mCacheDataExpanded = null }
        setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * The seller and up to three assistants of a line, picked by name among the shop's users;
     * the saved ids earn them the bonus of the sale.
     */
    override fun showBonusAssitantDialog(product: Product, doSomething: (Product) -> Unit) {
        val users: List<UserVendorSession> = preferencesHelper.sessionSetting.users
        val dialog = MaterialDialog(this).customView(R.layout.dialog_bonus_assistant, noVerticalPadding = true)
        val view = dialog.getCustomView()
        // Users without a name show as empty entries, so positions in the adapter match positions
        // in users.
        val names = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, users.map { it.name ?: "" })
        // Each view sits in a Ref.ObjectRef holder, and the apply and close listeners receive
        // those same holders.
        val tvTitleBonusSeller = Ref.ObjectRef<TextView?>().apply { element = view.findViewById(R.id.tvTitleBonusSeller) }
        val edtSellerName = Ref.ObjectRef<AutoCompleteTextView?>().apply { element = view.findViewById(R.id.edtSellerName) }
        val tvTitleBonusAssistant1 = Ref.ObjectRef<TextView?>().apply { element = view.findViewById(R.id.tvTitleBonusAssistant1) }
        val edtAssistantName1 = Ref.ObjectRef<AutoCompleteTextView?>().apply { element = view.findViewById(R.id.edtAssistantName1) }
        val tvTitleBonusAssistant2 = Ref.ObjectRef<TextView?>().apply { element = view.findViewById(R.id.tvTitleBonusAssistant2) }
        val edtAssistantName2 = Ref.ObjectRef<AutoCompleteTextView?>().apply { element = view.findViewById(R.id.edtAssistantName2) }
        val tvTitleBonusAssistant3 = Ref.ObjectRef<TextView?>().apply { element = view.findViewById(R.id.tvTitleBonusAssistant3) }
        val edtAssistantName3 = Ref.ObjectRef<AutoCompleteTextView?>().apply { element = view.findViewById(R.id.edtAssistantName3) }
        // Each field pairs with one stored id: the seller with soldById, then the three assistant
        // ids in order.
        listOf(edtSellerName to product.soldById, edtAssistantName1 to product.assistantById,
            edtAssistantName2 to product.assistantById2, edtAssistantName3 to product.assistantById3).forEach { (field, userId) ->
            field.element?.setAdapter(names)
            // A null id, or one that matches no user, leaves the field empty; the userId != null
            // check stops a null id from matching a user whose id is null.
            field.element?.setText(users.firstOrNull { it.id == userId && userId != null }?.name ?: "")
        }
        view.findViewById<Button>(R.id.btnApply).setOnClickListener(BonusAssistantSaveListener(product, this, tvTitleBonusSeller, edtSellerName,
            tvTitleBonusAssistant1, edtAssistantName1, tvTitleBonusAssistant2, edtAssistantName2, tvTitleBonusAssistant3, edtAssistantName3,
            users, doSomething))
        view.findViewById<View>(R.id.btnClose).setOnClickListener(BonusAssistantDismissListener(this, tvTitleBonusSeller, edtSellerName,
            tvTitleBonusAssistant1, edtAssistantName1, tvTitleBonusAssistant2, edtAssistantName2, tvTitleBonusAssistant3, edtAssistantName3,
            users, doSomething))
        // The dialog under this one (the line's dialog) is the one to close again afterwards.
        val previous = materialDialog
        dialog.setOnDismissListener { previous?.let { setMaterialDialog(it) } }
        // Must come after previous is read, because it replaces the tracked dialog.
        setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * Cancels part of a line with a reason; apply is open only with a reason and a count in
     * range.
     */
    override fun showCancelOrderDialog(isDelete: Boolean, valueRemainingDefault: Double, product: Product, doSomething: (Product) -> Unit) {
        dismissDialog()
        // Holders shared by the text watcher, the range listener and the confirm action, so a
        // value set by one is seen by the others; both doubles start at 0.0.
        val mSecondsValue = Ref.DoubleRef()
        val mFirstValue = Ref.DoubleRef()
        val mMessage = Ref.ObjectRef<String>().apply { element = "" }
        val descriptionReplyView = Ref.ObjectRef<Any?>()
        val dialog = MaterialDialog(this).customView(R.layout.dialog_shop_cancel_order, noVerticalPadding = true)
        val view = dialog.getCustomView()
        val btnApply = view.findViewById<Button>(R.id.btnApply)
        val reason = view.findViewById<EditText>(R.id.edtReason)
        // The reason field goes into the shared holder that all three helpers receive.
        descriptionReplyView.element = reason
        view.findViewById<TextView>(R.id.tvTitle).text = product.name
        // Starts disabled; only the two listeners that receive btnApply can change that.
        btnApply.isEnabled = false
        @Suppress("UNCHECKED_CAST")
        val refMessage = mMessage as Ref.ObjectRef<String?>
        reason.addTextChangedListener(CancelOrderTextWatcher(btnApply, this, mSecondsValue, mFirstValue, refMessage,
            { doSomething(it as Product) }, descriptionReplyView, isDelete, valueRemainingDefault))
        setupActionQuantityRemaining(isDelete, valueRemainingDefault, product, view.findViewById(R.id.btnDescending),
            view.findViewById(R.id.etCancelCount), view.findViewById(R.id.btnAscending), view.findViewById(R.id.tvQtyRemaining),
            CancelOrderRangeListener(btnApply, this, mSecondsValue, mFirstValue, refMessage, { doSomething(it as Product) },
                descriptionReplyView, isDelete, valueRemainingDefault))
        val action = CancelOrderConfirmAction(product, this, mSecondsValue, mFirstValue, mMessage, doSomething,
            descriptionReplyView, isDelete, valueRemainingDefault)
        // The apply listener holds both the confirm action and the dialog.
        btnApply.setOnClickListener(CancelOrderApplyListener(action, dialog))
        view.findViewById<View>(R.id.btnClose).setOnClickListener(CancelOrderDismissListener(dialog))
        setMaterialDialog(dialog)
        dialog.show()
    }

    override fun showDeleteConfirmDialog(product: Product, doSomething: () -> Unit) {
        showDialogBasic(R.string.nhac_nho, R.string.thong_bao_xoa_hang_hoa_da_xu_ly, true, R.string.co, DeleteConfirmAction(doSomething), R.string.khong)
    }

    override fun showQuickNote(product: Product, doSomething: (Product) -> Unit) {
        showDialogInput(InputType.TYPE_CLASS_TEXT, getString(R.string.nhap_ghi_chu), "", getString(R.string.nhap_ghi_chu),
            product.description, getString(R.string.dong_y)) {
            // The entered text replaces the description on the product itself, not a copy, before
            // doSomething runs.
            product.description = it
            doSomething(product)
        }
    }

    /**
     * The line's unit: the small one or the large one, with the price of that unit.
     */
    override fun showChooseUnit(position: Int, product: Product, doSomething: (Product) -> Unit) {
        // A product without a large unit gets no dialog.
        if (product.largeUnit.isEmpty()) return
        val units = listOf(product.unit, product.largeUnit)
        // Index 0 is the small unit and 1 the large one; the product's current unit is
        // preselected.
        showChooseOne(R.string.don_vi_tinh, units, if (product.isLargeUnit) 1 else 0) { which ->
            val cacheData = product.copy()
            cacheData.isLargeUnit = which == 1
            // Large unit: priceLargeUnit plus totalTopping, e.g. 50000 + 5000 = 55000. Small unit:
            // basePriceCustomAndTopping.
            cacheData.price = if (cacheData.isLargeUnit) cacheData.priceLargeUnit + cacheData.totalTopping
            else cacheData.basePriceCustomAndTopping
            doSomething(cacheData)
        }
    }

    override fun showDialogChannel(currentId: Int, action: (result: Channel) -> Unit) {
        val channels = preferencesHelper.sessionSetting.channels
        // An empty channel list shows nothing; a currentId that is not found preselects the first
        // channel.
        if (channels.isEmpty()) return
        val index = channels.indexOfFirst { it.id == currentId }.coerceAtLeast(0)
        showChooseOne(R.string.kenh_ban_hang, channels.map { it.name ?: "" }, index) { action(channels[it]) }
    }

    override fun showMessagePrintCookDone() {
        showToast(R.string.bao_che_bien_thanh_cong, false, 2)
    }

    override fun showMessagePrintCookDoned() {
        showToast(R.string.thong_bao_doi_mon, false, 3)
    }

    // ------------------------------------------------------------------ categories and product pages

    override fun showCategories(categories: MutableList<Categorie>) {
        // ShowCategoriesAction runs before either adapter receives the list.
        ShowCategoriesAction(this, categories).invoke()
        categoriesAdapter.setList(categories)
        // Skipped while the pager adapter is still null.
        mSearchPageAdapter?.list = categories
    }

    fun updateUICategorieAll(isChooseState: Boolean = true) {
        findViewById<ConstraintLayout?>(R.id.layoutCategoryAll)?.isSelected = isChooseState
    }

    override fun showCategoriesEmpty() {}

    override fun updateUICategoriesWhenSwipe(position: Int) {
        currentCategoryPosition = position
        // The category click goes through the debounce, so quick swipes settle on the last
        // position; the count refresh below runs at once and schedules its own debounced reload.
        searchPresenter.loadDelayDataDebounce {
            categoriesAdapter.onItemClick(position)
        }
        updateCurrentStateInListSearchProduct()
    }

    override fun showProductsWhenClickCategoriesItem(position: Int) {
        currentCategoryPosition = position
        // false jumps to the page without a smooth scroll.
        findViewById<LockableViewPager>(R.id.viewPagerSearch).setCurrentItem(position, false)
    }

    override fun getCurrentPageSearch(): SearchPageFragment =
        mSearchPageAdapter!!.getRegisteredFragment(findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem) as SearchPageFragment

    override fun showProducts(page: SearchPageFragment, products: MutableList<Product>) {
        // A batch of 20 or more products keeps load-more on; for example, 19 products turn it off.
        page.isLoadMore = products.size >= 20
        page.adapter.loadMoreItem(products)
    }

    override fun showProductsEmpty(page: SearchPageFragment, isFirst: Boolean) {
        // A first load clears the list. A later page turns load-more off and passes an empty batch
        // to the adapter.
        if (isFirst) page.adapter.clearAll()
        else {
            page.isLoadMore = false
            page.adapter.loadMoreItem(emptyList<Product>())
        }
    }

    override fun updateUISearchResult(page: SearchPageFragment, isNotResult: Boolean, isFirst: Boolean) {
        // Whatever the result, the shown page's quantities are refreshed from the bill.
        getListCurrentPageSearch()
    }

    override fun updateUISearchAction(isSearch: Boolean) {
        findViewById<View?>(R.id.recycleCategoriesView)?.visibility = if (isSearch) View.GONE else View.VISIBLE
    }

    override fun isNoneQuantity(): Boolean = mNoneQuantity

    override fun setNoneQuantity(none: Boolean) {
        mNoneQuantity = none
    }

    override fun updateMenuTotalCountInSessionSearch() {}

    override fun closeFragment() {}

    override fun backToParent() {}

    override fun updateStateItemInList(page: SearchPageFragment) {
        page.adapter.reloadAll()
    }

    override fun showDialogBackRemind(): Boolean = false

    override fun selectAllTextSearch() {
        // Only the first branch of handlerMultiUIwh960 selects the search text; the other does
        // nothing.
        handlerMultiUIwh960({ searchPresenter.editSearch.selectAll() }, {})
    }

    /**
     * A product tapped on a product page goes onto the bill, at the price of the bill's price book
     * when it has one.
     */
    override fun onSearchCompletedW960(product: Product) {
        val page = currentPage ?: return
        product.setQuantityWhenChooseProduct()
        val priceBookId = page.getCurrentJsonContent().safePriceBookId
        // With a price book (id above 0) and a product flagged for server pricing, the price is
        // fetched first and AddOrUpdateProductAction runs as the callback. Otherwise it runs at
        // once; a safePriceBookId of 0 always takes the direct path.
        if (priceBookId > 0 && product.isCheckPriceServer) {
            presenterShop.productPrice(priceBookId.toString(), product, AddOrUpdateProductAction(page, this, product))
        } else {
            AddOrUpdateProductAction(page, this, product).invoke()
        }
    }

    override fun updateCurrentStateInListSearchProduct(productId: Int?) {
        // Sums the quantities of every line on the bill, 0.0 with no page. For example, lines of 2
        // and 1.5 show formatQuantity of 3.5.
        mTextCount?.text = (currentPage?.getCurrentMapProduct()?.values?.sumOf { it.quantity } ?: 0.0).formatQuantity()
        // The count is updated even when there is no pager; only the page reload needs the
        // adapter.
        if (mSearchPageAdapter == null) return
        SearchPageReloadDebouncer(this, productId).invoke()
    }

    /**
     * The products of the shown page take the quantities they have on the bill.
     */
    override fun getListCurrentPageSearch() {
        val page = currentPage ?: return
        // Takes the fragment registered at the pager's current item; a missing adapter or fragment
        // ends the call.
        val searchPage = mSearchPageAdapter?.getRegisteredFragment(findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem)
            as SearchPageFragment? ?: return
        // The bill's map is copied into a new HashMap, so the updater works from a snapshot taken
        // now.
        val updater = ProductQuantityUpdater(searchPage, HashMap<Any?, Product>(page.getCurrentMapProduct()))
        // Only Product rows are updated, each with its adapter index, so the positions passed
        // match the adapter's.
        searchPage.adapter.list.forEachIndexed { index, item -> if (item is Product) updater.invoke(index, item) }
    }

    override fun getListCurrentPageSearch(productId: Int) {
        val page = currentPage ?: return
        val searchPage = mSearchPageAdapter?.getRegisteredFragment(findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem)
            as SearchPageFragment? ?: return
        val updater = ProductQuantityUpdater(searchPage, HashMap<Any?, Product>(page.getCurrentMapProduct()))
        // The same pass limited to rows whose id equals productId; if none match, nothing is
        // updated.
        searchPage.adapter.list.forEachIndexed { index, item -> if (item is Product && item.id == productId) updater.invoke(index, item) }
    }

    companion object {
        /** Share of the width the product pages take on a wide screen. */
        const val GUIDE_LINE_CASHIER = 0.6f
    }
}
