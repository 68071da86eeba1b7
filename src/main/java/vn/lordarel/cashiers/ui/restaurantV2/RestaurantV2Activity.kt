/*
 * Everything acts on the order of the page in view: currentPage resolves the
 * PageRestaurantFragment registered for the pager's current item, and most actions return early
 * when it is null. createLayout injects and attaches three presenters, createVariableStart hands
 * the room from the intent to the presenter, dataManager and payPresenter, and
 * createVariableNormal registers for the bus events that update pages. handlerMultiUIwh960 chooses
 * between two paths throughout: one shows search, extras and the calculator inside this screen,
 * the other opens separate activities. The payment layout is a view over the pager, opened by
 * showPayPopup and closed by closePayLayout or back.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.MultiAutoCompleteTextView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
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
import vn.lordarel.cashiers.data.model.Detail
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.custom.radioGroup.FlexBoxRadioGroup
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager
import vn.lordarel.cashiers.ui.extra.ExtraActivity
import vn.lordarel.cashiers.ui.handler.ChoosePos365ServedV2
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapterV2
import vn.lordarel.cashiers.ui.notebookV2.NoteBookV2Activity
import vn.lordarel.cashiers.ui.pay.PayActivity
import vn.lordarel.cashiers.ui.pay.PayContract
import vn.lordarel.cashiers.ui.pricebookV2.adapter.PriceBookAdapter
import vn.lordarel.cashiers.ui.restaurantV2.fragment.PageRestaurantFragment
import vn.lordarel.cashiers.ui.restaurantV2.fragment.extraV2.ExtraV2Fragment
import vn.lordarel.cashiers.ui.room.adapter.ServedPagerAdapter
import vn.lordarel.cashiers.ui.search.SearchActivity
import vn.lordarel.cashiers.ui.search.SearchContract
import vn.lordarel.cashiers.ui.search.SearchPresenter
import vn.lordarel.cashiers.ui.search.adapter.SearchPagerAdapter
import vn.lordarel.cashiers.ui.search.fragment.SearchPageFragment
import vn.lordarel.cashiers.ui.splittable.SplitActivity
import vn.lordarel.cashiers.ui.transformtable.TransformActivity
import vn.lordarel.cashiers.util.extension.DateTimeUtils
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertTimeZoneToHourString
import vn.lordarel.cashiers.util.extension.convertToStringWhenChooseProductIsTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone

/**
 * The cashier's order screen of a table: the table's orders (positions A to D) in a pager, the
 * category strip and product pages beside them on a wide screen, and the payment screen it
 * inherits from PayActivity, shown over the orders.
 */
