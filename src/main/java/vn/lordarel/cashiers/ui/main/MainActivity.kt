/*
 * Runs the restaurant back office from one activity. Each drawer entry does one of three things:
 * it replaces the content of R.id.layoutFragment through displayMainFragment, starts another
 * activity through goToScreen, or calls MainPresenter. createLayout injects and attaches the
 * presenter, createVariableStart shows OrderFragment on a fresh start, createVariableView wires
 * the toolbar, drawer and date bar, and createVariableNormal starts the presenter's loading and
 * pings. The presenter answers through the MainContract.View methods below, which fill the drawer
 * header, show dialogs and toasts, or switch to another home screen. A branch change rebuilds the
 * application component so the data manager and service follow the new branch.
 */
package vn.lordarel.cashiers.ui.main

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.format.Formatter
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.google.android.material.navigation.NavigationView
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.io.Serializable
import java.util.Date
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.model.Banner
import vn.lordarel.cashiers.data.model.Branch
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.Shop
import vn.lordarel.cashiers.data.model.SlideShow
import vn.lordarel.cashiers.ui.booking.BookingActivity
import vn.lordarel.cashiers.ui.cashflowV2.CashFlowActivityV2
import vn.lordarel.cashiers.ui.cashiersetting.CashierSettingActivity
import vn.lordarel.cashiers.ui.castflow.CastFlowActivity
import vn.lordarel.cashiers.ui.cloud.CloudActivity
import vn.lordarel.cashiers.ui.edit.extra.ExtraEditActivity
import vn.lordarel.cashiers.ui.edit.table.TableActivity
import vn.lordarel.cashiers.ui.edit.temp.TempActivity
import vn.lordarel.cashiers.ui.employee.EmployeeActivity
import vn.lordarel.cashiers.ui.grouppartner.GroupPartnerActivity
import vn.lordarel.cashiers.ui.groupproduct.CategoryActivity
import vn.lordarel.cashiers.ui.groupsupplier.SupplierGroupActivity
import vn.lordarel.cashiers.ui.grouptable.GroupTableActivity
import vn.lordarel.cashiers.ui.history.HistoryReturnProductActivity
import vn.lordarel.cashiers.ui.historyOrder.HistoryOrderProductActivity
import vn.lordarel.cashiers.ui.html.HtmlActivity
import vn.lordarel.cashiers.ui.invoice.InvoiceActivity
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
import vn.lordarel.cashiers.ui.partnerV2.PartnerV2Activity
import vn.lordarel.cashiers.ui.payoo.PayooActivity
import vn.lordarel.cashiers.ui.pricebookV2.PriceBookV2Activity
import vn.lordarel.cashiers.ui.promotion.PromotionActivity
import vn.lordarel.cashiers.ui.qrcode.QRCodeActivity
import vn.lordarel.cashiers.ui.report.ReportActivity
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantV2Activity
import vn.lordarel.cashiers.ui.returnproduct.ReturnProductActivity
import vn.lordarel.cashiers.ui.rewardPoint.RewardPointActivity
import vn.lordarel.cashiers.ui.selforder.SelfOrderActivity
import vn.lordarel.cashiers.ui.servedV2.ServedV2Activity
import vn.lordarel.cashiers.ui.setting.SettingActivity
import vn.lordarel.cashiers.ui.shop.ShopActivity
import vn.lordarel.cashiers.ui.supplier.SupplierActivity
import vn.lordarel.cashiers.ui.voucher.MoreActivity
import vn.lordarel.cashiers.ui.voucherV2.VoucherSettingV2Activity
import vn.lordarel.cashiers.util.extension.convertToStringDateFormat
import vn.lordarel.cashiers.util.extension.loadImage
import vn.lordarel.cashierspos365.injection.component.DaggerApplicationComponent
import vn.lordarel.cashierspos365.injection.modul.ApiModule
import vn.lordarel.cashierspos365.injection.modul.ApplicationModule
import vn.lordarel.cashierspos365.injection.modul.DataModule
import vn.lordarel.cashierspos365.injection.modul.DbModule
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashiers.ui.edit.table.MenuActivity as EditMenuActivity
import vn.lordarel.cashiers.ui.inventoryv2.InventoryActivity as InventoryActivityV2
import vn.lordarel.cashiers.ui.menuv2.MenuActivity as MenuV2Activity
import vn.lordarel.cashiers.ui.orderstock.OrderStockActivity as OrderStockActivityV1
import vn.lordarel.cashiers.ui.orderstockv2.OrderStockActivity as OrderStockActivityV2

/**
 * Home screen of the restaurant account: a navigation drawer whose entries show the fragments of
 * ui.main.fragment in R.id.layoutFragment, and the entry point of every back-office screen.
 * Open, because the shop's home screen extends it.
 */
