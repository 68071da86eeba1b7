/*
 * Two exchangeable screens, the order page and today's menu, live in R.id.layoutFragmentSelf; the
 * extras fragment and the product popup lie over them. The activity is the view of both
 * SelfOrderPresenter and SearchSelfPresenter. Most callbacks branch through handlerDisplayUI on
 * which screen is attached. mSearchPageAdapter is set back to null whenever the screen or data
 * changes, and that null tells the next showCategories to build the product pager again.
 * Quantities flow from the shown screen's product map to the product pages and the toolbar count,
 * and each touch calls runWaitImage again.
 */
package vn.lordarel.cashiers.ui.selforder

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.MultiAutoCompleteTextView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.bumptech.glide.Glide
import com.google.android.material.navigation.NavigationView
import com.google.zxing.integration.android.IntentIntegrator
import java.io.Serializable
import java.util.Date
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.Shop
import vn.lordarel.cashiers.databinding.ActivitySelfOrderBinding
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager
import vn.lordarel.cashiers.ui.handler.ChoosePos365ServedV2
import vn.lordarel.cashiers.ui.login.LoginActivity
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapterV2
import vn.lordarel.cashiers.ui.orderwaite.OrderWaiteActivity
import vn.lordarel.cashiers.ui.pay.PayActivity
import vn.lordarel.cashiers.ui.searchself.SearchSelfContract
import vn.lordarel.cashiers.ui.searchself.SearchSelfPresenter
import vn.lordarel.cashiers.ui.searchself.adapter.SearchSelfPagerAdapter
import vn.lordarel.cashiers.ui.searchself.fragment.SearchSelfPageFragment
import vn.lordarel.cashiers.ui.selforder.fragment.extra.ExtraFragment
import vn.lordarel.cashiers.ui.selforder.fragment.page.PageSelfFragment
import vn.lordarel.cashiers.ui.selforder.fragment.today.MenuTodayFragment
import vn.lordarel.cashiers.ui.waitImage.WaitActivity
import vn.lordarel.cashiers.util.extension.DateTimeUtils
import vn.lordarel.cashiers.util.extension.convertToStringWhenChooseProductIsTime
import vn.lordarel.cashiers.util.extension.formatQuantity
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * The self-order kiosk of a cashiers-shop account: the customer browses today's menu by category,
 * picks products and their extras into the order page (PageSelfFragment), enters a number and
 * pays by QR code. The drawer, behind the account's password, holds the staff's entries: the
 * order page, today's menu (MenuTodayFragment), the orders waiting, payment, sync and log out.
 * When nobody touches the screen for a while, the wait screen (WaitActivity) comes up.
 */
class SelfOrderActivity : BaseActivity(), SelfOrderContract.View, SearchSelfContract.View, ChoosePos365ServedV2 {

    /**
     * Holds roomObject, the kiosk's room, which createVariableStart sets and each screen change
     * reads. It also gets this activity as currentActivity.
     */
    @Inject
    lateinit var presenterSelfOrder: SelfOrderPresenter

    /**
     * Drives the product pages. It is attached in createLayout next to presenterSelfOrder and
     * detached in onDestroy.
     */
    @Inject
    lateinit var searchPresenter: SearchSelfPresenter

    /**
     * Receives every category list in showCategories, whether or not the pager exists.
     */
    @Inject
    lateinit var categoriesAdapter: GroupAdapterV2

    /**
     * Registered in createVariableNormal so onPayFinish is delivered, and unregistered in
     * onDestroy.
     */
    @Inject
    lateinit var bus: EventBus

    /**
     * Bound to the drawer root in createLayout after setContentView; only updateUIPercentGuideLine
     * reads it here.
     */
    lateinit var mBinding: ActivitySelfOrderBinding

    /**
     * Null means the product pager must be set up again. goSelfOverAllFragment,
     * displayMenuTodayFragment and the sync callback clear it, and showCategories runs its setup
     * only while it is null. PageSearchAdapterAccessor reads and writes it from outside.
     */
    var mSearchPageAdapter: SearchSelfPagerAdapter? = null

    /**
     * Made in createVariableView. The lifecycle hooks reach it through ?., so they do nothing
     * before then.
     */
    var mDrawerToggle: ActionBarDrawerToggle? = null

    /** The checked drawer entry. */
    var mCurrentMenuItem: MenuItem? = null

    /** The count in the toolbar, set by the shown fragment's menu. */
    @set:JvmName("textCountValue")
    var textCount: TextView? = null

    /** The order page, while it is the screen shown. */
    @get:JvmName("currentPageProperty")
    val currentPage: PageSelfFragment?
        get() = (findingFragment(PageSelfFragment::class.java.canonicalName!!) as PageSelfFragment?)?.takeIf { it.isAdded }

