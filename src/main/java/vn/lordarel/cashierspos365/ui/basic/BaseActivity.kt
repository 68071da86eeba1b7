/*
 * Base class of every screen. onCreate builds the screen's ActivityComponent and binds the
 * device's built-in printer. It then calls the subclass steps createLayout, createVariableStart,
 * createVariableReload (only when restoring), createVariableView and createVariableNormal, in that
 * order. The screen is bound to CashiersService between onStart and onStop, and a network receiver
 * is registered between onResume and onPause. Dialogs opened through showOwnDialog are kept in
 * materialDialog, so a new one closes the previous and onDestroy closes the last; toasts work the
 * same way through mToast. The class also shares permission flags, the customer's second screen
 * and fragment display by class-name tags.
 */
package vn.lordarel.cashierspos365.ui.basic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.list.listItems
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView
import com.google.android.material.snackbar.Snackbar
import com.google.zxing.integration.android.IntentIntegrator
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.dispatcher.PermissionRequest
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.PrintService
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.print.imin.IminPrintManager
import vn.lordarel.cashiers.print.sunmi.utils.AidlUtil
import vn.lordarel.cashiers.print.sunmi.utils.K1AidlUtil
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.basic.PermissionView
import vn.lordarel.cashiers.ui.basic.adapter.ItemCheckBox
import vn.lordarel.cashiers.ui.basic.adapter.delegates.MultiChoiceDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.login.LoginActivity
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter
import vn.lordarel.cashiers.ui.screen.ScreenManager
import vn.lordarel.cashiers.ui.screen.present.VideoMenuDisplay
import vn.lordarel.cashierspos365.injection.component.ActivityComponent
import vn.lordarel.cashierspos365.injection.modul.ActivityModule
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * Base of every screen: builds the activity's injector, runs the create steps of the subclass in
 * order (layout, start values, restored state, views, normal work), keeps the screen bound to
 * CashiersService, and offers the shared toasts, dialogs and fragment display.
 */