open class MainActivity : BaseActivity(), MainContract.View,
    PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    /**
     * Used to post BusEvent.UpdateStateRoom after a branch change and after printing, to whatever
     * subscribes to it.
     */
    @Inject
    lateinit var bus: EventBus

    /**
     * Injected in createLayout. Besides doing the work, it holds the date range (dateFrom,
     * dateTo), isBack and mDataManager, which this activity writes directly.
     */
    @Inject
    lateinit var presenter: MainPresenter

    /**
     * Set in createVariableStart's sibling createVariableView and null before that, hence the ?.
     * calls in onPostCreate, onConfigurationChanged and onOptionsItemSelected.
     */
    var mDrawerToggle: ActionBarDrawerToggle? = null

    /**
     * The checked drawer entry; null until the first fragment is shown.
     */
    var mCurrentMenuItem: MenuItem? = null

    /**
     * Which end of the date range the next picked date fills.
     */
    private var mIsFrom = true

    /**
     * Looked up on first use, which must come after setContentView in createLayout. Before that
     * the lookup gives null, and assigning null to the non-null type throws.
     */
    private val mainDrawer: DrawerLayout by lazy { findViewById<DrawerLayout>(R.id.drawerLayout) }

    private val mainNavigation: NavigationView by lazy { findViewById<NavigationView>(R.id.navigationView) }

    override fun createLayout() {
        // Injection comes before attachView because presenter is lateinit and only inject fills
        // it.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_main)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // After a restore the fragment manager brings the shown fragment back itself.
        if (savedInstanceState == null) {
            displayOrderFragment()
        }
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        // setupDrawerToggle is open, so a subclass may supply its own toggle. Adding the toggle as
        // a drawer listener lets its icon follow the drawer's slide.
        mDrawerToggle = setupDrawerToggle()
        mainDrawer.addDrawerListener(mDrawerToggle!!)
        setupDrawerContent(mainNavigation)
        setupHeaderView()
        // The first fragment was chosen before the toolbar was set.
        mCurrentMenuItem?.let { setTitleActionBar(it.title.toString()) }
        // Both date views open the same picker. mIsFrom records which one was tapped, and
        // setDateSetResultListener reads it when the date comes back.
        findViewById<TextView>(R.id.dateFromView).setOnClickListener {
            mIsFrom = true
            showDialogDateNow()
        }
        findViewById<TextView>(R.id.dateToView).setOnClickListener {
            mIsFrom = false
            showDialogDateNow()
        }
    }

    /**
     * Each call only starts work in the presenter; this activity shows the outcome when the
     * presenter calls back through the View methods.
     */
    override fun createVariableNormal() {
        presenter.getCurrentBranch()
        presenter.ping(this)
        presenter.pingSession(this)
        presenter.loadOfflineData()
        presenter.countPendingOrder()
    }

    override fun onDestroy() {
        // Detached before super, pairing with attachView in createLayout.
        presenter.detachView()
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Synced after the restored state is applied, so the toggle icon matches whether the
        // drawer is open.
        mDrawerToggle?.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The toggle is told about the new configuration so its icon and drawer state stay matched
        // after the change.
        mDrawerToggle?.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle consumes the home button by opening or closing the drawer; any other item
        // falls through to the base class.
        if (mDrawerToggle?.onOptionsItemSelected(item) == true) return true
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back is handled in a fixed order: an open drawer closes first, then a stacked
        // sub-setting page pops, and only after both does the presenter's check run.
        if (mainDrawer.isDrawerOpen(GravityCompat.START)) {
            mainDrawer.closeDrawer(GravityCompat.START)
            return
        }
        // A sub-setting page goes back to the settings list.
        if (supportFragmentManager.backStackEntryCount > 0) {
            // super pops the top entry only, yet the detail pane is hidden right after, even if
            // more entries remain stacked.
            super.onBackPressed()
            handlerStateSubSettingFragment(false)
            return
        }
        // isBack is set before runCheckBack starts, so it is already true when the presenter's
        // check runs.
        presenter.isBack = true
        presenter.runCheckBack()
    }

    // ----- drawer -----

    open fun setupDrawerToggle(): ActionBarDrawerToggle {
        val toolbar = findViewById<Toolbar>(R.id.toolbarView)
        // The toggle installs its own toolbar navigation listener. Setting one on the toolbar
        // afterwards replaces it, so taps on the icon reach MainDrawerOpenClickListener instead.
        val toggle = ActionBarDrawerToggle(this, mainDrawer, toolbar, R.string.mo_menu, R.string.dong_menu)
        toolbar.setNavigationOnClickListener(MainDrawerOpenClickListener(mainDrawer))
        return toggle
    }

    open fun setupDrawerContent(navigationView: NavigationView) {
        navigationView.setNavigationItemSelectedListener { menuItem ->
            selectDrawerItem(menuItem)
            // Returning true shows the tapped entry as selected; selectDrawerItem handles the
            // checked state and title itself.
            true
        }
    }

    open fun setupHeaderView() {
        // Only header 0 is used. Its names come from the presenter, and tapping the branch row
        // asks the presenter for the branch list. reloadDataWhenChangeBranch calls this again to
        // refill it.
        val header = mainNavigation.getHeaderView(0)
        header.findViewById<TextView>(R.id.tvRetailerName).text = presenter.currentRetailerName
        header.findViewById<TextView>(R.id.tvUserName).text = presenter.currentUserName
        header.findViewById<View>(R.id.layoutBranch).setOnClickListener { presenter.getBranchs() }
    }

    /**
     * Shows what the entry stands for; checkable entries become the current one and name the
     * screen in the toolbar.
     */
    open fun selectDrawerItem(menuItem: MenuItem) {
        // The drawer closes first whatever the entry, including entries that start an activity or
        // open a dialog.
        mainDrawer.closeDrawer(GravityCompat.START)
        // An id not listed here does nothing in this when, but can still be checked below. The
        // branch, sync and logout entries do not change the content at all.
        when (menuItem.itemId) {
            R.id.nav_order -> displayOrderFragment()
            R.id.nav_map -> displayRoomsFragment()
            R.id.nav_dashboard -> displayDashboardFragment()
            R.id.nav_chart -> displayChartFragment()
            R.id.nav_product -> displayProductsFragment()
            R.id.nav_partner -> displayMainFragment(PartnerManagementFragment::class.java)
            R.id.nav_employee -> goToEmployeeActivity()
            R.id.nav_cash_flow -> goToCastFlowActivity()
            R.id.nav_booking -> goToBookingActivity()
            R.id.nav_invoice -> displayMainFragment(InvoiceManagementFragment::class.java)
            R.id.nav_promotion -> displayMainFragment(PromotionManagementFragment::class.java)
            R.id.nav_table -> displayMainFragment(TableManagementFragment::class.java)
            R.id.nav_report -> displayReportFragment()
            R.id.nav_room_history -> displayRoomHistoryFragment()
            R.id.nav_setting -> displaySettingFragment()
            R.id.nav_version -> displayVersionFragment()
            R.id.nav_branch -> presenter.getBranchs()
            R.id.nav_sync -> presenter.syncAllData()
            R.id.nav_logout -> logout()
        }
        // The partner, invoice, promotion and table entries are checked only here, because
        // displayMainFragment chooses no menu item. Entries with their own display method end up
        // chosen twice, to the same effect. An entry that is not checkable leaves the previous
        // check and title as they were.
        if (menuItem.isCheckable) chooseMenuItem(menuItem)
    }

    private fun chooseMenuItem(menuItem: MenuItem) {
        // The old item is unchecked before the new one is checked, so passing the current item
        // again leaves it checked.
        mCurrentMenuItem?.isChecked = false
        menuItem.isChecked = true
        mCurrentMenuItem = menuItem
        setTitleActionBar(menuItem.title.toString())
    }

    private fun chooseMenuItem(itemId: Int) {
        // An id the menu does not contain is skipped, leaving the check and title unchanged.
        mainNavigation.menu.findItem(itemId)?.let { chooseMenuItem(it) }
    }

    /**
     * Replaces the home content with one fragment; a settings detail pane is closed first.
     */
    private fun displayMainFragment(fragmentClass: Class<out Fragment>, bundle: Bundle = Bundle()) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so an open
        // SubSettingFragment goes before the new content is placed.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        handlerStateSubSettingFragment(false)
        // The date bar is hidden on every switch made this way.
        displayLayoutDateFromTo(false)
        // The canonical name is null only for local or anonymous classes, where the !! throws.
        displayFragment(R.id.layoutFragment, fragmentClass.canonicalName!!, bundle)
    }

    private fun displayWebFragment(typeUI: Int) {
        val bundle = Bundle()
        // WebFragment reads BUNDLE_TYPE_UI to decide what it shows; room history passes
        // TYPE_UI_ROOM_HISTORY.
        bundle.putInt(WebFragment.BUNDLE_TYPE_UI, typeUI)
        displayMainFragment(WebFragment::class.java, bundle)
    }

    /**
     * Each display method pairs displayMainFragment with chooseMenuItem by id, so when the
     * presenter calls one directly the drawer check and title move too.
     */
    override fun displayDashboardFragment() {
        displayMainFragment(DashboardFragment::class.java)
        chooseMenuItem(R.id.nav_dashboard)
    }

    override fun displayProductsFragment() {
        displayMainFragment(ProductManagementFragment::class.java)
        chooseMenuItem(R.id.nav_product)
    }

    override fun displayRoomsFragment() {
        val bundle = Bundle()
        // The class literal MainActivity is passed, not this::class, so a subclass still hands
        // MapFragment and OrderFragment MainActivity's name.
        bundle.putString(MapFragment.BUNDLE_NAME_CLASS_CALL_FRAGMENT, MainActivity::class.java.canonicalName)
        displayMainFragment(MapFragment::class.java, bundle)
        chooseMenuItem(R.id.nav_map)
    }

    override fun displayOrderFragment() {
        val bundle = Bundle()
        bundle.putString(OrderFragment.BUNDLE_NAME_CLASS_CALL_FRAGMENT, MainActivity::class.java.canonicalName)
        displayMainFragment(OrderFragment::class.java, bundle)
        chooseMenuItem(R.id.nav_order)
    }

    override fun displayVersionFragment() {
        displayMainFragment(VersionFragment::class.java)
        chooseMenuItem(R.id.nav_version)
    }

    override fun displaySettingFragment() {
        displayMainFragment(SettingFragment::class.java)
        chooseMenuItem(R.id.nav_setting)
    }

    /**
     * A nested screen of the settings opens in the detail pane on wide screens, over the list on
     * phones; back returns to the list.
     */
    override fun displaySubSettingFragment(preferenceKey: String) {
        val fragment = SubSettingFragment()
        val bundle = Bundle()
        // ARG_PREFERENCE_ROOT makes the new fragment build itself from the tapped screen's key, so
        // it shows only that nested screen.
        bundle.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, preferenceKey)
        fragment.arguments = bundle
        handlerStateSubSettingFragment(true)
        // When isW960Screen is true, the page goes into layoutFragmentDetail, which the line above
        // made visible; otherwise it replaces the main content in layoutFragment. The back stack
        // entry is named after the key.
        val containerId = if (isW960Screen()) R.id.layoutFragmentDetail else R.id.layoutFragment
        supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, SubSettingFragment::class.java.canonicalName)
            .addToBackStack(preferenceKey)
            .commit()
    }

    override fun handlerStateSubSettingFragment(isShow: Boolean) {
        // Visible only when isShow and isW960Screen are both true, so every false call hides the
        // pane. The ?. skips a layout without this view.
        findViewById<View>(R.id.layoutFragmentDetail)?.visibility =
            if (isShow && isW960Screen()) View.VISIBLE else View.GONE
    }

    override fun onPreferenceStartScreen(caller: PreferenceFragmentCompat, pref: PreferenceScreen): Boolean {
        // Returning true tells the preference library the nested screen was opened here.
        displaySubSettingFragment(pref.key)
        return true
    }

    override fun displayChartFragment() {
        displayMainFragment(ChartFragment::class.java)
        chooseMenuItem(R.id.nav_chart)
    }

    override fun displayReportFragment() {
        displayMainFragment(ReportManagementFragment::class.java)
        chooseMenuItem(R.id.nav_report)
    }

    override fun displayRoomHistoryFragment() {
        displayWebFragment(WebFragment.TYPE_UI_ROOM_HISTORY)
        chooseMenuItem(R.id.nav_room_history)
    }

    override fun getService(): CashiersService {
        // The service is injected again from the application component, which a branch change
        // rebuilds.
        (application as CashierApplication).applicationComponent.inject(cashiersService)
        return cashiersService
    }

    // ----- account, branch, data -----

    override fun logout() {
        // Only the positive button signs out; the negative one just closes the dialog.
        showDialogBasic(R.string.nhac_nho, R.string.thong_bao_dang_xuat, true, R.string.co, {
            singOut()
        }, R.string.khong)
    }

    override fun singOut() {
        displayProgressLoading(true)
        // The cache is cleared and the login screen opened in that order, inside the callback
        // given to presenter.logout. The loading bar shown above is not hidden here, because the
        // activity is left.
        presenter.logout {
            presenter.clearCacheData()
            goToLoginActivity()
        }
    }

    /**
     * The application component is built again for the branch now stored, so the data manager,
     * the database and the service work on that branch; then everything is synced.
     */
    override fun setupDataFollowAccount(isChangeBranch: Boolean, isChangeFieldId: Boolean) {
        (application as CashierApplication).applicationComponent = DaggerApplicationComponent.builder()
            .applicationModule(ApplicationModule(application))
            .dataModule(DataModule())
            .apiModule(ApiModule())
            .dbModule(DbModule())
            .build()
        // The presenter's data manager is replaced with the new component's before syncAllData, so
        // the sync already runs against the new component.
        presenter.mDataManager = (application as CashierApplication).applicationComponent.dataManager()
        presenter.syncAllData(isChangeBranch, isChangeFieldId)
    }

    /**
     * The account's field changed: its home screen may be another one. The shop's opens on its
     * default bill, stored first as the login does (ShopDefaultEventAction, then goShop).
     */
    override fun changeFieldId() {
        dataManager.handlerTypeScreen({ goMainActivity() }, { goMainActivity() }, { goSelf() },
            { goToLoginActivity() }, { ShopDefaultEventAction(presenter)() }, { goToLoginActivity() })
    }

    override fun goMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // The home-screen switches pass true as the last argument to goToActivity, while
        // goToScreen passes false.
        goToActivity(this, intent, true)
    }

    override fun goSelf() {
        val bundle = Bundle()
        // The self-order and shop screens both receive the default room from
        // Shop.createRoomDefault under BUNDLE_ROOM_OBJECT.
        bundle.putSerializable(BUNDLE_ROOM_OBJECT, Shop.createRoomDefault(this))
        val intent = Intent(this, SelfOrderActivity::class.java)
        intent.putExtras(bundle)
        goToActivity(this, intent, true)
    }

    override fun goShop() {
        val bundle = Bundle()
        bundle.putSerializable(BUNDLE_ROOM_OBJECT, Shop.createRoomDefault(this))
        val intent = Intent(this, ShopActivity::class.java)
        intent.putExtras(bundle)
        goToActivity(this, intent, true)
    }

    /**
     * The retailer's licence has run out: the account is signed out.
     */
    override fun expiryDate() {
        // No dialog is shown while the activity is finishing, since its window is going away.
        if (isFinishing) return
        showDialogBasic(R.string.nhac_nho, R.string.tai_khoan_het_han, false, R.string.dong_y, {
            singOut()
        })
    }

    override fun showDialogChooseBranch(branchs: List<Branch>) {
        // indexOfFirst returns -1 when the stored branch is not in the list, and the dialog then
        // preselects the first entry. For example, with ids [4, 7, 9], current 7 preselects index
        // 1 and current 5 preselects index 0.
        val current = branchs.indexOfFirst { it.id == preferencesHelper.currentBranchId }
        showDialogSingleChoice(getString(R.string.danh_sach_chi_nhanh), branchs.map { it.name },
            if (current < 0) 0 else current, isShowRadiobutton = true,
            titleButtonPositive = getString(R.string.chon), callbackPositiveButton = { which, _ ->
                val branch = branchs[which as Int]
                if (branch.id != preferencesHelper.currentBranchId) {
                    // Picking the branch already in use does nothing. Otherwise the name is stored
                    // and passed to the print information through the data manager, the drawer
                    // header is updated, and only then does presenter.changeBranch get the new id.
                    dataManager.putCurrentBranchName(branch.name)
                    dataManager.checkAndChangePrintInformationName(branch.name)
                    updateBranch(branch.name)
                    presenter.changeBranch(branch.id)
                }
            })
    }

    override fun updateBranch(branchName: String) {
        mainNavigation.getHeaderView(0).findViewById<TextView>(R.id.tvBranchName).text = branchName
    }

    override fun showImageMoreBranch(isShow: Boolean) {
        mainNavigation.getHeaderView(0).findViewById<View>(R.id.imgMoreBranch).visibility =
            if (isShow) View.VISIBLE else View.GONE
    }

    override fun reloadDataWhenChangeBranch() {
        // The header is refilled, the current branch and pending count are requested again, and
        // UpdateStateRoom goes out on the bus.
        setupHeaderView()
        presenter.getCurrentBranch()
        presenter.countPendingOrder()
        bus.post(BusEvent.UpdateStateRoom())
    }

    override fun reloadDataRoomAfterPrint() {
        // After printing only the room update is posted, without the header and count reload a
        // branch change does.
        bus.post(BusEvent.UpdateStateRoom())
    }

    override fun sendMessageNow(serverEvents: ServerEvents) {
        // The event is passed on only when checkServiceInit returns true; otherwise this method
        // drops it.
        if (checkServiceInit()) cashiersService.sendMessage(serverEvents, isSendNow = true)
    }

    override fun showMenuItem(permission: String) {
        // Prefixes are tested in this order, so a permission such as "ProductRead" reveals the
        // product entry. A permission with none of these prefixes returns without touching the
        // menu. Entries are only ever made visible here, never hidden.
        val itemId = when {
            permission.startsWith("Product") -> R.id.nav_product
            permission.startsWith("Partner") -> R.id.nav_partner
            permission.startsWith("Order") -> R.id.nav_invoice
            permission.startsWith("Promotion") -> R.id.nav_promotion
            permission.startsWith("Room") -> R.id.nav_table
            permission.startsWith("EndOfDay") -> R.id.nav_report
            else -> return
        }
        mainNavigation.menu.findItem(itemId)?.isVisible = true
    }

    override fun setImageSession(url: String) {
        loadImage(mainNavigation.getHeaderView(0).findViewById<ImageView>(R.id.imgSession), url)
    }

    override fun updateCloudOffline(count: Int) {
        // The count fills the placeholder of the string resource; showCountPendingOrder does the
        // same for pending orders.
        mainNavigation.getHeaderView(0).findViewById<TextView>(R.id.tvCloudOffline).text =
            String.format(getString(R.string.don_hang_offline_ffd), count)
    }

    override fun showCountPendingOrder(count: Int) {
        mainNavigation.getHeaderView(0).findViewById<TextView>(R.id.tvCountPendingOrder).text =
            String.format(getString(R.string.don_hang_cho_xu_ly_ffd), count)
    }

    // ----- messages -----

    override fun displayProgressDialog(isShow: Boolean) {
        if (isShow) {
            showDialogProgressCircle(R.string.thiet_lap_du_lieu, R.string.vui_long_doi_ffEl)
        } else {
            dismissDialog()
        }
    }

    override fun displayProgressLoading(isShow: Boolean) {
        // The ?. skips layouts that have no progressLoading view.
        findViewById<View>(R.id.progressLoading)?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun showToastNotification(mess: String) {
        showToast(mess, false, 3)
    }

    override fun showToastChangeTable(mess: String) {
        // Table-change messages are shown exactly like notifications.
        showToast(mess, false, 3)
    }

    override fun showMessagePermissionFail() {
        showToast(R.string.thong_bao_khong_co_quyen_su_dung, false, 4)
    }

    override fun showMessageBackConfirm() {
        // Only the positive button finishes the activity; the negative one keeps it open.
        showDialogBasic(R.string.nhac_nho, R.string.thong_bao_thoat_ung_dung, true, R.string.co, {
            finish()
        }, R.string.khong)
    }

    /**
     * Shows the address of this device on the local network, which the other cashiers of the
     * branch enter to sync with it.
     */
    override fun showIPAddress() {
        // The WifiManager comes from applicationContext rather than the activity, so the service
        // does not hold on to this activity.
        val wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        // formatIpAddress renders the int from WifiInfo as dotted IPv4. With no Wi-Fi connection
        // the int is 0, which shows as 0.0.0.0.
        val ip = Formatter.formatIpAddress(wifiManager.connectionInfo.ipAddress)
        showDialogBasic(getString(R.string.dia_chi_Ip), ip)
    }

    /**
     * Name, address, phone, footer, logo, banners and slide show printed on the bills; Apply
     * stores them, Sync fills them from the branch and the retailer.
     */
    override fun showInputInformationDialog() {
        // Any dialog still open is closed before this one is built.
        dismissDialog()
        val dialog = MaterialDialog(this)
            .customView(R.layout.dialog_information_print, null, true, true, false, false)
            .cornerRadius(16f)
        val view = dialog.view
        // Banner and slide show are read once when the dialog opens; Apply stores new Banner and
        // SlideShow objects instead of changing these.
        val banner = preferencesHelper.banner
        val slideShow = preferencesHelper.slideShow
        // The edit fields are used through ?., so a field missing from the layout is neither
        // filled nor read.
        val image = view.findViewById<EditText>(R.id.imageEditText)
        val name = view.findViewById<EditText>(R.id.nameEditText)
        val address = view.findViewById<EditText>(R.id.addressEditText)
        val phone = view.findViewById<EditText>(R.id.phoneEditText)
        val footer = view.findViewById<EditText>(R.id.footerEditText)
        val banner01 = view.findViewById<EditText>(R.id.banner01)
        val banner02 = view.findViewById<EditText>(R.id.banner02)
        val slideShow01 = view.findViewById<EditText>(R.id.slideshow01)
        val slideShow02 = view.findViewById<EditText>(R.id.slideshow02)
        val slideShow03 = view.findViewById<EditText>(R.id.slideshow03)
        view.findViewById<TextView>(R.id.tvHost)?.text = "https://${preferencesHelper.hostName}"
        image?.setText(preferencesHelper.printInformationImage)
        name?.setText(preferencesHelper.printInformationName)
        address?.setText(preferencesHelper.printInformationAddress)
        phone?.setText(preferencesHelper.printInformationPhone)
        footer?.setText(preferencesHelper.printInformationFooter)
        banner01?.setText(banner.banner01)
        banner02?.setText(banner.banner02)
        slideShow01?.setText(slideShow.slideShow01)
        slideShow02?.setText(slideShow.slideShow02)
        slideShow03?.setText(slideShow.slideShow03)
        view.findViewById<View>(R.id.btnApply).setOnClickListener {
            // Apply clears the sync flag, so the sync button shows again the next time the dialog
            // opens. Every field is trimmed before it is stored.
            preferencesHelper.putSyncInformation(false)
            preferencesHelper.putPrintInformationImage(image?.text.toString().trim())
            preferencesHelper.putPrintInformationName(name?.text.toString().trim())
            preferencesHelper.putPrintInformationAddress(address?.text.toString().trim())
            preferencesHelper.putPrintInformationPhone(phone?.text.toString().trim())
            preferencesHelper.putPrintInformationFooter(footer?.text.toString().trim())
            preferencesHelper.putBanner(Banner(banner01?.text.toString().trim(), banner02?.text.toString().trim()))
            preferencesHelper.putSlideShow(SlideShow(slideShow01?.text.toString().trim(),
                slideShow02?.text.toString().trim(), slideShow03?.text.toString().trim()))
            dialog.dismiss()
        }
        val syncButton = view.findViewById<View>(R.id.btn_sync_information)
        // Hidden once a sync was asked for; Apply shows it again.
        syncButton?.visibility = if (preferencesHelper.syncInformation) View.INVISIBLE else View.VISIBLE
        syncButton?.setOnClickListener {
            // The flag is stored first, and the dialog's view goes to the presenter, so the sync
            // works on the same fields this dialog shows.
            preferencesHelper.putSyncInformation(true)
            presenter.syncInformation(view)
        }
        setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * The date range bar of the chart filter; shown, it starts at today for both ends.
     */
    override fun displayLayoutDateFromTo(isShow: Boolean) {
        if (isShow) {
            findViewById<View>(R.id.layoutDateToFromView)?.visibility = View.VISIBLE
            // Each time the bar is shown, any earlier range is dropped and the filter runs at once
            // on the one-day range.
            presenter.dateFrom = convertToStringDateFormat(Date())
            presenter.dateTo = convertToStringDateFormat(Date())
            findViewById<TextView>(R.id.dateFromView)?.text = String.format(getString(R.string.tu_ff1s), presenter.dateFrom)
            findViewById<TextView>(R.id.dateToView)?.text = String.format(getString(R.string.den_ff1s), presenter.dateTo)
            presenter.filterOrderByDateFromTo()
        } else {
            findViewById<View>(R.id.layoutDateToFromView)?.visibility = View.GONE
        }
    }

    override fun setDateSetResultListener(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        super.setDateSetResultListener(view, year, monthOfYear, dayOfMonth)
        // monthOfYear from the picker is zero-based, so 1 is added: monthOfYear 0 becomes month 1.
        // The string is day/month/year without zero padding.
        val dateString = "$dayOfMonth/${monthOfYear + 1}/$year"
        if (mIsFrom) {
            presenter.dateFrom = dateString
            findViewById<TextView>(R.id.dateFromView)?.text = String.format(getString(R.string.tu_ff1s), dateString)
        } else {
            presenter.dateTo = dateString
            findViewById<TextView>(R.id.dateToView)?.text = String.format(getString(R.string.den_ff1s), dateString)
        }
        // The filter runs after either end changes, and the other end keeps its earlier value.
        presenter.filterOrderByDateFromTo()
    }

    // ----- back-office screens -----

    private fun goToScreen(activityClass: Class<*>, bundle: Bundle = Bundle()) {
        // Every back-office screen opens this way, with the bundle as extras and false as the last
        // argument to goToActivity.
        val intent = Intent(this, activityClass)
        intent.putExtras(bundle)
        goToActivity(this, intent, false)
    }

    private fun goToRoomScreen(activityClass: Class<*>, room: Room) {
        val bundle = Bundle()
        // The cast requires Room to be Serializable; otherwise it throws ClassCastException before
        // anything starts.
        bundle.putSerializable(BUNDLE_ROOM_OBJECT, room as Serializable)
        goToScreen(activityClass, bundle)
    }

    override fun goTempActivity() = goToScreen(TempActivity::class.java)

    override fun goHtmlActivity() = goToScreen(HtmlActivity::class.java)

    override fun displayReportLastDayActivity() = goToScreen(ReportActivity::class.java)

    /**
     * Both order-stock screens stay reachable, each through its own View method.
     */
    override fun goToOrderStockActivity() = goToScreen(OrderStockActivityV1::class.java)

    override fun goToOrderStockActivityV2() = goToScreen(OrderStockActivityV2::class.java)

    override fun goToGroupPartnerActivity() = goToScreen(GroupPartnerActivity::class.java)

    override fun goToPartnerActivity() = goToScreen(PartnerV2Activity::class.java)

    override fun goToSupplierGroupActivity() = goToScreen(SupplierGroupActivity::class.java)

    override fun goToSupplierActivity() = goToScreen(SupplierActivity::class.java)

    override fun goToMoreActivity() = goToScreen(MoreActivity::class.java)

    override fun goToEmployeeActivity() = goToScreen(EmployeeActivity::class.java)

    override fun goToCategoryActivity() = goToScreen(CategoryActivity::class.java)

    override fun goToPromotionActivity() = goToScreen(PromotionActivity::class.java)

    override fun goToHistoryOrderProductActivity() = goToScreen(HistoryOrderProductActivity::class.java)

    override fun goToHistoryReturnProductActivity() = goToScreen(HistoryReturnProductActivity::class.java)

    /**
     * goToEditMenu and goToEditMenuActivity open the same screen, as do goToEditTable and
     * goToEditTableActivity.
     */
    override fun goToEditMenu() = goToEditMenuActivity()

    override fun goToEditMenuActivity() = goToScreen(EditMenuActivity::class.java)

    override fun goToEditTable() = goToEditTableActivity()

    override fun goToEditTableActivity() = goToScreen(TableActivity::class.java)

    override fun goToEditExtra() = goToScreen(ExtraEditActivity::class.java)

    /**
     * Customer editing opens the same PartnerV2Activity as goToPartnerActivity.
     */
    override fun goToEditCustomerActivity() = goToPartnerActivity()

    override fun goToSettingActivity(callBySupport: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean(SettingActivity.BUNDLE_CALL_BY_SUPPORT_TEAM, callBySupport)
        goToScreen(SettingActivity::class.java, bundle)
    }

    override fun goToReturnProductActivity() = goToScreen(ReturnProductActivity::class.java)

    override fun goToInvoiceActivity() = goToScreen(InvoiceActivity::class.java)

    override fun goToBookingActivity() = goToScreen(BookingActivity::class.java)

    override fun goToCashFlowActivityV2() = goToScreen(CashFlowActivityV2::class.java)

    override fun goToCastFlowActivity() = goToScreen(CastFlowActivity::class.java)

    /**
     * The table's order screen: the cashier's sale screen, or the waiter's on an order device.
     */
    override fun goToTableActivity(room: Room) {
        // The same Room goes to RestaurantV2Activity or ServedV2Activity, whichever callback
        // handlerTypeScreen invokes. The third argument, EmptyGoToTableAction, is a callback
        // object rather than a lambda.
        dataManager.handlerTypeScreen({ goToRestaurantV2Activity(room) }, { goToServedV2Activity(room) },
            EmptyGoToTableAction)
    }

    override fun goToTableGroupActivity() = goToScreen(GroupTableActivity::class.java)

    override fun goToPriceBookV2Activity() = goToScreen(PriceBookV2Activity::class.java)

    override fun goToVoucherActivity() = goToScreen(VoucherSettingV2Activity::class.java)

    override fun goToShopActivity(room: Room) = goToRoomScreen(ShopActivity::class.java, room)

    override fun goToMenuV2Activity() = goToScreen(MenuV2Activity::class.java)

    override fun goToRestaurantV2Activity(room: Room) = goToRoomScreen(RestaurantV2Activity::class.java, room)

    override fun goToServedV2Activity(room: Room) = goToRoomScreen(ServedV2Activity::class.java, room)

    /**
     * The stock-take entry opens the ui.inventoryv2 screen; the ui.inventory InventoryActivity is
     * not started anywhere in this class.
     */
    override fun goToInventoryActivity() = goToInventoryActivityV2()

    override fun goToInventoryActivityV2() = goToScreen(InventoryActivityV2::class.java)

    override fun goToPayooActivity() = goToScreen(PayooActivity::class.java)

    override fun goToCloudFragment(title: String) {
        val bundle = Bundle()
        bundle.putString(CloudActivity.BUNDLE_TITLE_CLOUD_ACTIVITY, title)
        goToScreen(CloudActivity::class.java, bundle)
    }

    override fun gotoMapSettingActivity() = goToScreen(MapSettingActivity::class.java)

    override fun goToCashierSetting() = goToScreen(CashierSettingActivity::class.java)

    override fun goToQRCodeActivity() = goToScreen(QRCodeActivity::class.java)

    /**
     * A plain public method without override, so callers reach it through this class rather than
     * through MainContract.View.
     */
    fun goToRewardPointActivity() = goToScreen(RewardPointActivity::class.java)

    override fun goToLoginActivity() {
        val intent = Intent(this, LoginActivity::class.java)
        goToActivity(this, intent, true)
    }

    /**
     * Dials the support line when the device can call.
     */
    override fun goToCallActivity() {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed. Nothing happens
        // when the presenter reports no telephony.
        if (presenter.isTelephonyEnabled()) {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.phone_number))))
        }
    }

    /**
     * Asks the user to rate the app on its store page.
     */
    fun showRateApp() {
        // The id is this app's own package name, so each build opens the store page for its own
        // application id.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    }

    companion object {
        /**
         * Key of the Room extra that goSelf, goShop and goToRoomScreen attach for the screens they
         * start.
         */
        const val BUNDLE_ROOM_OBJECT = "bundle_room_object"
    }
}