    /** Today's menu, while it is the screen shown. */
    @get:JvmName("currentTodayProperty")
    val currentToday: MenuTodayFragment?
        get() = (findingFragment(MenuTodayFragment::class.java.canonicalName!!) as MenuTodayFragment?)?.takeIf { it.isAdded }

    /**
     * The first read caches the lookup, so it must not be read before setContentView has built the
     * layout.
     */
    private val drawer: DrawerLayout by lazy { findViewById<DrawerLayout>(R.id.drawerLayout) }

    /**
     * Order matters here. Injection first creates the presenters, both are attached before the
     * layout exists, and setContentView comes before the binding and before drawer is first read.
     */
    override fun createLayout() {
        activityComponent.inject(this)
        presenterSelfOrder.attachView(this)
        presenterSelfOrder.currentActivity = this
        searchPresenter.attachView(this)
        setContentView(R.layout.activity_self_order)
        mBinding = ActivitySelfOrderBinding.bind(drawer)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // A room passed under BUNDLE_ROOM_OBJECT wins. Otherwise the default room from
        // Shop.createRoomDefault is used, so roomObject is set either way.
        presenterSelfOrder.roomObject = intent.getSerializableExtra(MainActivity.BUNDLE_ROOM_OBJECT) as Room?
            ?: Shop.createRoomDefault(this)
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        mDrawerToggle = setupDrawerToggle()
        drawer.addDrawerListener(mDrawerToggle!!)
        setupDrawerContent(findViewById(R.id.navigationView))
        setupHeaderView()
        // Both overlays consume every touch, so taps on them never reach the order page beneath.
        findViewById<View>(R.id.rootPopupMoreProduct).setOnTouchListener(PopupMoreProductTouchBlocker)
        findViewById<View>(R.id.layoutQRCode).setOnTouchListener(QrCodeTouchBlocker)
        // After recreation the fragment manager can already hold one of the two screens. Only when
        // it holds neither is the order page opened.
        if (findingFragment(PageSelfFragment::class.java.canonicalName!!) == null &&
            findingFragment(MenuTodayFragment::class.java.canonicalName!!) == null) {
            goSelfOverAllFragment()
        }
    }

    override fun createVariableNormal() {
        // The guard keeps a second call from registering again, which EventBus refuses by
        // throwing.
        if (!bus.isRegistered(this)) bus.register(this)
        presenterSelfOrder.loadImageSession(this)
        // First call of runWaitImage; onResume and onUserInteraction call it again.
        presenterSelfOrder.runWaitImage()
    }

    override fun onResume() {
        super.onResume()
        // Coming back to the front, from WaitActivity or any other screen, restarts the same
        // timer.
        presenterSelfOrder.runWaitImage()
    }

    /** Any touch or key restarts the count down to the wait screen. */
    override fun onUserInteraction() {
        super.onUserInteraction()
        presenterSelfOrder.runWaitImage()
    }

    override fun onDestroy() {
        // Unregistering and detaching first means neither the bus nor the presenters still hold
        // this activity once it is destroyed.
        if (bus.isRegistered(this)) bus.unregister(this)
        presenterSelfOrder.detachView()
        searchPresenter.detachView()
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Called after super restores state, so the toggle's icon matches the drawer's restored
        // open or closed state.
        mDrawerToggle?.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Passes the new configuration on to the toggle.
        mDrawerToggle?.onConfigurationChanged(newConfig)
    }