abstract class BaseActivity : AppCompatActivity(), MvpView, ActivityView, PermissionView,
    DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    @Inject
    @get:JvmName("dataManagerField")
    lateinit var dataManager: DataManager

    @Inject
    @get:JvmName("preferencesHelperField")
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var printWaitingAdapter: PrintWaitingAdapter

    @Inject
    lateinit var printService: PrintService

    /**
     * Filled only when the screen is injected through its component. onResume checks isInitialized
     * on this field and on printService, so a screen that never injects itself still runs.
     */
    @Inject
    lateinit var webPrint: WebView

    /**
     * Set first thing in onCreate. The renamed getter lets getActivityComponent() exist beside the
     * property.
     */
    @get:JvmName("activityComponentField")
    lateinit var activityComponent: ActivityComponent

    /**
     * A lateinit field, so reading it before CashiersService is bound throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cashiersService: CashiersService

    /**
     * Guards onStop: unbindService runs only while this is true, and onStop resets it afterwards.
     */
    var mBound = false

    /** Set by a screen that wants CashiersService kept running, not only bound. */
    var startService = false

    /**
     * The dialog opened last through showOwnDialog; dismissDialog closes it and clears the field.
     */
    @JvmField
    var materialDialog: MaterialDialog? = null

    /**
     * Every right starts true. checkPermission lowers them all for a non-admin account, then
     * raises the ones the account holds.
     */
    @get:JvmName("createPermissionField")
    var createPermission = true
    var updatePermission = true
    var deletePermission = true
    var readPermission = true
    /** The light face of the list rows (the customers list, the vouchers of the pay screen). */
    val typefaceLight: Typeface by lazy { Typeface.create("sans-serif-light", Typeface.NORMAL) }
    var exportPermission = true
    /**
     * The two cost rights are private and are read through getViewCostPermission and
     * getUpdateCostPermission.
     */
    private var viewCostPermission = true
    private var updateCostPermission = true

    /**
     * Changed only through setCountCacheFragment.
     */
    var countCacheFragment = 0
        private set

    /**
     * Holds the screen's subscriptions; onDestroy clears it, ending the ones still pending.
     */
    val mDisposables by lazy(CompositeDisposableFactory)

    /**
     * Registered in onResume and unregistered in onPause, so it only hears network changes while
     * the screen is in front.
     */
    private val mNetworkReceiver by lazy(NetworkChangeReceiverFactory)

    /**
     * Made once by lazy, because unbindService must get the same connection object that
     * bindService got.
     */
    private val mServiceConnection by lazy(CashiersServiceConnectionFactory(this))

    val interpolator by lazy(BounceInterpolatorFactory)

    /**
     * Loaded on first use with the shared bounce interpolator, so repeated uses share one
     * Animation.
     */
    val animation: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.bounce_out).apply { interpolator = this@BaseActivity.interpolator }
    }

    /**
     * The toast now on screen. showToast cancels it before showing a new one, so toasts never
     * queue up.
     */
    private var mToast: Toast? = null

    /**
     * First create step. It runs right after activityComponent is set and the printer is bound,
     * before any start values.
     */
    abstract fun createLayout()

    /**
     * Receives the saved state, which is null on a first start.
     */
    abstract fun createVariableStart(savedInstanceState: Bundle?)

    abstract fun createVariableView()

    /**
     * Runs after createVariableView, so the views are ready for the normal work.
     */
    abstract fun createVariableNormal()

    /**
     * Called only when the screen is restored, between createVariableStart and createVariableView.
     */
    open fun createVariableReload(savedInstanceState: Bundle) {}

    /** Called once CashiersService is bound and cashiersService is set. */
    open fun actionStartCashierServiceDone() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the create steps, which may read activityComponent.
        activityComponent = (application as CashierApplication).applicationComponent.activityComponent(ActivityModule(this))
        createLayout()
        // the device's built-in printer (iMin, Sunmi K1 or Sunmi), which EscPosManager prints on, is bound once
        if (IminPrintManager.getInstance().isIminDevice) { if (!IminPrintManager.getInstance().isConnect) IminPrintManager.getInstance().connectPrinterService(this) }
        else (if (Build.MODEL == "K1") K1AidlUtil.getInstance() else AidlUtil.getInstance()).let { if (!it.isConnect) it.connectPrinterService(this) }
        createVariableStart(savedInstanceState)
        savedInstanceState?.let { createVariableReload(it) }
        createVariableView()
        createVariableNormal()
    }

    override fun onStart() {
        super.onStart()
        val intent = Intent(this, CashiersService::class.java)
        // A started service lives on after the last unbind until it is stopped, while a service
        // that is only bound ends with its last client. BIND_AUTO_CREATE creates the service when
        // it is not running.
        if (startService) {
            startService(intent)
        }
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        // Unbinding a connection that is not bound throws, hence the check.
        if (mBound) {
            unbindService(mServiceConnection)
            mBound = false
        }
        super.onStop()
    }

    /**
     * CONNECTIVITY_ACTION is deprecated, hence the suppression.
     */
    @Suppress("DEPRECATION")
    override fun onResume() {
        super.onResume()
        // each time the screen comes back, so the bills kept to print when back (listPrintBack) are sent
        if (::printService.isInitialized && ::webPrint.isInitialized) {
            printService.setWebview(webPrint, null)
        }
        // Must pair with onPause, since unregistering a receiver that is not registered throws.
        registerReceiver(mNetworkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onPause() {
        unregisterReceiver(mNetworkReceiver)
        super.onPause()
    }

    override fun onDestroy() {
        // Closes the tracked dialog and the second screen before the window goes, and ends pending
        // subscriptions.
        dismissDialog()
        videoMenuDisplay?.dismiss()
        mDisposables.clear()
        super.onDestroy()
    }

    // the same values for the callers that ask for them as functions
    fun getDataManager(): DataManager = dataManager

    fun getPreferencesHelper(): PreferencesHelper = preferencesHelper

    fun getActivityComponent(): ActivityComponent = activityComponent

    fun getCreatePermission(): Boolean = createPermission

    /** The width (a dimen resource) of a product tile at the menu item size of the settings. */
    @get:JvmName("widthItemProductRes")
    val widthItemProduct: Int
        get() = when (preferencesHelper.getMenuItemSize()) {
            // Menu item size 1 picks the small dimen and 3 the large one; any other value gives
            // the middle size.
            1 -> R.dimen.main_search_product_image_size_small
            3 -> R.dimen.main_search_product_image_size_large
            else -> R.dimen.main_search_product_image_size
        }

    /**
     * Returns a dimen resource id, not pixels; resolve it with getDimensionPixelSize.
     */
    fun getWidthItemProduct(): Int = widthItemProduct

    /** The same tile width, for the menus laid out by the screen itself. */
    @get:JvmName("widthItemProductCustomRes")
    val widthItemProductCustom: Int
        get() = widthItemProduct

    fun getWidthItemProductCustom(): Int = widthItemProductCustom

    /** Opens the barcode scanner; the code comes back in the screen's onActivityResult. */
    open fun goScanActivity() {
        IntentIntegrator(this).initiateScan()
    }

    /** The print service, under the name the fragments give it. */
    val printServ: PrintService get() = printService

    /** Whether CashiersService has been bound to this screen at least once. */
    fun checkServiceInit(): Boolean = runCatching { CashiersServiceReference(this).get() }.isSuccess

    /** Stops the running CashiersService; a bound one lives on until unbound. */
    fun stopService() {
        stopService(Intent(this, CashiersService::class.java))
    }

    // ------------------------------------------------------------------ action bar, navigation

    fun displayIconHomeActionbar(isClose: Boolean = false) {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            // With isClose, the up arrow becomes a close cross.
            if (isClose) setHomeAsUpIndicator(android.R.drawable.ic_menu_close_clear_cancel)
        }
    }

    fun setTitleActionBar(title: String) {
        supportActionBar?.title = title
        // Sets the action bar title and the activity's own title alike.
        setTitle(title)
    }

    /** The server refused the session (posted by UnauthorisedInterceptor): the user signs in again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnauthorised(event: BusEvent.Unauthorised) {
        // NEW_TASK with CLEAR_TASK ends every screen of the task, so back cannot return to a
        // screen of the refused session.
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    fun goToActivity(mActivity: Activity, mIntent: Intent, mActionNext: Boolean = false) {
        mActivity.startActivity(mIntent)
        // With mActionNext, the given activity finishes, so back does not return to it.
        if (mActionNext) mActivity.finish()
    }

    /** Back without the screen's own back handling. */
    fun onBackPressedV2() {
        super.onBackPressed()
    }

    fun backStackFragment() {
        // Pops the top back-stack entry asynchronously. After displayMultiFragment, that brings
        // back the hidden screen.
        supportFragmentManager.popBackStack()
    }

    fun overridePendingSlideFromLeftToRight() {
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    fun overridePendingSlideFromRigthToLeft() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    fun overridePendingSlideFromLeftToRightFragment(transaction: FragmentTransaction) {
        // Only sets the animations; the caller still commits the transaction.
        transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    // ------------------------------------------------------------------ screen size

    /** A screen of 960dp or more on its width or height (a tablet). */
    fun isWh960Screen(): Boolean =
        resources.configuration.screenWidthDp >= 960 || resources.configuration.screenHeightDp >= 960

    /**
     * Looks at width only: a tablet held upright at 800 x 1280 dp is not counted, though
     * isWh960Screen counts it.
     */
    fun isW960Screen(): Boolean = resources.configuration.screenWidthDp >= 960

    /** Runs W960 on a tablet screen, W390 on a phone; gives back what the branch returns. */
    fun <T> handlerMultiUIwh960(W960: () -> T, W390: (() -> T)? = null): T? =
        if (isWh960Screen()) W960() else W390?.invoke()

    /** Runs h960 on a screen 960dp high or more, otherwise default. */
    fun <T> handlerMultiUIh960Default(h960: () -> T, default: (() -> T)? = null): T? =
        if (resources.configuration.screenHeightDp >= 960) h960() else default?.invoke()

    // ------------------------------------------------------------------ fragments

    fun findingFragment(tag: String): Fragment? = supportFragmentManager.findFragmentByTag(tag)

    /** Shows the screen made anew, for a detail whose fragment reads its values on create only. */
    fun displayFragmentAnew(containerId: Int, aTag: String, bundle: Bundle?) {
        // commitNow removes the fragment at once, so displayFragment below finds nothing under the
        // tag and makes a new one.
        findingFragment(aTag)?.let { supportFragmentManager.beginTransaction().remove(it).commitNow() }
        displayFragment(containerId, aTag, bundle)
    }

    override fun displayFragment(containerId: Int, aTag: String, bundle: Bundle?) {
        // aTag doubles as the fragment's class name, because the fragment factory instantiates the
        // fragment from aTag below.
        val shown = findingFragment(aTag)
        // The fragment is reused only if it sits in the same container with its view made.
        // Otherwise a new one replaces whatever the container holds.
        if (shown != null && shown.isAdded && shown.id == containerId && shown.view != null) {
            // The same screen is already there: give it the new values.
            if (bundle != null && shown is BaseFragment) shown.createVariableReload(bundle)
            return
        }
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, aTag)
        fragment.arguments = bundle
        // commitAllowingStateLoss lets this run after the state is saved, at the cost of losing
        // the change if the screen is restored. executePendingTransactions makes the fragment
        // findable by its tag as soon as this returns.
        supportFragmentManager.beginTransaction().replace(containerId, fragment, aTag).commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
    }

    /**
     * Shows aTag in the container over aDetailTag (the screen it came from), which comes back on
     * back; with no previous tag it is a plain display.
     */
    fun displayMultiFragment(containerId: Int, aTag: String, aDetailTag: String, bundle: Bundle?) {
        // An empty aDetailTag, or one with no fragment behind it, falls back to a plain
        // displayFragment.
        val previous = if (aDetailTag.isEmpty()) null else findingFragment(aDetailTag)
        if (previous == null) {
            displayFragment(containerId, aTag, bundle)
            return
        }
        val shown = findingFragment(aTag)
        // Unlike displayFragment, this check does not compare the container.
        if (shown != null && shown.isAdded && shown.view != null) {
            if (bundle != null && shown is BaseFragment) shown.createVariableReload(bundle)
            return
        }
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, aTag)
        fragment.arguments = bundle
        // The previous screen is hidden, not removed, and the back-stack entry undoes both steps,
        // so back shows it again with its state.
        supportFragmentManager.beginTransaction()
            .hide(previous)
            .add(containerId, fragment, aTag)
            .addToBackStack(aTag)
            .commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
    }

    fun setCountCacheFragment(count: Int) {
        countCacheFragment = count
    }

    // ------------------------------------------------------------------ toasts, keyboard

    override fun showToast(message: String, isErr: Boolean, toastType: Int, position: Int) {
        dismissToast()
        // Errors and toastType 1 get the long duration; everything else gets the short one.
        val duration = if (isErr || toastType == 1) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        mToast = Toast.makeText(this, message, duration).apply {
            // A toast at the bottom is raised by 120 pixels; other positions get no offset.
            // Gravity.BOTTOM or CENTER_HORIZONTAL masks to BOTTOM and so gets the offset.
            setGravity(position, 0, if (position and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM) 120 else 0)
            show()
        }
    }

    override fun showToast(message: Int, isErr: Boolean, toastType: Int, position: Int) {
        showToast(getString(message), isErr, toastType, position)
    }

    override fun dismissToast() {
        mToast?.cancel()
        mToast = null
    }

    fun showSnackBar(view: View, message: Int, duration: Int) {
        // duration is a Snackbar length such as Snackbar.LENGTH_SHORT.
        Snackbar.make(view, message, duration).show()
    }

    override fun showMessageCheckInternet() {
        showToast(R.string.hien_tai_chua_ket_noi_internet, true, 1)
    }

    override fun hideSoftKeyboard(view: View?) {
        // Uses the given view, else the focused one. With neither there is no window token, so
        // nothing is hidden.
        val target = view ?: currentFocus ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(target.windowToken, 0)
    }

    // ------------------------------------------------------------------ dialogs

    fun setMaterialDialog(dialog: MaterialDialog?) {
        // Replaces the tracked dialog without closing the previous one.
        materialDialog = dialog
    }

    fun getMaterialDialog(): MaterialDialog? = materialDialog

    override fun dismissDialog() {
        // Closes only the tracked dialog; dialogs shown without showOwnDialog are not closed here.
        materialDialog?.dismiss()
        materialDialog = null
    }

    /** A plain dialog; heightRes is the height a bottom sheet would take on a phone. */
    fun getBottomOrDialog(heightRes: Int? = null): MaterialDialog = MaterialDialog(this)

    /** Shows the system bars again (setting "show the navigation bar"). */
    @Suppress("DEPRECATION")
    fun showSystemUI() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    /** Hides the navigation bar; a swipe shows it for a moment. */
    @Suppress("DEPRECATION")
    fun hideSystemUI() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /** The connection to the shop's server: 0 online, 1 no network, 2 the service is cut. */
    fun showNetworkStatus(state: Int) {
        // State 0, and any value other than 1 or 2, shows nothing.
        when (state) {
            1 -> showMessageCheckInternet()
            2 -> showToast(R.string.thong_bao_dich_vu_bi_ngat_ket_noi, true, 1)
        }
    }

    /** Keeps the navigation bar hidden behind the open dialog when the setting asks so. */
    @Suppress("DEPRECATION")
    fun checkDialogSystemUI() {
        if ((application as CashierApplication).showNavigationBar) return
        // Only a dialog tracked in materialDialog is touched; with none open, nothing changes.
        materialDialog?.window?.apply {
            setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    private fun showOwnDialog(dialog: MaterialDialog) {
        // Closes the previous tracked dialog first, so only one is open and tracked.
        dismissDialog()
        materialDialog = dialog
        // A finishing screen does not show the dialog, but it is still tracked and later closed by
        // dismissDialog.
        if (!isFinishing) dialog.show()
    }

    override fun showDialogProgressCircle(title: String, message: String) {
        // The dialog is not cancelable, so back or a tap outside does not close it; the caller
        // ends it with dismissDialog.
        val dialog = MaterialDialog(this).customView(R.layout.dialog_progress_circle, noVerticalPadding = true)
            .cancelable(false)
        dialog.getCustomView().findViewById<TextView>(R.id.tvTitleProgress).text = title
        dialog.getCustomView().findViewById<TextView>(R.id.tvMessageProgress).text = message
        showOwnDialog(dialog)
    }

    override fun showDialogProgressCircle(title: Int, message: Int) {
        showDialogProgressCircle(getString(title), getString(message))
    }

    override fun showDialogBasic(title: String, message: String, isIcon: Boolean,
                                 positiveText: String?, positiveAction: ((MaterialDialog) -> Unit)?,
                                 negativeText: String?, negativeAction: ((MaterialDialog) -> Unit)?,
                                 neutralText: String?, neutralAction: ((MaterialDialog) -> Unit)?) {
        val dialog = MaterialDialog(this).title(text = title).message(text = message)
        if (isIcon) dialog.icon(android.R.drawable.ic_dialog_info)
        // A button is added only when its text is given.
        positiveText?.let { dialog.positiveButton(text = it, click = positiveAction) }
        negativeText?.let { dialog.negativeButton(text = it, click = negativeAction) }
        neutralText?.let { dialog.neutralButton(text = it, click = neutralAction) }
        showOwnDialog(dialog)
    }

    override fun showDialogBasic(title: Int, message: Int, isIcon: Boolean,
                                 positiveText: Int?, positiveAction: ((MaterialDialog) -> Unit)?,
                                 negativeText: Int?, negativeAction: ((MaterialDialog) -> Unit)?,
                                 neutralText: Int?, neutralAction: ((MaterialDialog) -> Unit)?) {
        // Resource ids are turned into strings; a null button id leaves that button out.
        showDialogBasic(getString(title), getString(message), isIcon,
            positiveText?.let { getString(it) }, positiveAction,
            negativeText?.let { getString(it) }, negativeAction,
            neutralText?.let { getString(it) }, neutralAction)
    }

    override fun showDialogInput(inputType: Int, title: String, content: String, hint: String, text: String?,
                                 positiveText: String, action: ((String) -> Unit)?) {
        val dialog = MaterialDialog(this).customView(R.layout.dialog_input, noVerticalPadding = true)
        val view = dialog.getCustomView()
        view.findViewById<TextView>(R.id.tvTitleInput).text = title
        view.findViewById<TextView>(R.id.tvContentInput).text = content
        val edtInput = view.findViewById<EditText>(R.id.edtInput)
        val btnApply = view.findViewById<Button>(R.id.btnApply)
        // An input type of 0 or less falls back to plain text.
        edtInput.inputType = if (inputType > 0) inputType else InputType.TYPE_CLASS_TEXT
        edtInput.hint = hint
        btnApply.text = positiveText
        // Apply starts disabled. The watcher is added before setText, so it already sees the
        // starting text.
        btnApply.isEnabled = false
        edtInput.addTextChangedListener(InputDialogApplyEnableWatcher(dialog))
        edtInput.setText(text ?: "")
        // action is handed the entered text as a String; with no action, the listener gets null.
        btnApply.setOnClickListener(InputDialogApplyClickListener(action?.let { a -> { e -> a(e.toString()) } }, dialog))
        view.findViewById<View>(R.id.btnCancelInput).setOnClickListener(InputDialogCancelClickListener(dialog))
        showOwnDialog(dialog)
    }

    override fun showDialogDelete(titleResource: Int, contentResource: Int,
                                  acceptListener: ((MaterialDialog) -> Unit)?,
                                  declineListener: ((MaterialDialog) -> Unit)?) {
        val dialog = MaterialDialog(this).customView(R.layout.dialog_delete, noVerticalPadding = true)
        val view = dialog.getCustomView()
        view.findViewById<TextView>(R.id.tvTitleDelete).setText(titleResource)
        view.findViewById<TextView>(R.id.tvContentDelete).setText(contentResource)
        view.findViewById<View>(R.id.imgCloseDelete).setOnClickListener(DeleteDialogCloseClickListener(dialog))
        view.findViewById<View>(R.id.btnDelete).setOnClickListener(DeleteDialogNegativeClickListener(declineListener, dialog))
        view.findViewById<View>(R.id.btnCancelDelete).setOnClickListener(DeleteDialogPositiveClickListener(acceptListener, dialog))
        showOwnDialog(dialog)
    }

    override fun showDialogDateV2(startDate: Date?, endDate: Date?, isFuture: Boolean, action: (Date, Date) -> Unit) {
        val dialog = MaterialDialog(this).customView(R.layout.dialog_date_v2, noVerticalPadding = true)
        val calendar = dialog.getCustomView().findViewById<DateRangeCalendarView>(R.id.calendarDateRange)
        // Without isFuture, only dates from ten years ago up to today can be picked.
        if (!isFuture) calendar.setSelectableDateRange(Calendar.getInstance().apply { add(Calendar.YEAR, -10) }, Calendar.getInstance())
        // A range is preselected only when at least one side is given; a missing side is passed as
        // null.
        if (startDate != null || endDate != null) {
            calendar.setSelectedDateRange(startDate?.let { d -> Calendar.getInstance().apply { time = d } },
                endDate?.let { d -> Calendar.getInstance().apply { time = d } })
        }
        calendar.setCalendarListener(DateRangeCalendarListener(action, dialog, startDate, endDate))
        // Shown directly, not through showOwnDialog, so materialDialog keeps the previous dialog
        // and dismissDialog does not close this one.
        dialog.show()
    }

    override fun showDialogDateV2(date: Boolean?, action: (Date) -> Unit) {
        val dialog = MaterialDialog(this).customView(R.layout.dialog_date_v2, noVerticalPadding = true)
        val calendar = dialog.getCustomView().findViewById<DateRangeCalendarView>(R.id.calendarDateRange)
        // false allows dates from a hundred years ago up to today; null and true leave every date
        // open.
        if (date == false) calendar.setSelectableDateRange(Calendar.getInstance().apply { add(Calendar.YEAR, -100) }, Calendar.getInstance())
        calendar.setCalendarListener(SingleDateCalendarListener(action, dialog))
        dialog.show()
    }

    /** Opens the date picker on the given date; the choice comes back in setDateSetResultListener. */
    fun showDialogDate(date: Date) {
        val calendar = Calendar.getInstance().apply { time = date }
        // Calendar months count from 0, and DatePickerDialog takes them the same way, so the month
        // passes unchanged.
        DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            .show(supportFragmentManager, "DatePickerDialog")
    }

    fun showDialogDateNow() = showDialogDate(Date())

    /** Opens the time picker on the given time; the choice comes back in setTimeSetResultListener. */
    fun showDialogTime(date: Date) {
        val calendar = Calendar.getInstance().apply { time = date }
        // true selects the 24-hour face; the result arrives through onTimeSet.
        TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), true)
            .show(supportFragmentManager, "TimePickerDialog")
    }

    fun showDialogTimeNow() = showDialogTime(Date())

    /**
     * The pickers report here. Subclasses receive the result by overriding
     * setDateSetResultListener or setTimeSetResultListener, which do nothing by default.
     */
    override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        setDateSetResultListener(view, year, monthOfYear, dayOfMonth)
    }

    override fun onTimeSet(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        setTimeSetResultListener(view, hourOfDay, minute, second)
    }

    open fun setDateSetResultListener(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {}

    open fun setTimeSetResultListener(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {}

    fun showDialogSingleChoice(title: String, collection: Collection<Any>, defaultIndex: Int, isShowRadiobutton: Boolean = false,
                               titleButtonPositive: String = "", callbackPositiveButton: ((Int, String) -> Unit)? = null,
                               titleButtonNegative: String = "", callbackNegativeButton: ((MaterialDialog) -> Unit)? = null,
                               titleButtonNeutral: String = "", callbackNeutralButton: ((MaterialDialog) -> Unit)? = null) {
        // Each item is shown by its toString.
        val items = collection.map { it.toString() }
        // mIndex and mText are shared holders: the selector writes each pick into them, and the
        // button actions read them later. They start at defaultIndex and its item, or "" when
        // defaultIndex is outside the list.
        val mIndex = Ref.IntRef().apply { element = defaultIndex }
        val mText = Ref.ObjectRef<String>().apply { element = items.getOrElse(defaultIndex) { "" } }
        val dialog = MaterialDialog(this).title(text = title)
        if (isShowRadiobutton) {
            // With waitForPositiveButton false, each tap reports at once, so the holders change as
            // the user picks.
            dialog.listItemsSingleChoice(items = items, initialSelection = defaultIndex,
                waitForPositiveButton = false, selection = DialogSingleChoiceSelector(mIndex, mText))
        } else {
            dialog.listItems(items = items, waitForPositiveButton = false, selection = DialogSingleChoiceSelector(mIndex, mText))
        }
        @Suppress("UNCHECKED_CAST")
        val text = mText as Ref.ObjectRef<Any>
        // Each button is added only when its title is not empty.
        if (titleButtonPositive.isNotEmpty()) {
            dialog.positiveButton(text = titleButtonPositive, click = SingleChoicePositiveAction(mIndex, text, defaultIndex, collection, title,
                titleButtonPositive, callbackPositiveButton, titleButtonNegative, callbackNegativeButton, titleButtonNeutral, callbackNeutralButton))
        }
        if (titleButtonNegative.isNotEmpty()) {
            dialog.negativeButton(text = titleButtonNegative, click = SingleChoiceNegativeAction(defaultIndex, collection, title,
                titleButtonPositive, callbackPositiveButton, titleButtonNegative, callbackNegativeButton, titleButtonNeutral, callbackNeutralButton))
        }
        if (titleButtonNeutral.isNotEmpty()) {
            dialog.neutralButton(text = titleButtonNeutral, click = SingleChoiceNeutralAction(defaultIndex, collection, title,
                titleButtonPositive, callbackPositiveButton, titleButtonNegative, callbackNegativeButton, titleButtonNeutral, callbackNeutralButton))
        }
        showOwnDialog(dialog)
    }

    fun showDialogSingleChoice(title: Int, collection: Collection<Any>, defaultIndex: Int, isShowRadiobutton: Boolean = false,
                               titleButtonPositive: Int? = null, callbackPositiveButton: ((Int, String) -> Unit)? = null,
                               titleButtonNegative: Int? = null, callbackNegativeButton: ((MaterialDialog) -> Unit)? = null) {
        // This overload has no neutral button.
        showDialogSingleChoice(getString(title), collection, defaultIndex, isShowRadiobutton,
            titleButtonPositive?.let { getString(it) } ?: "", callbackPositiveButton,
            titleButtonNegative?.let { getString(it) } ?: "", callbackNegativeButton)
    }

    override fun showDialogMultiChoice(title: Int, items: List<String>, listSelected: List<Int>, isGrid: Boolean,
                                       positiveText: Int, action: (IntArray, String) -> Unit) {
        showDialogMultiChoice(getString(title), items, listSelected, isGrid, getString(positiveText), action)
    }

    override fun showDialogMultiChoice(title: String, items: List<String>, listSelected: List<Int>, isGrid: Boolean,
                                       positiveText: String, callback: (IntArray, String) -> Unit) {
        // Each name becomes a box, ticked when its index is in listSelected.
        val listItem: List<Any> = items.mapIndexed { index, name -> ItemCheckBox(name, listSelected.contains(index)) }
        val choosen = Ref.BooleanRef()
        val dialog = MaterialDialog(this).title(text = title).customView(R.layout.dialog_multi_choice, noVerticalPadding = true)
        val recycler = dialog.getCustomView().findViewById<RecyclerView>(R.id.recyclerMultiChoice)
        // isGrid lays the boxes out in two columns.
        recycler.layoutManager = if (isGrid) GridLayoutManager(this, 2) else LinearLayoutManager(this)
        recycler.adapter = checkBoxAdapter(listItem, MultiChoiceToggleAction(listItem, choosen))
        dialog.positiveButton(text = positiveText) {
            // Reads the ticks at the moment of the press: items A, B, C with B and C ticked give
            // [1, 2] and "B, C".
            val checked = listItem.indices.filter { (listItem[it] as ItemCheckBox).isCheck }
            callback(checked.toIntArray(), checked.joinToString(", ") { items[it] })
        }
        showOwnDialog(dialog)
    }

    /** A list of check boxes; action gets the position and the new state of a ticked box. */
    private fun checkBoxAdapter(items: List<Any>, action: (Int, Boolean) -> Unit): BaseRecycleAdapter =
        object : BaseRecycleAdapter() {
            init {
                delegateManager.addDelegate(MultiChoiceDelegate(this@BaseActivity, action))
            }
        }.apply { setList(items) }

    /** Lists the payment accounts; the chosen one goes to action. */
    fun showDialogAccount(listAccount: List<Account>, selectedId: Int, action: ((Account) -> Unit)? = null) {
        val dialog = MaterialDialog(this).customView(R.layout.dialog_account, noVerticalPadding = true)
        val view = dialog.getCustomView()
        view.findViewById<View>(R.id.imgCloseAccount).setOnClickListener(AccountDialogCloseClickListener(dialog))
        // A null account id counts as 0. With no match, selected is -1 and no box starts ticked.
        val selected = listAccount.indexOfFirst { (it.id ?: 0) == selectedId }
        val names = listAccount.map { it.name }
        val recycler = view.findViewById<RecyclerView>(R.id.recyclerAccount)
        recycler.layoutManager = LinearLayoutManager(this)
        // Any tap reports that account and closes the dialog; the new tick state is ignored.
        recycler.adapter = checkBoxAdapter(names.mapIndexed { index, name -> ItemCheckBox(name, index == selected) }) { position, _ ->
            action?.invoke(listAccount[position])
            dialog.dismiss()
        }
        showOwnDialog(dialog)
    }

    // ------------------------------------------------------------------ printing, second screen

    override fun getHtmlPrint(jsonContent: JsonContent, typeHeader: String, code: String, number: String): String =
        PrintService.getHtmlPrintCustom(this, preferencesHelper, dataManager, jsonContent, typeHeader, code, number, preferencesHelper.htmlPrint)

    /**
     * Made by showVideoMenuDisplay on the second display and closed in onDestroy.
     */
    private var videoMenuDisplay: VideoMenuDisplay? = null

    /** Shows html on the customer's second screen, when the setting uses one and a display is there. */
    fun showVideoMenuDisplay(html: String) {
        if (!preferencesHelper.useTwoScreen) return
        // Made only once; later calls only update its html. With fewer than two displays nothing
        // is made, so the next call tries again.
        if (videoMenuDisplay == null) {
            val screens = ScreenManager.getInstance().apply { init(this@BaseActivity) }.displays
            if (screens == null || screens.size < 2) return
            // the stream the service resolved plays; without one (a YouTube page not resolved) the slide show's image shows
            val settings = preferencesHelper.sessionSetting.settings
            // Traced: video on with a link set plays the link. Video off with a link set shows
            // that link as an image. With no link, the first slide-show image shows, or "" when
            // there is none.
            val isVideo = settings.isPresentVideo && settings.linkPresent.isNotEmpty()
            val path = if (isVideo) settings.linkPresent else settings.linkPresent.ifEmpty { preferencesHelper.slideShow.getList().firstOrNull().orEmpty() }
            videoMenuDisplay = VideoMenuDisplay(this, screens[1], path, isVideo).apply { show() }
        }
        videoMenuDisplay?.update(html)
    }

    fun showQRCodeSecondScreen(qrCode: Bitmap?, isShow: Boolean, accountId: Int?) {
        // A null accountId is sent as 0. When the second screen was never made, nothing happens.
        if (isShow && qrCode != null) videoMenuDisplay?.showQRCode(qrCode, accountId ?: 0)
        else videoMenuDisplay?.hideQRCode()
    }

    /** Shows the bill of serverEvents, headed titleRes, on the customer's second screen. */
    fun display2ScreenPresent(serverEvents: ServerEvents?, titleRes: Int) {
        if (serverEvents == null || !preferencesHelper.useTwoScreen) return
        // The html is built on an io thread and shown on the main thread; a missing jsonContent
        // becomes an empty JsonContent. The subscription sits in mDisposables, so onDestroy ends a
        // pending one.
        mDisposables.add(Observable.fromCallable { getHtmlPrint(serverEvents.jsonContent ?: JsonContent(), getString(titleRes)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = SecondScreenNoOpErrorAction, onComplete = SecondScreenNoOpCompleteAction,
                onNext = { html -> showVideoMenuDisplay(html) }))
    }

    // ------------------------------------------------------------------ permissions

    /** Reads the create, update, delete and read rights of the account on a group (e.g. "Product"). */
    fun checkPermission(name: String) {
        // An admin returns at once and keeps the current flags, which start true.
        if (preferencesHelper.getCurrentUser().isAdmin) return
        // Every right is lowered first, so only the ones the account holds end up true.
        createPermission = false
        updatePermission = false
        deletePermission = false
        readPermission = false
        exportPermission = false
        viewCostPermission = false
        updateCostPermission = false
        // No scheduler is set, so the list is walked on the calling thread and the flags are final
        // when this returns. Each entry is a right's suffix such as "_Create"; unknown entries
        // change nothing.
        mDisposables.add(Observable.fromIterable(dataManager.getPermissionFollowGroup(name))
            .map {
                when (it) {
                    "_Create" -> createPermission = true
                    "_Update" -> updatePermission = true
                    "_Delete" -> deletePermission = true
                    "_Read" -> readPermission = true
                    "_Export" -> exportPermission = true
                    "_ViewCost" -> viewCostPermission = true
                    "_UpdateCost" -> updateCostPermission = true
                }
                it
            }
            .subscribeBy(onNext = PermissionNoOpNextAction, onComplete = PermissionNoOpCompleteAction, onError = PermissionNoOpErrorAction))
    }

    fun checkReadPermissionFlowGroup(name: String) {
        // Sets only the read right, at once; an admin may always read.
        readPermission = preferencesHelper.getCurrentUser().isAdmin || dataManager.isReadPermissionFollowGroup(name)
    }

    fun getViewCostPermission(): Boolean = viewCostPermission

    fun getUpdateCostPermission(): Boolean = updateCostPermission

    /** Whether the device has a camera to scan codes with. */
    fun checkCamera(): Boolean = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

    open fun showCamera() {}

    override fun showDangerousPermissions() {}

    override fun showRationalForDangerousPermission(request: PermissionRequest) {
        // Agree lets the system ask for the permission; cancel drops the request.
        showDialogBasic(R.string.nhac_nho, R.string.thong_bao_cap_quyen, false, R.string.dong_y, { request.proceed() },
            R.string.huy_bo, { request.cancel() })
    }

    override fun onDangerousPermissionDenied() {}

    override fun onDangerousPermissionNeverAskAgain() {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Also hands the result to the two-argument onRequestPermissionsResult.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /** When the server has a newer version than this one, offers to open the store page. */
    fun checkAndGoAppStore() {
        if ((application as CashierApplication).isNewestVersion) return
        showDialogBasic(R.string.nhac_nho, R.string.thong_bao_cap_nhat_phien_ban, false, R.string.dong_y, {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        }, R.string.huy_bo)
    }
}