class RestaurantV2Activity : PayActivity(), RestaurantV2Contract.View, SearchContract.View,
    PayContract.ViewParent, ChoosePos365ServedV2 {

    /**
     * Also given this activity as currentActivity in createLayout.
     */
    @Inject
    lateinit var presenter: RestaurantV2Presenter

    /**
     * The JVM name keeps the generated getter from clashing with the explicit getSearchPresenter()
     * below.
     */
    @Inject
    @get:JvmName("searchPresenterField")
    lateinit var searchPresenter: SearchPresenter

    /**
     * Fills the category strip; setRecyclerCategory replaces its list.
     */
    @Inject
    lateinit var categoriesAdapter: GroupAdapterV2

    /**
     * Shared by every price book dialog; each showChoosePriceBook replaces its listener and its
     * list.
     */
    @Inject
    lateinit var priceListAdapter: PriceBookAdapter

    /**
     * While null, showCategories skips the product pager, updateCurrentStateInListSearchProduct
     * returns at once, and getCurrentPageSearch throws on !!.
     */
    var mSearchPageAdapter: SearchPagerAdapter? = null

    /** Category page shown in the product pager. */
    var currentPosition = 0

    /**
     * Null until the menu is created, so earlier calls to displayMenuTime change nothing.
     */
    var mItemTimeView: MenuItem? = null

    /**
     * The four date and time buttons point at the views of the last expanded dialog;
     * updateDateInDateOut writes into them and does nothing while they are null.
     */
    var btnDateEndView: Button? = null

    var btnTimeEndView: Button? = null

    private var btnDateStartView: Button? = null

    private var btnTimeStartView: Button? = null

    /** The line being edited in the expanded dialog, for the time picker's answer. */
    private var mCacheDataExpanded: Product? = null

    /**
     * Answered by isNoneQuantity and set by setNoneQuantity; nothing else in this class reads it.
     */
    private var mNoneQuantity = false

    /**
     * Set by displayPager; currentPage is null until then.
     */
    private var mPagerAdapter: ServedPagerAdapter? = null

    /**
     * The JVM name avoids a clash with the getCurrentPage() override; the value is null when the
     * pager view, its adapter or the registered fragment is missing.
     */
    @get:JvmName("currentPageProperty")
    val currentPage: PageRestaurantFragment?
        get() = findViewById<LockableViewPager?>(R.id.viewPagerRestaurant)?.let {
            mPagerAdapter?.getRegisteredFragment(it.currentItem) as PageRestaurantFragment?
        }

    fun getSearchPresenter(): SearchPresenter = searchPresenter

    override fun createLayout() {
        // Injection must come first, since the three presenters attached next are injected fields.
        activityComponent.inject(this)
        presenter.attachView(this)
        presenter.currentActivity = this
        searchPresenter.attachView(this)
        payPresenter.attachView(this)
        setContentView(R.layout.activity_restaurant_v2)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // The room extra is required: without it the cast throws.
        val room = intent.getSerializableExtra(MainActivity.BUNDLE_ROOM_OBJECT) as Room
        presenter.roomObject = room
        // The room id and name are copied into dataManager and payPresenter for their later calls.
        dataManager.curentRoomId = room.id
        payPresenter.roomId = room.id
        payPresenter.roomName = room.name
        // Every table opens on position A; goPageRestaurantFragment then moves
        // payPresenter.position along with the pager.
        payPresenter.position = Detail.A.title
    }

    override fun createVariableView() {
        displayToolbar()
        displayNameTable()
        displayPager()
    }

    override fun createVariableNormal() {
        // The guard keeps a repeated call from registering twice, which the bus would reject.
        if (!bus.isRegistered(this)) bus.register(this)
    }

    override fun onDestroy() {
        presenter.detachView()
        searchPresenter.detachView()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back first closes the payment layout, but only when it is shown and no detail pay
        // fragment is open; otherwise PayActivity's handling runs.
        if (findViewById<View>(R.id.layoutPay)?.visibility == View.VISIBLE && getDetailPayFragment() == null) {
            closePayLayout()
        } else {
            super.onBackPressed()
        }
    }

    // ------------------------------------------------------------------ menu

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.restaurant_v2, menu)
        // Kept so the time item can be shown or hidden later by displayMenuTime.
        mItemTimeView = menu.findItem(R.id.action_time)
        updateTimeMenu()
        val searchItem = menu.findItem(R.id.action_search)
        // The first path wires the menu's SearchView and its text field into searchPresenter and
        // shows the full category list at once; the second hides the search item, and the search
        // action then opens SearchActivity.
        handlerMultiUIwh960({
            searchPresenter.searchView = searchItem.actionView as SearchView
            searchPresenter.editSearch = searchPresenter.searchView.findViewById<View>(androidx.appcompat.R.id.search_src_text) as EditText
            searchPresenter.loadCategories()
            showCategories(dataManager.getFullCategory().toMutableList())
        }, {
            searchItem.isVisible = false
            Unit
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        R.id.action_time -> {
            handlerActionChooseMenuTimer()
            true
        }
        R.id.action_note_book -> {
            // Without a page nothing opens, but the item still counts as handled.
            currentPage?.currentJsonContent?.let { goNoteBookActivity(it.safeRoomId, it.roomName, it.pos) }
            true
        }
        R.id.action_barcode -> {
            goScanActivity()
            true
        }
        // The first path returns false and leaves the item to its default handling; the second
        // opens SearchActivity for the current order, and a null result from handlerMultiUIwh960
        // counts as unhandled.
        R.id.action_search -> handlerMultiUIwh960({ false }, {
            currentPage?.let { goToSearchActivity(it.currentJsonContent, it.currentProductsSend, 171) }
            true
        }) ?: false
        else -> super.onOptionsItemSelected(item)
    }

    // ------------------------------------------------------------------ table and orders

    override fun displayToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar(true)
    }

    override fun displayNameTable() {
        setTitleActionBar(presenter.roomObject.name)
    }

    override fun displayPager() {
        // The adapter is built from the room and dataManager; currentPage reads the fragments it
        // registers.
        mPagerAdapter = ServedPagerAdapter(supportFragmentManager, presenter.roomObject, dataManager)
        findViewById<LockableViewPager>(R.id.viewPagerRestaurant).adapter = mPagerAdapter
    }

    /**
     * Throws through !! when no page is registered, unlike currentPage.
     */
    override fun getCurrentPage(): PageRestaurantFragment = currentPage!!

    override fun goPageRestaurantFragment(position: String) {
        // A title not in Detail gives -1, which is raised to 0, so the first page opens.
        val index = Detail.values().indexOfFirst { it.title == position }.coerceAtLeast(0)
        // The extra panel is closed before switching, so it does not stay open on the previous
        // order's line.
        hideExtraFragment()
        findViewById<LockableViewPager>(R.id.viewPagerRestaurant).setCurrentItem(index, false)
        // Taken from the enum at the index, so even an unknown title leaves payPresenter on a real
        // position.
        payPresenter.position = Detail.values()[index].title
        // The product pages then show the quantities of the newly shown order.
        updateCurrentStateInListSearchProduct()
    }

    /**
     * The positions of the table, those holding an order marked; the chosen one opens.
     */
    override fun showDialogPosition(listUsingPosition: List<String>, currentPosition: String) {
        val dialog = MaterialDialog(this).customView(R.layout.partial_popup_position, noVerticalPadding = true)
        val view = dialog.getCustomView()
        val radioGroup = view.findViewById<FlexBoxRadioGroup>(R.id.radioGroup)
        // Only positions A to D are offered, each mapped to its radio button.
        val radios = mapOf(Detail.A.title to R.id.rbA, Detail.B.title to R.id.rbB, Detail.C.title to R.id.rbC, Detail.D.title to R.id.rbD)
        // Positions listed in listUsingPosition get the R.string.ban_dang_dung text appended, as
        // in "A (…)", while an unused B stays "B".
        radios.forEach { (position, id) ->
            view.findViewById<RadioButton>(id)?.text =
                if (listUsingPosition.contains(position)) "$position (${getString(R.string.ban_dang_dung)})" else position
        }
        // A current position outside the map leaves every button unchecked.
        radios[currentPosition]?.let { radioGroup.check(it) }
        view.findViewById<ImageButton>(R.id.btnCloseDialog)?.setOnClickListener { dialog.dismiss() }
        view.findViewById<Button>(R.id.btnApply).setOnClickListener {
            // With nothing checked, Apply stays on currentPosition.
            val chosen = radios.entries.firstOrNull { it.value == radioGroup.checkedRadioButtonId }?.key ?: currentPosition
            dialog.dismiss()
            goPageRestaurantFragment(chosen)
        }
        setMaterialDialog(dialog)
        dialog.show()
    }

    override fun setChannel(channelId: Int?) {
        // A null channelId is looked up as 1; a channel missing from the session settings shows
        // the default name and the icon of a Channel built from the id.
        val channel = preferencesHelper.sessionSetting.channels.firstOrNull { it.id == (channelId ?: 1) }
        findViewById<TextView?>(R.id.tvChannel)?.text = channel?.name ?: getString(R.string.kenh_ban_hang)
        findViewById<ImageView?>(R.id.imgChannel)?.setImageResource((channel ?: Channel(channelId)).getIcon())
    }

    override fun showDialogChannel(currentId: Int, action: (Channel) -> Unit) {
        val channels = preferencesHelper.sessionSetting.channels
        // Without channels no dialog opens and action is never called.
        if (channels.isEmpty()) return
        // A current id that is not in the list preselects the first channel.
        val index = channels.indexOfFirst { it.id == currentId }.coerceAtLeast(0)
        // The names list is built from channels in order, so the picked position indexes channels
        // directly; a null name shows as empty.
        showDialogSingleChoice(R.string.kenh_ban_hang, channels.map { it.name ?: "" }, index, true, R.string.dong_y, { position, _ ->
            action(channels[position])
        }, R.string.huy)
    }

    /**
     * The price books in force, the order's one checked; a pick is applied to the current order.
     */
    fun showChoosePriceBook(currentId: Int, action: (TreeView?) -> Unit) {
        val dialog = MaterialDialog(this).customView(R.layout.dialog_choose_price_book, noVerticalPadding = true)
        val view = dialog.getCustomView()
        // Stays null until a row is tapped, so Apply with nothing tapped only closes the dialog.
        var chosen: TreeView? = null
        val recycle = view.findViewById<BaseRecycleView>(R.id.recycleListTreeView)
        // The listener is set on the shared adapter each time, so only the latest dialog receives
        // taps.
        recycle.setAdapter(priceListAdapter.listener { treeView ->
            chosen = treeView
            // Single choice: only the tapped id is flagged, and every other row is cleared.
            priceListAdapter.list.forEach { if (it is TreeView) it.isChoosing = it.id == treeView.id }
            priceListAdapter.notifyDataSetChanged()
        })
        recycle.initLinearLayoutManager(0, false)
        // Further pages come through ShowChoosePriceBookEndless, which is given this activity.
        recycle.setOnEndlessScrolling(ShowChoosePriceBookEndless(this))
        // Loads the first page with an empty search; the order's current price book is marked
        // before the list is shown.
        presenter.loadTreeView("", 0) { list ->
            // the stored list starts with the listed price (the sync puts it first)
            list.forEach { it.isChoosing = it.id == currentId }
            priceListAdapter.setList(list)
        }
        view.findViewById<Button>(R.id.btnApply).setOnClickListener {
            dialog.dismiss()
            chosen?.let { action(it) }
        }
        // Adding a price book is not offered from here.
        view.findViewById<View>(R.id.tvAddNew)?.visibility = View.GONE
        view.findViewById<View>(R.id.imgClose)?.setOnClickListener { dialog.dismiss() }
        setMaterialDialog(dialog)
        dialog.show()
    }

    override fun goPriceBookActivity(treeViewId: Int, position: String) {
        // Opens the dialog inside this screen rather than PriceBookActivity; the pick goes to the
        // current page's setPriceBookId, and is dropped when there is no page.
        showChoosePriceBook(treeViewId) { currentPage?.setPriceBookId(it) }
    }

    // ------------------------------------------------------------------ time products

    override fun provideTimeId(): Int = presenter.roomObject.productId ?: 0

    override fun displayMenuTime(isShow: Boolean) {
        mItemTimeView?.isVisible = isShow
    }

    /** The time item shows on a table that has a time product. */
    override fun updateTimeMenu() {
        displayMenuTime(provideTimeId() > 0)
    }

    /**
     * Starts the table's time product on the current order, unless it is running there already.
     */
    override fun handlerActionChooseMenuTimer() {
        // Without a page there is no order to time.
        val page = currentPage ?: return
        // Only a running timer for the table's time product blocks a new start; a stopped timer,
        // or a timer for another product, lets a new one start.
        if (page.currentJsonContent.orderDetails.any { it.isTimer && it.safeId == provideTimeId() && !it.stopTimer }) {
            showToast(R.string.gio_vao_ffCo, false, 4)
            return
        }
        presenter.actionTimeProduct(page, searchPresenter)
    }

    override fun updateDateInDateOut(dateIn: String, dateOut: String) {
        btnDateStartView?.text = convertTimeZoneToDateString(dateIn)
        btnTimeStartView?.text = convertTimeZoneToHourString(dateIn)
        btnDateEndView?.text = convertTimeZoneToDateString(dateOut)
        btnTimeEndView?.text = convertTimeZoneToHourString(dateOut)
    }

    override fun showChooseTimeError(isCheckoutDate: Boolean) {
        // isCheckoutDate true means the check-out end was edited and came out not after check-in.
        showToast(if (isCheckoutDate) R.string.gio_ra_phai_sau_gio_vao else R.string.gio_vao_phai_truoc_gio_ra, true, 1)
    }

    /**
     * The time between check-in and check-out gives the quantity and the description of the line.
     */
    override fun updateQuantityTimer(product: Product, dateIn: Date, dateOut: Date, isStopTimer: Boolean) {
        // A check-out that is not after check-in leaves the line unchanged; equal times also
        // return here.
        if (!dateOut.after(dateIn)) return
        // The minutes between the two times become the quantity through getTimeQuantity; a result
        // of 0 or less keeps the old quantity.
        val quantity = product.getTimeQuantity(DateTimeUtils.getDifferenceDateMinutes(dateIn, dateOut))
        if (quantity > 0) product.quantity = quantity
        product.description = convertToStringWhenChooseProductIsTime(dateIn, dateOut, DateTimeUtils.getDifferenceDate(dateIn, dateOut, resources))
        // The flag only turns on: true stays true even when isStopTimer is false.
        product.stopTimer = isStopTimer || product.stopTimer
    }

    override fun setTimeSetResultListener(view: com.wdullaer.materialdatetimepicker.time.TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        val cacheData = mCacheDataExpanded
        // Picker answers go to PayActivity's handler unless a line is cached here and
        // materialDialog is showing.
        if (cacheData == null || materialDialog?.isShowing != true) {
            super.setTimeSetResultListener(view, hourOfDay, minute, second)
            return
        }
        val timeCheckin = cacheData.checkin.convertTimeZoneToDateTime()
        val timeCheckout = cacheData.checkout.convertTimeZoneToDateTime()
        // isUpdateTimeCheckInOrCheckOut true edits check-out and false edits check-in; the date
        // part is kept, only the hour and minute change, and seconds are set to 0.
        val edited = if (cacheData.isUpdateTimeCheckInOrCheckOut) timeCheckout else timeCheckin
        edited.hours = hourOfDay
        edited.minutes = minute
        edited.seconds = 0
        // Invalid edits are not stored: with check-in 10:30 and check-out 12:00, setting check-out
        // to 09:00 fails this test, shows the error and keeps both times.
        if (timeCheckout.after(timeCheckin)) {
            cacheData.checkin = timeCheckin.convertToTimeZone()
            cacheData.checkout = timeCheckout.convertToTimeZone()
        } else {
            showChooseTimeError(cacheData.isUpdateTimeCheckInOrCheckOut)
        }
        // Runs either way on the stored times, so the quantity and the buttons match what was
        // kept; the stop flag is not passed.
        updateQuantityTimer(cacheData, cacheData.checkin.convertTimeZoneToDateTime(), cacheData.checkout.convertTimeZoneToDateTime())
        // The dialog's buttons then show the kept times.
        updateDateInDateOut(cacheData.checkin, cacheData.checkout)
    }

    // ------------------------------------------------------------------ dialogs on a line

    /**
     * The line in full: name, quantity, price and discount, unit, note, and for a time product its
     * check-in and check-out; applied with the confirm button.
     */
    override fun showExpandedDialog(position: Int, product: Product, doSomething: (Product) -> Unit) {
        dismissDialog()
        // The fields edit this copy; the original product goes to the click listeners next to it.
        val cacheData = product.copy()
        // Cached so time picker answers reach this dialog; the dismiss listener clears it again.
        mCacheDataExpanded = cacheData
        // Adapts doSomething to the listeners' (Any?) type; a value that is not a Product makes
        // the cast throw.
        val doAny: (Any?) -> Unit = { doSomething(it as Product) }
        val dialog = MaterialDialog(this).customView(R.layout.dialog_restaurant_product_detail, noVerticalPadding = true)
        val view = dialog.getCustomView()
        val name = view.findViewById<EditText>(R.id.edtName)
        val description = view.findViewById<MultiAutoCompleteTextView>(R.id.edtDescription)
        val price = view.findViewById<EditText>(R.id.edtPrice)
        val discount = view.findViewById<EditText>(R.id.edtDiscount)
        // The activity's fields are rebound to this dialog's buttons so updateDateInDateOut can
        // refresh them.
        btnDateStartView = view.findViewById(R.id.btnDateStartView)
        btnTimeStartView = view.findViewById(R.id.btnTimeStartView)
        btnDateEndView = view.findViewById(R.id.btnDateEndView)
        btnTimeEndView = view.findViewById(R.id.btnTimeEndView)
        view.findViewById<TextView>(R.id.tvTitle).text = product.name
        name.setText(product.name)
        ProductNameHintBinder(name, view.findViewById(R.id.btnRefreshName)).invoke(product)
        description.setText(product.description ?: "")
        price.setText(vn.lordarel.cashiers.util.extension.numberFormat(cacheData.price))
        // The quantity buttons work on the copy and report to no-op callbacks.
        setupActionQuantityView(false, false, cacheData, view.findViewById(R.id.btnDescending), view.findViewById(R.id.etCount),
            view.findViewById(R.id.btnAscending), ExpandedDialogNoOp, ExpandedDialogNoOp, ProductChangeNoOp)
        // The price and discount fields are bound to the copy as well.
        setupPrice(cacheData, price)
        setupDiscount(cacheData, view.findViewById(R.id.radioVnd), view.findViewById(R.id.radioPercent),
            view.findViewById(R.id.imgTypeReducePrice), discount, price, view.findViewById(R.id.tvTitleDiscount))
        // The unit switch gets the current order's price book id, or null without a page.
        setUnit(cacheData, dataManager, currentPage?.currentJsonContent?.priceBookId, view.findViewById(R.id.layoutUnit),
            view.findViewById(R.id.radioUnit), view.findViewById(R.id.radioLargeUnit), price, discount)
        setupQuickNote(this, cacheData, description, view.findViewById(R.id.btnQuickNote))
        setupDisplayExpandedDialog(cacheData, dataManager, price, view.findViewById(R.id.layoutDiscount),
            view.findViewById(R.id.layoutQuantity), view.findViewById(R.id.layoutDescription), view.findViewById(R.id.layoutTime),
            btnTimeStartView, btnDateStartView, btnTimeEndView, btnDateEndView)
        // Each date and time button gets the copy, the original line, doAny and the line's
        // position.
        btnDateStartView?.setOnClickListener(ExpandedCheckinClickListener(cacheData, this, product, doAny, position))
        btnDateEndView?.setOnClickListener(ExpandedCheckoutClickListener(cacheData, this, product, doAny, position))
        btnTimeStartView?.setOnClickListener(ExpandedShowCheckinTimeClickListener(cacheData, this, product, doAny, position))
        btnTimeEndView?.setOnClickListener(ExpandedShowCheckoutTimeClickListener(cacheData, this, product, doAny, position))
        // The note button opens through ExpandedDescriptionClickListener, which is given the copy
        // twice.
        view.findViewById<View>(R.id.btnQuickNote)?.setOnClickListener(ExpandedDescriptionClickListener(cacheData, description, this, cacheData, doAny, position))
        val buttonExtraAndTimer = view.findViewById<Button>(R.id.btnExtraAndTimer)
        // For a timer line the label follows stopTimer (R.string.tinh_gio when stopped,
        // R.string.dung_tinh when running); every other line gets R.string.extra.
        buttonExtraAndTimer.setText(if (cacheData.isTimer) (if (cacheData.stopTimer) R.string.tinh_gio else R.string.dung_tinh) else R.string.extra)
        // This listener gets doSomething directly, not the doAny adapter that the time and note
        // buttons get.
        buttonExtraAndTimer.setOnClickListener(ExpandedExtraClickListener(cacheData, buttonExtraAndTimer, this, product, doSomething, position))
        view.findViewById<Button>(R.id.btnApply).setOnClickListener(ExpandedConfirmClickListener(cacheData, description, name, this, product, doSomething, position))
        view.findViewById<View>(R.id.btnClose).setOnClickListener { dismissDialog() }
        // Clearing the cache on dismiss hands later picker answers back to PayActivity's handler.
        dialog.setOnDismissListener { mCacheDataExpanded = null }
        setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * Cancels some or all of a line with a reason: the preset reasons fill the text, the count
     * says how much is cancelled, and apply is open only with a reason and a count in range.
     */
    override fun showCancelOrderDialog(isDelete: Boolean, valueRemainingDefault: Double, product: Product, doSomething: (Product) -> Unit) {
        dismissDialog()
        // These Refs are shared by the text watcher, the quantity lambda, the action and the click
        // listener, so each sees the values the others set; the message starts empty.
        val mSecondsValue = Ref.DoubleRef()
        val mFirstValue = Ref.DoubleRef()
        val mMessage = Ref.ObjectRef<Any?>().apply { element = "" }
        val descriptionReplyView = Ref.ObjectRef<Any?>()
        val dialog = MaterialDialog(this).customView(R.layout.dialog_cancel_order, noVerticalPadding = true)
        val view = dialog.getCustomView()
        val btnApply = view.findViewById<Button>(R.id.btnApply)
        val guestRequest = view.findViewById<RadioButton>(R.id.radioGuestRequest)
        val incorrectOperation = view.findViewById<RadioButton>(R.id.radioIncorrectOperation)
        val reason = view.findViewById<EditText>(R.id.edtReason)
        descriptionReplyView.element = reason
        view.findViewById<TextView>(R.id.tvTitle).text = product.name
        // Apply starts disabled; the watcher and the quantity lambda, which both receive the
        // button, can enable it.
        btnApply.isEnabled = false
        // Cancel edits go to this copy; the click listener also gets the original product.
        val lineNew = product.copy()
        reason.addTextChangedListener(CancelReasonTextWatcher(btnApply, guestRequest, incorrectOperation, this, mSecondsValue,
            mFirstValue, mMessage, lineNew, doSomething, descriptionReplyView, isDelete, valueRemainingDefault))
        // The presets set the reason text, which fires the watcher just as typing would.
        guestRequest.setOnClickListener { reason.setText(getString(R.string.khach_yeu_cau)) }
        incorrectOperation.setOnClickListener { reason.setText(getString(R.string.thao_tac_sai)) }
        setupActionQuantityRemaining(isDelete, valueRemainingDefault, product, view.findViewById(R.id.btnDescending),
            view.findViewById(R.id.etCancelCount), view.findViewById(R.id.btnAscending), view.findViewById(R.id.tvQtyRemaining),
            CancelQuantityChangeLambda(btnApply, this, mSecondsValue, mFirstValue, mMessage, lineNew, doSomething,
                descriptionReplyView, isDelete, valueRemainingDefault))
        // The action is built on the copy and passed to Apply's listener.
        val action = CancelOrderAction(lineNew, this, mSecondsValue, mFirstValue, mMessage, product, doSomething,
            descriptionReplyView, isDelete, valueRemainingDefault)
        btnApply.setOnClickListener(CancelOrderClickListener(action, this, mSecondsValue, mFirstValue, mMessage, product,
            doSomething, descriptionReplyView, isDelete, valueRemainingDefault))
        view.findViewById<View>(R.id.btnClose).setOnClickListener { dismissDialog() }
        setMaterialDialog(dialog)
        dialog.show()
    }

    override fun showDeleteConfirmDialog(product: Product, doSomething: () -> Unit) {
        // The product is not passed on; doSomething runs through DeleteConfirmCallback.
        showDialogDelete(R.string.huy_mon, R.string.huy_mon_da_bao_bep, null, DeleteConfirmCallback(doSomething))
    }

    override fun showQuickNote(product: Product, doSomething: (Product) -> Unit) {
        dismissDialog()
        val dialog = MaterialDialog(this).customView(R.layout.dialog_quick_note, noVerticalPadding = true)
        val view = dialog.getCustomView()
        val note = view.findViewById<MultiAutoCompleteTextView>(R.id.edtDescription)
        note.setText(product.description ?: "")
        // Here the quick notes are bound to tvQuickNote, whereas the expanded dialog uses
        // btnQuickNote.
        setupQuickNote(this, product, note, view.findViewById(R.id.tvQuickNote))
        view.findViewById<Button>(R.id.btnApply).setOnClickListener {
            // Writes straight into the given product, not a copy, before doSomething runs; closing
            // the dialog leaves it untouched.
            product.description = note.text.toString()
            dismissDialog()
            doSomething(product)
        }
        view.findViewById<View>(R.id.btnClose).setOnClickListener { dismissDialog() }
        setMaterialDialog(dialog)
        dialog.show()
    }

    // ------------------------------------------------------------------ extras

    override fun goExtraActivity(product: Product, jsonContent: JsonContent) {
        handlerMultiUIwh960({
            // The fragment is found by its class name; one that still has a view is reused with
            // the new line, otherwise a new one is added with both objects in its bundle.
            val shown = findingFragment(ExtraV2Fragment::class.java.canonicalName!!) as ExtraV2Fragment?
            findViewById<View>(R.id.layoutExtra).visibility = View.VISIBLE
            if (shown != null && shown.view != null) {
                shown.updateNewProduct(product, jsonContent)
            } else {
                val bundle = Bundle()
                bundle.putSerializable(ExtraV2Fragment.BUNDLE_SERVE_ENTITIES, product)
                bundle.putSerializable(ExtraV2Fragment.BUNDLE_JSON_CONTENT, jsonContent)
                displayFragment(R.id.layoutExtra, ExtraV2Fragment::class.java.canonicalName!!, bundle)
            }
        }, {
            // The other path opens ExtraActivity with both objects as Serializable extras.
            val intent = Intent(this, ExtraActivity::class.java)
            intent.putExtra(ExtraActivity.BUNDLE_SERVE_ENTITIES, product as Serializable)
            intent.putExtra(ExtraActivity.BUNDLE_JSON_CONTENT, jsonContent as Serializable)
            goToActivity(this, intent)
        })
    }

    override fun hideExtraFragment() {
        findingFragment(ExtraV2Fragment::class.java.canonicalName!!)?.let {
            // commitAllowingStateLoss lets the removal go ahead even after state was saved, where
            // a plain commit would throw.
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        findViewById<View?>(R.id.layoutExtra)?.visibility = View.GONE
        currentPage?.let {
            // The page's selection is cleared only when a line was selected, which an index of 0
            // or more shows.
            if (it.mExtraIndex >= 0) {
                it.mExtraIndex = -1
                it.changeChooseState(-1)
            }
        }
    }

    /**
     * The extras chosen for the line that opened them: its price takes their total on top.
     */
    override fun updateTableProductExtraTopping(jsonContent: JsonContent, product: Product) {
        val page = currentPage ?: return
        // Without a selected line on the page, the extras are dropped.
        if (page.mExtraIndex < 0) return
        // The topping total is updated before it is read into the price.
        product.updateTotalTopping()
        product.price = product.basePriceCustomAndTopping
        page.updateMenuConfirmed(page.mExtraIndex, product)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTableProductUpdateExtraTopping(busEvent: BusEvent.TableProductUpdateExtraTopping) {
        // A missing order is replaced by an empty JsonContent.
        updateTableProductExtraTopping(busEvent.jsonContent ?: JsonContent(), busEvent.product)
    }

    // ------------------------------------------------------------------ other screens

    override fun goToSearchActivity(jsonContent: JsonContent, session: MutableList<Product>, typeClick: Int) {
        val bundle = Bundle()
        bundle.putSerializable(SearchActivity.BUNDLE_JSON_CONTENT_VALUES, jsonContent)
        // The chosen products are passed as the list's toString text, not as objects.
        bundle.putString(SearchActivity.BUNDLE_CHOOSE_SESSION_VALUES, session.toString())
        bundle.putInt(SearchActivity.BUNDLE_TEXT_SEARCH_CLICK_VALUES, typeClick)
        val intent = Intent(this, SearchActivity::class.java)
        intent.putExtras(bundle)
        goToActivity(this, intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendDataAfterSearchComplete(busEvent: BusEvent.SendDataAfterSearchComplete) {
        // Results for a position other than the shown page are ignored.
        if (busEvent.pos == currentPage?.getPosition()) currentPage?.handlerSearchComplete(busEvent.products)
    }

    override fun goNoteBookActivity(roomId: Int, roomName: String, position: String) {
        val intent = Intent(this, NoteBookV2Activity::class.java)
        intent.putExtra(NoteBookV2Activity.BUNDLE_TABLE_ID, roomId)
        intent.putExtra(NoteBookV2Activity.BUNDLE_TABLE_NAME, roomName)
        intent.putExtra(NoteBookV2Activity.BUNDLE_TABLE_TYPE, position)
        goToActivity(this, intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTableProductUpdateNoteBook(busEvent: BusEvent.TableProductUpdateNoteBook) {
        val page = currentPage ?: return
        // Products are added or updated one at a time, and only on the page of the matching
        // position.
        if (busEvent.position == page.getPosition()) busEvent.products.forEach { page.addOrUpdateMenuConfirmed(it) }
    }

    override fun goTransformActivity(roomId: Int, position: String) {
        val intent = Intent(this, TransformActivity::class.java)
        intent.putExtra(TransformActivity.BUNDLE_TABLE_ID, roomId)
        intent.putExtra(TransformActivity.BUNDLE_TABLE_TYPE, position)
        goToActivity(this, intent)
    }

    override fun goSplitActivity(roomId: Int, position: String, orderDetail: MutableList<Product>) {
        val intent = Intent(this, SplitActivity::class.java)
        intent.putExtra(SplitActivity.BUNDLE_TABLE_ID, roomId)
        intent.putExtra(SplitActivity.BUNDLE_TABLE_TYPE, position)
        // Copied into an ArrayList so the list goes in as a Serializable extra.
        intent.putExtra(SplitActivity.BUNDLE_ORDER_DETAIL, ArrayList(orderDetail))
        goToActivity(this, intent)
    }

    override fun goPayActivity(jsonContent: JsonContent) {
        val intent = Intent(this, PayActivity::class.java)
        // The three extras use PayActivity's keys for room id, room name and position.
        intent.putExtra(BUNDLE_ROOM_ID_VALUES, jsonContent.safeRoomId)
        intent.putExtra(BUNDLE_ROOM_NAME_VALUES, jsonContent.roomName)
        intent.putExtra(BUNDLE_POSITION_VALUES, jsonContent.pos)
        goToActivity(this, intent)
    }

    override fun printProvisional(jsonContent: JsonContent, typeHeader: String) {
        // The HTML that getHtmlPrint builds for the header is what gets printed.
        printService.startActionPrintProvisional(this, getHtmlPrint(jsonContent, typeHeader))
    }

    override fun searchBarcode(barcode: String) {
        val page = currentPage ?: return
        // Without a page the barcode is ignored; a product that is found goes onto the page
        // through SearchProductAddAction.
        presenter.searchProductFollow(barcode) { SearchProductAddAction(page, this, it).invoke() }
    }

    override fun actionSearchBarcode(barcode: String) {
        searchBarcode(barcode)
    }

    // ------------------------------------------------------------------ server

    override fun sendDataNowFromClientToServer(serverEvents: ServerEvents) {
        // A copy is sent, and nothing at all is sent when the service is not ready.
        if (checkServiceInit()) cashiersService.sendMessage(serverEvents = serverEvents.copy(), isSendNow = true)
    }

    override fun sendDataFromClientToServer(serverEvents: ServerEvents) {
        if (checkServiceInit()) cashiersService.sendMessage(serverEvents = serverEvents.copy())
    }

    override fun showMessagePrintCookDone() {
        showToast(R.string.bao_che_bien_thanh_cong, false, 2)
    }

    override fun showMessagePrintCookDoned() {
        showToast(R.string.thong_bao_doi_mon, false, 3)
    }

    // ------------------------------------------------------------------ payment over the orders

    override fun getServerEvent(): ServerEvents = getCurrentPage().getServerEvent() ?: ServerEvents()

    override fun showPayPopup(jsonContent: JsonContent) {
        // Without a page the pay layout does not open.
        val page = currentPage ?: return
        // The keyboard and the extra panel are closed before the pay layout shows.
        hideSoftKeyboard()
        hideExtraFragment()
        findViewById<View>(R.id.layoutPay).visibility = View.VISIBLE
        // The close and time handlers are rebound to the current page and order on every show.
        findViewById<View>(R.id.btnClosePay).setOnClickListener(PayCloseClickListener(page, this, jsonContent))
        findViewById<View>(R.id.tvPayTime).setOnClickListener(PayInputClickListener(this, jsonContent))
        // The payment fragment is created on the first show; later shows reset it through
        // PayResetServerEventAction.
        if (findPaymentFragment() == null) initPayFragment() else PayResetServerEventAction(page, this, jsonContent).invoke()
    }

    override fun initPayFragment(isFirst: Boolean) {
        displayPaymentFragment()
        // The first path also shows the calculator, opened for type 12.
        handlerMultiUIwh960({ displayCalculatorFragment(12, null) }, InitPayFragmentAction)
    }

    override fun closePayLayout() {
        hideSoftKeyboard()
        findViewById<View>(R.id.layoutPay).visibility = View.GONE
        // Closing clears the page's send flag and recomputes its totals.
        currentPage?.let {
            it.isSendMenuClicked = false
            it.updateTotalPrice()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayFinish(busEvent: BusEvent.PayFinish) {
        val page = currentPage ?: return
        // Only the event for this room and the shown position updates the page.
        if (busEvent.serverEvents.position == page.getPosition() && busEvent.serverEvents.roomId == presenter.roomObject.id) {
            page.setServerEvent(busEvent.serverEvents)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onPartnerChooseCompleted(busEvent: BusEvent.PartnerChooseCompleted) {
        // A partner chosen while the payment layout shows goes to PayActivity's handler; otherwise
        // it becomes the current order's partner, and a null partner is dropped.
        if (findViewById<View>(R.id.layoutPay)?.visibility == View.VISIBLE) {
            super.onPartnerChooseCompleted(busEvent)
        } else {
            busEvent.partner?.let { currentPage?.setNewPartner(it) }
        }
    }

    // ------------------------------------------------------------------ categories and product pages

    override fun showCategories(categories: MutableList<Categorie>) {
        // ShowCategoriesAction runs first, then the product pager takes the same list.
        ShowCategoriesAction(this, categories).invoke()
        mSearchPageAdapter?.let { adapter ->
            adapter.list = categories
            // Set again, so the pages are made anew for the categories (or the search) now listed.
            findViewById<LockableViewPager>(R.id.viewPagerSearch).adapter = adapter
        }
    }

    fun setRecyclerCategory(categories: List<Categorie>) {
        categoriesAdapter.setList(categories.toMutableList())
        findViewById<BaseRecycleView>(R.id.recycleCategoriesView).initLinearLayoutManager(0, true)
    }

    fun updateUICategorieAll(isChooseState: Boolean = true) {
        // The all-categories tile is selected by default.
        findViewById<ConstraintLayout?>(R.id.layoutCategoryAll)?.isSelected = isChooseState
    }

    override fun showCategoriesEmpty() {}

    override fun updateUICategoriesWhenSwipe(position: Int) {
        // A swipe keeps the strip, the all-categories tile and the product quantities in line with
        // the page; page 0 selects the all-categories tile.
        currentPosition = position
        categoriesAdapter.onItemClick(position)
        updateUICategorieAll(position == 0)
        updateCurrentStateInListSearchProduct()
    }

    override fun showProductsWhenClickCategoriesItem(position: Int) {
        currentPosition = position
        // Switches without animation; the strip is not updated here.
        findViewById<LockableViewPager>(R.id.viewPagerSearch).setCurrentItem(position, false)
    }

    /**
     * Throws on !! before mSearchPageAdapter exists.
     */
    override fun getCurrentPageSearch(): SearchPageFragment =
        mSearchPageAdapter!!.getRegisteredFragment(findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem) as SearchPageFragment

    override fun showProducts(page: SearchPageFragment, products: MutableList<Product>) {
        // A page of 20 or more products allows another request; 19 means the end.
        page.isLoadMore = products.size >= 20
        page.adapter.loadMoreItem(products)
    }

    override fun showProductsEmpty(page: SearchPageFragment, isFirst: Boolean) {
        // An empty first page clears the list; an empty later page ends paging and appends
        // nothing.
        if (isFirst) page.adapter.clearAll()
        else {
            page.isLoadMore = false
            page.adapter.loadMoreItem(emptyList<Product>())
        }
    }

    override fun updateUISearchResult(page: SearchPageFragment, isNotResult: Boolean, isFirst: Boolean) {
        // Only re-syncs the quantities on the shown product page.
        getListCurrentPageSearch()
    }

    override fun updateUISearchAction(isSearch: Boolean) {}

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
        // Only the first path has a search field to select.
        handlerMultiUIwh960({ searchPresenter.editSearch.selectAll() }, {})
    }

    /**
     * A product tapped on a product page goes onto the current order with the quantity of one
     * choice.
     */
    override fun onSearchCompletedW960(product: Product) {
        val page = currentPage ?: return
        // The product's quantity is set for a single choice before addOrUpdateMenuConfirmed takes
        // it.
        product.setQuantityWhenChooseProduct()
        page.addOrUpdateMenuConfirmed(product)
    }

    override fun updateCurrentStateInListSearchProduct(productId: Int?) {
        // There is nothing to update before the product pager has an adapter.
        if (mSearchPageAdapter == null) return
        SearchProductStateUpdater(this, productId).invoke()
    }

    /**
     * The products of the shown page take the quantities they have on the current order.
     */
    override fun getListCurrentPageSearch() {
        val page = currentPage ?: return
        // Nothing runs until a product page is registered for the current item.
        val searchPage = mSearchPageAdapter?.getRegisteredFragment(findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem)
            as SearchPageFragment? ?: return
        // A copy of the page's product map, so the sync works on a snapshot.
        val currentProduct = HashMap<Any?, Product>(page.getCurrentMapProduct())
        val sync = ProductQuantitySyncLambda(searchPage, currentProduct)
        // Only Product rows are synced, each with its adapter index, so other rows keep their
        // places.
        searchPage.adapter.list.forEachIndexed { index, item -> if (item is Product) sync.invoke(index, item) }
    }

    override fun getListCurrentPageSearch(productId: Int) {
        // Re-syncs the whole shown page, whatever the id.
        getListCurrentPageSearch()
    }
}