    override fun onBackPressed() {
        // Back closes the topmost layer first: the drawer, then the product popup, then the
        // extras. With none open it goes to the password dialog. super.onBackPressed is never
        // called, so Back alone never finishes the kiosk.
        when {
            drawer.isDrawerOpen(GravityCompat.START) -> drawer.closeDrawer(GravityCompat.START)
            findViewById<View>(R.id.rootPopupMoreProduct).visibility == View.VISIBLE ->
                findViewById<View>(R.id.rootPopupMoreProduct).visibility = View.GONE
            findViewById<View>(R.id.layoutExtra).visibility == View.VISIBLE -> hideExtraFragment()
            else -> displayNavigation()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        // A result that is not a scan goes to the base class. A scan with null contents shows
        // huy_quet, and a code goes through searchBarcode to the presenter's searchProductFollow.
        if (scanResult == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        if (scanResult.contents == null) showToast(R.string.huy_quet) else searchBarcode(scanResult.contents)
    }

    // ------------------------------------------------------------------ drawer

    override fun setupDrawerToggle(): ActionBarDrawerToggle {
        val toolbar = findViewById<Toolbar>(R.id.toolbarView)
        val toggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.mo_menu, R.string.dong_menu)
        // Replaces the toggle's own handling of the navigation button, so opening the drawer from
        // the toolbar also asks for the password.
        toolbar.setNavigationOnClickListener { displayNavigation() }
        return toggle
    }

    override fun setupDrawerContent(nvDrawer: NavigationView) {
        nvDrawer.setNavigationItemSelectedListener { menuItem ->
            drawer.closeDrawer(GravityCompat.START)
            when (menuItem.itemId) {
                R.id.nav_self_order -> goSelfOverAllFragment()
                R.id.nav_menu_today -> displayMenuTodayFragment()
                R.id.nav_order_waite -> goOrderWaiteActivity(presenterSelfOrder.roomObject.id)
                // Pay needs the order page's currentJsonContent, so with today's menu shown the
                // entry does nothing.
                R.id.nav_pay -> currentPage?.let { goPayActivity(it.currentJsonContent) }
                R.id.nav_sync -> reloadSyncData()
                // The block runs when the presenter calls it back. It clears cached data, then
                // opens LoginActivity.
                R.id.nav_logout -> presenterSelfOrder.logout {
                    dataManager.clearCacheData()
                    goToActivity(this, Intent(this, LoginActivity::class.java), true)
                }
            }
            // Only checkable entries move the check mark; other entries leave the previous
            // screen's entry checked.
            if (menuItem.isCheckable) {
                mCurrentMenuItem?.isChecked = false
                menuItem.isChecked = true
                mCurrentMenuItem = menuItem
            }
            // True tells the NavigationView that the selection was handled.
            true
        }
    }

    override fun setupHeaderView() {
        val header = findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)
        header.findViewById<TextView>(R.id.tvRetailerName)?.text = dataManager.getCurrentRetailerName()
        header.findViewById<TextView>(R.id.tvUserName)?.text = dataManager.getCurrentUserName()
        // layoutBranch is always hidden here. Through ?., the header may lack any of these three
        // views.
        header.findViewById<View>(R.id.layoutBranch)?.visibility = View.GONE
    }

    /** The staff's drawer opens once the account's password is given. */
    override fun displayNavigation() {
        showDialogConfirmPassword { drawer.openDrawer(GravityCompat.START) }
    }

    override fun showDialogConfirmPassword(do_something: () -> Unit) {
        // A Ref holder lets PasswordTextWatcher store the typed text, which the positive button's
        // lambda reads at tap time.
        val password = Ref.ObjectRef<String>().apply { element = "" }
        val dialog = MaterialDialog(this)
            .title(R.string.mat_khau)
            .customView(R.layout.dialog_self_password)
            .positiveButton(R.string.xac_nhan) {
                // Compares against the stored password at the moment of the tap. A mismatch shows
                // a toast and skips do_something, so the drawer stays shut.
                if (password.element == preferencesHelper.getUserPassword()) do_something()
                else showToast(R.string.vui_long_nhap_mat_khau, true, 1)
            }
            .negativeButton(R.string.huy)
        val view = dialog.getCustomView()
        val input = view.findViewById<EditText>(R.id.edtPassword)
        val positive = dialog.getActionButton(WhichButton.POSITIVE)
        // Starts disabled; here only PasswordTextWatcher, which is given the button, can enable
        // it.
        positive.isEnabled = false
        input.addTextChangedListener(PasswordTextWatcher(positive, password))
        view.findViewById<CheckBox>(R.id.checkShowPassword).setOnCheckedChangeListener(PasswordVisibilityListener(input))
        setMaterialDialog(dialog)
        dialog.show()
    }

    // ------------------------------------------------------------------ screens

    /** The order page of the kiosk's room. */
    override fun goSelfOverAllFragment() {
        // Closing the extras first also clears the extra index of the order page still attached.
        hideExtraFragment()
        // Makes the next showCategories set the pager up again for the new screen.
        mSearchPageAdapter = null
        val bundle = Bundle()
        // The page receives a server event built for the kiosk room's id and name.
        bundle.putSerializable(PageSelfFragment.BUNDLE_SERVER_EVENT_VALUES,
            Shop.createServerEvent(dataManager, presenterSelfOrder.roomObject.id, presenterSelfOrder.roomObject.name))
        displayFragment(R.id.layoutFragmentSelf, PageSelfFragment::class.java.canonicalName!!, bundle)
        setTitleActionBar(presenterSelfOrder.roomObject.name)
    }

    override fun displayMenuTodayFragment() {
        // The same reset as goSelfOverAllFragment, with an empty bundle for today's menu.
        hideExtraFragment()
        mSearchPageAdapter = null
        displayFragment(R.id.layoutFragmentSelf, MenuTodayFragment::class.java.canonicalName!!, Bundle())
        setTitleActionBar(getString(R.string.thuc_don_hom_nay))
    }

    /** Only while the kiosk is the screen in front. */
    override fun goWaiteActivity() {
        // While the kiosk is paused or behind another screen the timer does nothing, so
        // WaitActivity never opens over PayActivity or any other screen in front.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        goToActivity(this, Intent(this, WaitActivity::class.java))
    }

    override fun goOrderWaiteActivity(roomId: Int) {
        val intent = Intent(this, OrderWaiteActivity::class.java)
        intent.putExtra(OrderWaiteActivity.BUNDLE_CURRENT_ROOM_ID, roomId)
        goToActivity(this, intent)
    }

    override fun goPayActivity(currentJsonContent: JsonContent) {
        val intent = Intent(this, PayActivity::class.java)
        // Room id, room name and position all come from the order page's current content.
        intent.putExtra(PayActivity.BUNDLE_ROOM_ID_VALUES, currentJsonContent.safeRoomId)
        intent.putExtra(PayActivity.BUNDLE_ROOM_NAME_VALUES, currentJsonContent.roomName)
        intent.putExtra(PayActivity.BUNDLE_POSITION_VALUES, currentJsonContent.pos)
        goToActivity(this, intent)
    }

    /** The kiosk has no note book, transfer, partner or price book screens; the order page covers its order. */
    override fun goNoteBookActivity(roomId: Int, roomName: String, position: String) {}

    override fun goTransformActivity(roomId: Int, position: String) {}

    override fun goPartnerV2Activity(currentJsonContent: JsonContent) {}

    override fun goPriceBookActivity(treeViewId: Int, position: String) {
        // The loaded tree view goes to the order page's setPriceBookId. If the page is no longer
        // shown when it arrives, it is dropped.
        presenterSelfOrder.loadTreeViewFollowId(treeViewId) { currentPage?.setPriceBookId(it) }
    }

    /** The product pages stand beside the order, so there is no search screen to open. */
    override fun goToSearchActivity(currentJsonContent: JsonContent, datasKeep: List<Product>, typeSearch: Int) {}

    override fun searchBarcode(barcode: String) {
        presenterSelfOrder.searchProductFollow(barcode)
    }

    override fun reloadSyncData() {
        // When checkServiceInit answers false, the sync does not start and no message is shown.
        if (!checkServiceInit()) return
        presenterSelfOrder.syncData(cashiersService) {
            // After a sync the pager is built again on the next showCategories, and the options
            // menu is redrawn.
            mSearchPageAdapter = null
            invalidateOptionsMenu()
        }
    }

    override fun displayProgressDialog(isShow: Boolean) {
        // Through ?., a layout without progressSelfOrder is tolerated.
        findViewById<View>(R.id.progressSelfOrder)?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun showProgressDialog() = displayProgressDialog(true)

    override fun setImageSession(base64: String) {
        val header = findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)
        // The header image view is optional; without it nothing is loaded.
        header.findViewById<ImageView>(R.id.imgSession)?.let { Glide.with(this).load(base64).into(it) }
    }

    override fun updateUIPercentGuideLine(isShow: Boolean) {
        mBinding.layoutOrderClient.apply { if (isShow) expand(true) else collapse(true) }
    }

    override fun printProvisional(jsonContent: JsonContent, typePrinter: String) {
        printService.startActionPrintProvisional(this, getHtmlPrint(jsonContent, typePrinter))
    }

    override fun showMessagePrintCookDone() {
        showToast(R.string.bao_che_bien_thanh_cong, false, 2)
    }

    override fun showMessagePrintCookDoned() {
        showToast(R.string.thong_bao_doi_mon, false, 3)
    }

    /**
     * Runs one branch by the screen shown: the order page, today's menu, or neither.
     */
    override fun <T> handlerDisplayUI(self: () -> T, today: () -> T, not: () -> T): T = when {
        currentPage != null -> self()
        currentToday != null -> today()
        else -> not()
    }

    override fun getCurrentPage(): PageSelfFragment? = currentPage

    /**
     * Throws when today's menu is not attached, so callers must be on that screen.
     */
    override fun getCurrentToday(): MenuTodayFragment = currentToday!!

    /**
     * Throws when the pager has not been set up; currentPageSearchOrNull is the tolerant form.
     */
    override fun getCurrentPageSearch(): SearchSelfPageFragment =
        mSearchPageAdapter!!.getRegisteredFragment(findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem) as SearchSelfPageFragment

    /**
     * Null when no pager exists or the adapter has nothing registered at the current item.
     */
    private fun currentPageSearchOrNull(): SearchSelfPageFragment? =
        mSearchPageAdapter?.getRegisteredFragment(findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem) as SearchSelfPageFragment?

    /** The order paid: the page takes the events the payment left, so it shows the order emptied. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayFinish(busEvent: BusEvent.PayFinish) {
        // Runs on the main thread because of ThreadMode.MAIN. It does nothing when the order page
        // is not shown.
        currentPage?.serverEvent = busEvent.serverEvents
    }

    // ------------------------------------------------------------------ the order and the product pages

    fun setTextCount(textView: TextView) {
        // Refreshes the count at once, so a newly given view never shows an old figure.
        textCount = textView
        updateMenuTotalCount()
    }

    /** The count in the toolbar: the quantity on the order page, or on today's menu. */
    override fun updateMenuTotalCount() {
        // Sums the quantities in the shown screen's product map. Example: lines at 2.0 and 1.5
        // show 3.5. With neither screen shown the result is null and the count shows 0.0.
        val products = handlerDisplayUI({ currentPage?.getCurrentMapProduct()?.values?.toList() },
            { currentToday?.getCurrentMapProduct()?.values?.toList() }, { UpdateMenuTotalCountAction(); null })
        updateMenuTotalCount(products?.sumOf { it.quantity } ?: 0.0)
    }

    override fun updateMenuTotalCount(count: Double) {
        textCount?.text = count.formatQuantity()
    }

    override fun updateMenuTotalCountInSessionSearch() {
        updateMenuTotalCount()
    }

    override fun updateCurrentStateInListSearchProduct() {
        // Refreshes the product pages first, then the count, so both reflect the same map.
        UpdateCurrentStateInListSearchProductAction(this).invoke()
        updateMenuTotalCount()
    }

    /** The products of the shown product page take the quantities they have on the order. */
    override fun getListCurrentPageSearch() {
        // Needs both the order page and a product page; without either, nothing changes.
        val page = currentPage ?: return
        val searchPage = currentPageSearchOrNull() ?: return
        // HashMap(...) copies the page's map, so edits to the page's map during this pass don't
        // change what the updater reads.
        val updater = SelfOrderCurrentPageQuantityUpdater(searchPage, HashMap<Any?, Product>(page.getCurrentMapProduct()))
        // index is the item's place in the whole list, counting rows the filter skips, so updater
        // addresses the matching adapter row.
        searchPage.adapter.list.forEachIndexed { index, item ->
            if (SelfOrderCurrentPageProductFilter(item)) updater(index, CurrentPageToProduct(item))
        }
    }

    /** The products of the shown product page take the quantities they have on today's menu. */
    override fun getListCurrentTodaySearch() {
        // The same pass as getListCurrentPageSearch, fed by today's menu instead of the order
        // page.
        val today = currentToday ?: return
        val searchPage = currentPageSearchOrNull() ?: return
        val updater = SelfOrderCurrentTodayQuantityUpdater(searchPage, HashMap<Any?, Product>(today.getCurrentMapProduct()))
        searchPage.adapter.list.forEachIndexed { index, item ->
            if (SelfOrderCurrentTodayProductFilter(item)) updater(index, CurrentTodayToProduct(item))
        }
    }

    /** A product chosen on a product page: on the order page it opens the product popup first. */
    override fun onSearchCompletedW960(product: Product) {
        // handlerDisplayUI picks the branch at call time: today's menu adds or updates the product
        // there, and with neither screen shown OnSearchCompletedAction gets the call.
        handlerDisplayUI(SelfOrderSearchCompletedMenuAction(this, product), { onSearchCompletedW960Today(product) }, OnSearchCompletedAction)
    }

    override fun onSearchCompletedW960Self(product: Product) {
        currentPage?.let { SelfOrderSearchCompletedSelfAction(it, this, product).invoke() }
        // The count is updated even when the order page is gone.
        updateMenuTotalCount()
    }

    override fun onSearchCompletedW960Today(product: Product) {
        // Does nothing when today's menu is not attached.
        currentToday?.addOrUpdateMenuConfirmed(product)
    }

    override fun showCategories(categories: List<Categorie>) {
        // Pager setup runs once per reset of mSearchPageAdapter, using the setup that matches the
        // screen shown.
        if (mSearchPageAdapter == null) {
            handlerDisplayUI(ShowCategoriesPageSetup(this), ShowCategoriesTodaySetup(this), ShowCategoriesAction)
        }
        categoriesAdapter.setList(categories.toMutableList())
        // The strip gets every list. Through ?., the pager gets it only when a setup has created
        // one.
        mSearchPageAdapter?.setList(categories.toMutableList())
    }

    override fun showCategoriesEmpty() {}

    fun updateUICategorieAll(isChooseState: Boolean = true) {
        // Marks the All button through its selected state. Through ?., the layout may lack the
        // button.
        findViewById<ConstraintLayout?>(R.id.layoutCategoryAll)?.isSelected = isChooseState
    }

    /**
     * Unlike SearchBesideFormActivity, every page change refreshes the quantities, not only a
     * return to page 0.
     */
    override fun updateUICategoriesWhenSwipe(position: Int) {
        categoriesAdapter.onItemClick(position)
        updateUICategorieAll(position == 0)
        updateCurrentStateInListSearchProduct()
    }

    override fun showProductsWhenClickCategoriesItem(position: Int) {
        findViewById<LockableViewPager>(R.id.viewPagerSearch).setCurrentItem(position, false)
    }

    override fun showProducts(page: SearchSelfPageFragment, products: List<Product>) {
        // A batch of 20 or more keeps load-more on; 19 or fewer marks the last batch.
        page.isLoadMore = products.size >= 20
        page.adapter.loadMoreItem(products)
    }

    override fun showProductsEmpty(page: SearchSelfPageFragment, isFirst: Boolean) {
        // An empty first load clears the page. An empty later batch turns load-more off and hands
        // the adapter an empty batch.
        if (isFirst) page.adapter.clearAll()
        else {
            page.isLoadMore = false
            page.adapter.loadMoreItem(emptyList<Product>())
        }
    }

    override fun updateUISearchResult(page: SearchSelfPageFragment, isNotResult: Boolean, isFirst: Boolean) {
        // The result flags are not read; every search result ends in the quantity and count
        // refresh.
        updateCurrentStateInListSearchProduct()
    }

    override fun updateUISearchAction(isSearch: Boolean) {}

    override fun updateStateItemInList(page: SearchSelfPageFragment) {
        page.adapter.reloadAll()
    }

    override fun selectAllTextSearch() {
        // runCatching swallows any exception from the presenter's search field, so this call never
        // throws.
        runCatching { searchPresenter.editSearch.selectAll() }
    }

    /**
     * The kiosk has no back reminder or parent screen, so these View members do nothing.
     */
    override fun showDialogBackRemind(): Boolean = false

    override fun backToParent() {}

    override fun closeFragment() {}

    // ------------------------------------------------------------------ a product's popup, extras and dialogs

    /**
     * The product tapped on a product page: its price, unit and quantity, its extras, and the
     * button that puts it on the order.
     */
    override fun showPopupMoreProduct(cacheData: Product, doSomething: (product: Product) -> Unit) {
        val popup = findViewById<View>(R.id.rootPopupMoreProduct)
        popup.findViewById<TextView>(R.id.tvPopupProductName).text = cacheData.name
        // The price is shown as priceDisplay, as cacheData holds it.
        findViewById<TextView>(R.id.tvProductPrice).text = cacheData.priceDisplay
        popup.findViewById<CheckBox>(R.id.checkUnit).apply {
            // The old listener comes off before isChecked is set, so setting the state does not
            // fire the previous product's listener.
            setOnCheckedChangeListener(null)
            // Without a large unit there is nothing to toggle. Checked means the small unit:
            // isLargeUnit true shows unchecked.
            visibility = if (cacheData.largeUnit.isEmpty()) View.GONE else View.VISIBLE
            isChecked = !cacheData.isLargeUnit
            setOnCheckedChangeListener(PopupMoreProductCheckedChangeListener(cacheData, this@SelfOrderActivity, doSomething))
        }
        // The quantity controls edit cacheData itself, and both the detail and add buttons receive
        // that same cacheData.
        setupActionQuantityView(false, true, cacheData, popup.findViewById(R.id.btnDescending),
            popup.findViewById(R.id.etCount), popup.findViewById(R.id.btnAscending),
            PopupMoreProductFirstAction, PopupMoreProductSecondAction, PopupMoreProductChange)
        popup.findViewById<View>(R.id.btnExtraTopping).setOnClickListener(PopupMoreProductDetailListener(cacheData, this, doSomething))
        popup.findViewById<View>(R.id.btnAddProduct).setOnClickListener(PopupMoreProductAddListener(cacheData, this, doSomething))
        popup.findViewById<View>(R.id.btnClosePopup).setOnClickListener {
            popup.visibility = View.GONE
            // Closing the popup refreshes the pages and the count, so they show what the order now
            // holds.
            updateCurrentStateInListSearchProduct()
        }
        // The popup is shown only after every view and listener is set.
        popup.visibility = View.VISIBLE
    }

    /**
     * The extras of a product, beside the order; a line of the order opens them with its index set
     * on the page, so the chosen extras go back to that line.
     */
    override fun goExtraActivity(cacheData: Product, currentJsonContent: JsonContent) {
        // The container is shown before the fragment is updated or added.
        findViewById<View>(R.id.layoutExtra).visibility = View.VISIBLE
        val shown = findingFragment(ExtraFragment::class.java.canonicalName!!) as ExtraFragment?
        if (shown != null && shown.view != null) {
            shown.updateNewProduct(cacheData, currentJsonContent)
        } else {
            val bundle = Bundle()
            // Both casts throw unless the product and content classes stay Serializable.
            bundle.putSerializable(ExtraFragment.BUNDLE_SERVE_ENTITIES, cacheData as Serializable)
            bundle.putSerializable(ExtraFragment.BUNDLE_JSON_CONTENT, currentJsonContent as Serializable)
            displayFragment(R.id.layoutExtra, ExtraFragment::class.java.canonicalName!!, bundle)
        }
    }

    override fun hideExtraFragment() {
        findingFragment(ExtraFragment::class.java.canonicalName!!)?.let {
            // commitNowAllowingStateLoss removes the fragment at once, even after state is saved,
            // so the next goExtraActivity finds no old fragment.
            supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
        findViewById<View?>(R.id.layoutExtra)?.visibility = View.GONE
        // Clearing the page's extra index keeps a later opening of the extras from returning to
        // the old line.
        currentPage?.clearCurrentExtraIndex()
    }

    override fun showQuickNote(product: Product, doSomething: (product: Product) -> Unit) {
        // Whatever dialog is current is closed first, so only the note dialog stays open.
        dismissDialog()
        val dialog = MaterialDialog(this).customView(R.layout.dialog_quick_note, noVerticalPadding = true)
        val view = dialog.getCustomView()
        val note = view.findViewById<MultiAutoCompleteTextView>(R.id.edtDescription)
        // A null description starts as empty text.
        note.setText(product.description ?: "")
        setupQuickNote(this, product, note, view.findViewById(R.id.tvQuickNote))
        view.findViewById<Button>(R.id.btnApply).setOnClickListener {
            // The note is written into product itself before doSomething receives it.
            product.description = note.text.toString()
            dismissDialog()
            doSomething(product)
        }
        view.findViewById<View>(R.id.btnClose).setOnClickListener { dismissDialog() }
        setMaterialDialog(dialog)
        dialog.show()
    }

    /** A line of the order in full: its quantity and its note. */
    override fun showExpandedDialog(position: Int, cacheData: Product, doSomething: (product: Product) -> Unit) {
        val dialog = MaterialDialog(this).customView(R.layout.dialog_restaurant_product_detail, scrollable = true, noVerticalPadding = true)
        val view = dialog.getCustomView()
        // Edits go to the result of copy(); the save listener receives both that product and
        // cacheData.
        val product = cacheData.copy()
        view.findViewById<TextView>(R.id.tvTitle).text = product.name
        // The name, price, discount, unit, time and extras controls are hidden, so only quantity
        // and note stay editable.
        listOf(R.id.edtName, R.id.btnRefreshName, R.id.edtPrice, R.id.layoutDiscount, R.id.layoutUnit, R.id.layoutTime, R.id.btnExtraAndTimer)
            .forEach { view.findViewById<View?>(it)?.visibility = View.GONE }
        setupActionQuantityView(false, true, product, view.findViewById(R.id.btnDescending), view.findViewById(R.id.etCount),
            view.findViewById(R.id.btnAscending), ShowExpandedDialogFirstAction, ShowExpandedDialogSecondAction, ShowExpandedDialogProductChange)
        val description = view.findViewById<MultiAutoCompleteTextView>(R.id.edtDescription)
        description.setText(product.description ?: "")
        view.findViewById<View>(R.id.btnQuickNote).setOnClickListener(
            ExpandedDescriptionClickListener(product, description, this, product, { doSomething(product) }, position))
        view.findViewById<View>(R.id.btnApply).setOnClickListener(
            ExpandedDialogSaveListener(product, description, this, cacheData, doSomething, position))
        view.findViewById<View>(R.id.btnClose).setOnClickListener { dismissDialog() }
        setMaterialDialog(dialog)
        dialog.show()
    }

    /** Small or large unit of a line. */
    override fun showChooseUnit(position: Int, cacheData: Product, doSomething: (product: Product) -> Unit) {
        // A product with no large unit gets no dialog.
        if (cacheData.largeUnit.isEmpty()) return
        // Index 0 is the small unit, shown empty when unit is null, and 1 is the large unit. The
        // current one is preselected: isLargeUnit true preselects 1.
        val units = listOf<Any>(cacheData.unit ?: "", cacheData.largeUnit)
        showDialogSingleChoice(getString(R.string.chon), units, if (cacheData.isLargeUnit) 1 else 0, true,
            getString(R.string.dong_y), { index, _ ->
                val product = cacheData.copy()
                // The choice goes onto the result of copy(), which updatePriceWhenChangeSize
                // re-prices before doSomething receives it.
                product.isLargeUnit = index == 1
                product.updatePriceWhenChangeSize()
                doSomething(product)
            }, getString(R.string.huy), { ChooseUnitDismissListener(it).onClick(null) })
    }

    /** Cancelling part of a line already sent to the kitchen, with the reason. */
    override fun showCancelOrderDialog(isDeleteCacheData: Boolean, valueRemainingDefault: Double, cacheData: Product,
                                       doSomething: (product: Product) -> Unit) {
        // These Ref holders are shared by the text watcher, the value listener and the action, so
        // a reason or count entered through one is seen by the others.
        val mSecondsValue = Ref.DoubleRef()
        val mFirstValue = Ref.DoubleRef()
        val mMessage = Ref.ObjectRef<String?>()
        val descriptionReplyView = Ref.ObjectRef<String?>()
        val dialog = MaterialDialog(this).customView(R.layout.dialog_cancel_order, noVerticalPadding = true)
        val view = dialog.getCustomView()
        val btnApply = view.findViewById<Button>(R.id.btnApply)
        val reason = view.findViewById<EditText>(R.id.edtReason)
        view.findViewById<TextView>(R.id.tvTitle).text = cacheData.name
        // Starts disabled; here only the watcher and the value listener, which are given btnApply,
        // can enable it.
        btnApply.isEnabled = false
        reason.addTextChangedListener(SelfOrderCancelOrderTextWatcher(btnApply, this, mSecondsValue, mFirstValue, mMessage,
            doSomething, descriptionReplyView, isDeleteCacheData, valueRemainingDefault))
        // The radio buttons fill the reason field, and setText fires the same watcher that typing
        // does.
        view.findViewById<RadioButton>(R.id.radioGuestRequest)?.setOnClickListener { reason.setText(getString(R.string.khach_yeu_cau)) }
        view.findViewById<RadioButton>(R.id.radioIncorrectOperation)?.setOnClickListener { reason.setText(getString(R.string.thao_tac_sai)) }
        setupActionQuantityRemaining(isDeleteCacheData, valueRemainingDefault, cacheData, view.findViewById(R.id.btnDescending),
            view.findViewById(R.id.etCancelCount), view.findViewById(R.id.btnAscending), view.findViewById(R.id.tvQtyRemaining),
            SelfOrderCancelOrderValueListener(btnApply, this, mSecondsValue, mFirstValue, mMessage, doSomething,
                descriptionReplyView, isDeleteCacheData, valueRemainingDefault))
        // The action works on cacheData.copy() together with the shared holders.
        val action = SelfOrderCancelOrderAction(cacheData.copy(), this, mSecondsValue, mFirstValue, mMessage, doSomething,
            descriptionReplyView, isDeleteCacheData, valueRemainingDefault)
        btnApply.setOnClickListener(SelfOrderCancelOrderConfirmClick(action, dialog))
        view.findViewById<View>(R.id.btnClose).setOnClickListener(SelfOrderCancelOrderDismissClick(dialog))
        setMaterialDialog(dialog)
        dialog.show()
    }

    override fun showDeleteConfirmDialog(cacheData: Product, doSomething: () -> Unit) {
        showDialogDelete(R.string.huy_mon, R.string.huy_mon_da_bao_bep, null, DeleteConfirmListener(doSomething))
    }

    // ------------------------------------------------------------------ time products

    override fun provideTimeId(): Int = presenterSelfOrder.roomObject.productId ?: 0

    /** The kiosk's menu has no time entry. */
    override fun displayMenuTime(isShowTime: Boolean) {}

    override fun handlerActionChooseMenuTimer() {
        // Needs the order page and a positive time product id, which is roomObject.productId, or 0
        // when that is null.
        val page = currentPage ?: return
        if (provideTimeId() <= 0) return
        presenterSelfOrder.actionTimeProduct(page, searchPresenter)
    }

    override fun updateQuantityTimer(product: Product, dateInCheck: Date, nowTime: Date) {
        // Works only when nowTime is strictly after dateInCheck; equal times change nothing.
        if (!nowTime.after(dateInCheck)) return
        val quantity = product.getTimeQuantity(DateTimeUtils.getDifferenceDateMinutes(dateInCheck, nowTime))
        // A computed quantity of 0 or less keeps the old quantity, but the description is
        // rewritten either way.
        if (quantity > 0) product.quantity = quantity
        product.description = convertToStringWhenChooseProductIsTime(dateInCheck, nowTime,
            DateTimeUtils.getDifferenceDate(dateInCheck, nowTime, resources))
    }

    /** The kiosk shows no check-in and check-out fields. */
    override fun updateDateInDateOut(dateInShow: String, dateOutShow: String) {}

    override fun showChooseTimeError(isTimeShow: Boolean) {
        showToast(if (isTimeShow) R.string.gio_ra_phai_sau_gio_vao else R.string.gio_vao_phai_truoc_gio_ra, true, 1)
    }
}
