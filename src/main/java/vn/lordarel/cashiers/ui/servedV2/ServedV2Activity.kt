/*
 * Runs one table's order screen as the view of two presenters: ServedV2Presenter for the table and
 * its orders, and SearchPresenter for categories and product pages. Setup is split over
 * BaseActivity's hooks. createLayout injects and attaches both presenters, createVariableStart
 * takes the Room from the intent, createVariableView builds the toolbar and pager, and
 * createVariableNormal registers on the EventBus; onDestroy undoes these. Dialogs for a line hand
 * the changed product to a callback. Other screens report back through EventBus events, which are
 * applied to currentPage only when their position matches. handlerMultiUIwh960 chooses between a
 * wide-screen branch (first lambda) and a phone branch (second) throughout.
 */
package vn.lordarel.cashiers.ui.servedV2

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.MultiAutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.zxing.integration.android.IntentIntegrator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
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
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager
import vn.lordarel.cashiers.ui.extra.ExtraActivity
import vn.lordarel.cashiers.ui.handler.ChoosePos365ServedV2
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapterV2
import vn.lordarel.cashiers.ui.notebookV2.NoteBookV2Activity
import vn.lordarel.cashiers.ui.room.adapter.ServedPagerAdapter
import vn.lordarel.cashiers.ui.search.SearchActivity
import vn.lordarel.cashiers.ui.search.SearchContract
import vn.lordarel.cashiers.ui.search.SearchPresenter
import vn.lordarel.cashiers.ui.search.adapter.SearchPagerAdapter
import vn.lordarel.cashiers.ui.search.fragment.SearchPageFragment
import vn.lordarel.cashiers.ui.servedV2.fragment.PageServedFragment
import vn.lordarel.cashiers.ui.servedV2.fragment.extra.ExtraFragment
import vn.lordarel.cashiers.ui.transformtable.TransformActivity
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * The waiter's order screen of a table: the table's orders (positions A to D) in a pager, each
 * with what the customers ask for (sent to the cashier as a serve) and the menu already confirmed
 * (returned with a reason), the category strip and product pages beside them on a wide screen.
 * It is the cashier's order screen without payment; a request for payment or a notice goes to the
 * cashier instead.
 */
class ServedV2Activity : BaseActivity(), ServedV2Contract.View, SearchContract.View, ChoosePos365ServedV2 {

    /**
     * Injected in createLayout. Its roomObject is set in createVariableStart and then read for the
     * title, the pager, the time item and the notice fallback.
     */
    @Inject
    lateinit var presenter: ServedV2Presenter

    /**
     * The JvmName renames the property's generated getter so it does not clash with the explicit
     * getSearchPresenter function below, which would have the same JVM signature.
     */
    @Inject
    @get:JvmName("searchPresenterField")
    lateinit var searchPresenter: SearchPresenter

    /**
     * Receives its list in showCategories; updateUICategoriesWhenSwipe moves its selection by
     * position.
     */
    @Inject
    lateinit var categoriesAdapter: GroupAdapterV2

    @Inject
    lateinit var bus: EventBus

    /**
     * showCategories and getListCurrentPageSearch read this null-safely. getCurrentPageSearch uses
     * !! and throws if it is still null.
     */
    var mSearchPageAdapter: SearchPagerAdapter? = null

    /**
     * Captured in onCreateOptionsMenu. Until then the safe call makes displayMenuTime do nothing.
     */
    var mItemTimeView: MenuItem? = null

    private var mPagerAdapter: ServedPagerAdapter? = null

    /**
     * Only stored and returned, through setNoneQuantity and isNoneQuantity; nothing else in this
     * class reads it.
     */
    private var mNoneQuantity = false

    /** The order of the position shown. */
    @get:JvmName("currentPageProperty")
    val currentPage: PageServedFragment?
        get() = findViewById<LockableViewPager?>(R.id.viewPagerServed)?.let {
            // Gives null before the pager view exists or when no fragment is registered for the
            // current item. Callers use ?. and skip their work in that case.
            mPagerAdapter?.getRegisteredFragment(it.currentItem) as PageServedFragment?
        }

    /**
     * Returns the injected search presenter. The property's own getter was renamed so this name is
     * free.
     */
    fun getSearchPresenter(): SearchPresenter = searchPresenter

    override fun createLayout() {
        // Injection must come first; calling attachView on either lateinit presenter before it
        // would throw UninitializedPropertyAccessException.
        activityComponent.inject(this)
        presenter.attachView(this)
        searchPresenter.attachView(this)
        setContentView(R.layout.activity_served_v2)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // The hard cast throws if the intent carries no Room under BUNDLE_ROOM_OBJECT, so this
        // screen must always be started with one.
        val room = intent.getSerializableExtra(MainActivity.BUNDLE_ROOM_OBJECT) as Room
        presenter.roomObject = room
        // The id is also kept in dataManager, which is shared beyond this presenter.
        dataManager.curentRoomId = room.id
    }

    override fun createVariableView() {
        displayToolbar()
        displayNameTable()
        displayPager()
        // On a wide screen the empty branch leaves the product panel as laid out. On a phone the
        // panel is hidden, and search goes through SearchActivity instead.
        handlerMultiUIwh960({}, { findViewById<View>(R.id.layoutSearchServed).visibility = View.GONE })
    }

    override fun createVariableNormal() {
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!bus.isRegistered(this)) bus.register(this)
    }

    override fun onDestroy() {
        // Mirrors createVariableNormal. The guard keeps unregister from running when registration
        // never happened.
        if (bus.isRegistered(this)) bus.unregister(this)
        presenter.detachView()
        searchPresenter.detachView()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // When the extras panel is open, back only closes it, so leaving the table takes a second
        // press.
        if (findViewById<View>(R.id.layoutExtra).visibility == View.VISIBLE) hideExtraFragment() else super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returns null for results that are not a ZXing scan; those are passed up unchanged.
        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (scanResult == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        // Null contents means the scan was cancelled, so a toast is shown. Otherwise the code is
        // looked up through the presenter.
        if (scanResult.contents == null) showToast(R.string.huy_quet) else searchBarcode(scanResult.contents)
    }

    // ------------------------------------------------------------------ menu

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.restaurant_v2, menu)
        // Stored before updateTimeMenu so the item's visibility can be set at once from the
        // table's time product.
        mItemTimeView = menu.findItem(R.id.action_time)
        updateTimeMenu()
        val searchItem = menu.findItem(R.id.action_search)
        // On a wide screen the toolbar's SearchView becomes the search presenter's input, and
        // categories are shown from the full local list while the presenter also loads them. On a
        // phone the item has no action view, so tapping it reaches onOptionsItemSelected instead.
        handlerMultiUIwh960({
            searchPresenter.searchView = searchItem.actionView as SearchView
            // This is the inner text field of the AppCompat SearchView; keeping it lets
            // selectAllTextSearch select the typed text.
            searchPresenter.editSearch = searchPresenter.searchView.findViewById<View>(androidx.appcompat.R.id.search_src_text) as EditText
            searchPresenter.loadCategories()
            showCategories(dataManager.getFullCategory().toMutableList())
        }, {
            searchItem.actionView = null
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        R.id.action_time -> {
            // A time product goes on an order only once. If the page already has this time id, a
            // toast is shown instead.
            currentPage?.let { page ->
                if (page.checkTimeExist(provideTimeId())) showToast(R.string.gio_vao_ffCo, false, 4)
                else presenter.actionTimeProduct(page, searchPresenter, provideTimeId())
            }
            true
        }
        R.id.action_note_book -> {
            // Nothing opens when there is no current page or it has no content.
            currentPage?.getCurrentJsonContent()?.let { goNoteBookActivity(it.safeRoomId, it.roomName, it.pos) }
            true
        }
        R.id.action_barcode -> {
            // The scan comes back through onActivityResult.
            IntentIntegrator(this).initiateScan()
            true
        }
        R.id.action_search -> {
            // On a wide screen this does nothing, since the SearchView handles search. On a phone
            // SearchActivity opens with the page's order, its products to send, and click type
            // 171.
            handlerMultiUIwh960({}, { currentPage?.let { goToSearchActivity(it.getCurrentJsonContent(), it.getCurrentProductsSend(), 171) } })
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    // ------------------------------------------------------------------ table and orders

    override fun displayToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar(true)
    }

    override fun displayNameTable() {
        setTitleActionBar(presenter.roomObject.name)
        findViewById<Toolbar>(R.id.toolbarView).setOnClickListener(ServedV2NameTableClickListener)
    }

    override fun displayPager() {
        // currentPage later asks this adapter for the fragment at the pager's current item.
        mPagerAdapter = ServedPagerAdapter(supportFragmentManager, presenter.roomObject, dataManager)
        findViewById<LockableViewPager>(R.id.viewPagerServed).adapter = mPagerAdapter
    }

    /**
     * Unlike currentPage, this throws if no page fragment is registered, so callers always get a
     * non-null page.
     */
    override fun getCurrentPage(): PageServedFragment = currentPage!!

    /** The serve went to the cashier: the page's list of what was asked for starts again. */
    override fun clearDataSession() {
        dismissDialog()
        // The page's isSendMenuClicked flag is reset before its request list is emptied.
        currentPage?.let {
            it.isSendMenuClicked = false
            it.setupCustomerOrder(mutableListOf())
        }
        showToast(R.string.bao_che_bien_thanh_cong, false, 2)
    }

    override fun showProgress(isShow: Boolean) {
        findViewById<View>(R.id.progressServed).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    // ------------------------------------------------------------------ the cashier

    /** A notice to the cashiers of the branch (shown in their floating notification). */
    override fun sendNotifyMessageNow(content: String) {
        // Falls back to the room's own name when there is no page or no order content yet.
        val roomName = currentPage?.getCurrentJsonContent()?.roomName ?: presenter.roomObject.name
        // Sent on the io scheduler and observed on the main thread. A failure only shows the
        // check-internet message, and success shows nothing.
        dataManager.paymentSendMessage(roomName, content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { showMessageCheckInternet() }, onComplete = {})
    }

    /** The notice, prefilled with the table and the waiter, as the waiter edits it. */
    fun showNotifyDialog(text: String, action: (String) -> Unit) {
        // Multi-line text input. What happens to the edited text is left to action.
        showDialogInput(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE, getString(R.string.gui_thong_bao_toi_thu_ngan),
            "", "", text, getString(R.string.dong_y), action)
    }

    /**
     * Returns some of a confirmed line: how many, and why (the preset reasons fill the text); the
     * return goes to the cashier as a serve of the negative quantity.
     */
    override fun showReplyDialog(product: Product) {
        dismissDialog()
        // Ref holders let the listener objects built below share and change the same quantities
        // and message while the user edits, which a plain local val could not do.
        val firstValue = Ref.DoubleRef()
        val secondsValue = Ref.DoubleRef()
        val message = Ref.ObjectRef<String?>()
        val descriptionReplyView = Ref.ObjectRef<MultiAutoCompleteTextView?>()
        val dialog = MaterialDialog(this)
            .title(text = product.name)
            .customView(R.layout.dialog_served_reply, scrollable = true)
            .positiveButton(R.string.dong_y)
            .negativeButton(R.string.huy)
            .noAutoDismiss()
        val view = dialog.getCustomView()
        val positiveAction = dialog.getActionButton(WhichButton.POSITIVE)
        // Starts disabled. ServedV2ReplyTextWatcher and ServedV2ReplyValueChangedAction both hold
        // this button and switch it on or off.
        positiveAction.isEnabled = false
        descriptionReplyView.element = view.findViewById(R.id.edtReason)
        descriptionReplyView.element?.addTextChangedListener(ServedV2ReplyTextWatcher(message, positiveAction, firstValue))
        view.findViewById<View>(R.id.btnGuestRequest).setOnClickListener(ServedV2CustomerRequestClickListener(descriptionReplyView))
        view.findViewById<View>(R.id.btnWrongOperation).setOnClickListener(ServedV2WrongOperationClickListener(descriptionReplyView))
        // The quantity controls start at 1.0, and changes reach firstValue, secondsValue and
        // message through ServedV2ReplyValueChangedAction.
        setupActionQuantityRemaining(false, 1.0, product, view.findViewById(R.id.btnDescending),
            view.findViewById(R.id.etCancelCount), view.findViewById(R.id.btnAscending), view.findViewById(R.id.tvQtyRemaining),
            ServedV2ReplyValueChangedAction(firstValue, secondsValue, positiveAction, message))
        // ServedV2ReplyAction holds the Ref objects themselves, so at click time it reads the
        // latest quantity and reason.
        positiveAction.setOnClickListener(ServedV2ReplyConfirmClickListener(ServedV2ReplyAction(this, firstValue, product, message)))
        dialog.getActionButton(WhichButton.NEGATIVE).setOnClickListener(ServedV2ReplyDismissListener(dialog))
        setMaterialDialog(dialog)
        dialog.show()
    }

    // ------------------------------------------------------------------ a line's dialogs

    /** The line in full: quantity, unit, note and its extras; applied with the confirm button. */
    override fun showExpandedDialog(position: Int, product: Product, doSomething: ((_product: Product) -> Unit)?) {
        dismissDialog()
        // Edits go to a copy, so the caller's product changes only if Apply hands the copy to
        // doSomething; Close discards them.
        val cacheData = product.copy()
        val dialog = MaterialDialog(this).customView(R.layout.dialog_restaurant_product_detail, scrollable = true, noVerticalPadding = true)
        val view = dialog.getCustomView()
        val description = view.findViewById<MultiAutoCompleteTextView>(R.id.edtDescription)
        view.findViewById<TextView>(R.id.tvTitle).text = cacheData.name
        // The name, rename and price controls are hidden, so a line cannot be renamed or repriced
        // here. Nullable lookups skip any control the layout lacks.
        listOf(R.id.edtName, R.id.btnRefreshName, R.id.edtPrice).forEach { view.findViewById<View?>(it)?.visibility = View.GONE }
        description.setText(cacheData.description ?: "")
        setupActionQuantityView(false, false, cacheData, view.findViewById(R.id.btnDescending), view.findViewById(R.id.etCount),
            view.findViewById(R.id.btnAscending), {}, {}, { _, _ -> })
        // Unit prices come from the current order's price book, which is null when there is no
        // page.
        setUnit(cacheData, dataManager, currentPage?.getCurrentJsonContent()?.priceBookId, view.findViewById(R.id.layoutUnit),
            view.findViewById(R.id.radioUnit), view.findViewById(R.id.radioLargeUnit), null, null)
        setupQuickNote(this, cacheData, description, view.findViewById(R.id.btnQuickNote))
        setupDisplayExpandedDialog(cacheData, dataManager, null, view.findViewById(R.id.layoutDiscount),
            view.findViewById(R.id.layoutQuantity), view.findViewById(R.id.layoutDescription), view.findViewById(R.id.layoutTime),
            null, null, null, null)
        // The extras of the line open beside the order, for the line at this position.
        view.findViewById<Button>(R.id.btnExtraAndTimer).apply {
            setText(R.string.extra)
            // Hidden for timer products.
            visibility = if (cacheData.isTimer) View.GONE else View.VISIBLE
            setOnClickListener {
                dismissDialog()
                // The line's index is stored first so updateTableProductExtraTopping knows which
                // line to replace when extras come back. The original product is sent, not the
                // edited copy.
                currentPage?.let { page ->
                    page.setCurrentExtraIndex(position)
                    goExtraActivity(product, page.getCurrentJsonContent())
                    page.changeChooseState(position)
                }
            }
        }
        view.findViewById<Button>(R.id.btnApply).setOnClickListener {
            // Only the note is read back from the view here.
            cacheData.description = description.text.toString()
            dismissDialog()
            doSomething?.invoke(cacheData)
        }
        view.findViewById<View>(R.id.btnClose).setOnClickListener { dismissDialog() }
        setMaterialDialog(dialog)
        dialog.show()
    }

    /** Small or large unit of a line. */
    override fun showChooseUnit(position: Int, product: Product, doSomething: ((_product: Product) -> Unit)?) {
        // With no large unit there is nothing to choose.
        if (product.largeUnit.isEmpty()) return
        // Index 1 is the large unit and is preselected when the line already uses it.
        showDialogSingleChoice(getString(R.string.chon), listOf<Any>(product.unit, product.largeUnit), if (product.isLargeUnit) 1 else 0, true,
            getString(R.string.dong_y), { index, _ ->
                val cacheData = product.copy()
                cacheData.isLargeUnit = index == 1
                // Only the copy's price is recomputed for the new size, so the caller's product
                // keeps its old unit and price until doSomething applies it.
                cacheData.updatePriceWhenChangeSize()
                doSomething?.invoke(cacheData)
            }, getString(R.string.huy))
    }

    override fun showQuickNote(product: Product, doSomething: ((_product: Product?) -> Unit)?) {
        dismissDialog()
        val dialog = MaterialDialog(this).customView(R.layout.dialog_quick_note, noVerticalPadding = true)
        val view = dialog.getCustomView()
        val note = view.findViewById<MultiAutoCompleteTextView>(R.id.edtDescription)
        // Unlike the expanded dialog, this edits the given product directly, so its note changes
        // at Apply before doSomething runs.
        note.setText(product.description ?: "")
        setupQuickNote(this, product, note, view.findViewById(R.id.tvQuickNote))
        view.findViewById<Button>(R.id.btnApply).setOnClickListener {
            product.description = note.text.toString()
            dismissDialog()
            doSomething?.invoke(product)
        }
        view.findViewById<View>(R.id.btnClose).setOnClickListener { dismissDialog() }
        setMaterialDialog(dialog)
        dialog.show()
    }

    // ------------------------------------------------------------------ extras

    /** The extras of a line: beside the order on a wide screen, their own screen on a phone. */
    override fun goExtraActivity(product: Product, jsonContent: JsonContent) {
        handlerMultiUIwh960({
            findViewById<View>(R.id.layoutExtra).visibility = View.VISIBLE
            // An extras fragment that is attached and has a view is reused with the new line.
            // Otherwise a new one is created with the line and the order in its arguments.
            val shown = findingFragment(ExtraFragment::class.java.canonicalName!!) as ExtraFragment?
            if (shown != null && shown.view != null) {
                shown.updateNewProduct(product, jsonContent)
            } else {
                val bundle = Bundle()
                // These casts throw if Product or JsonContent is not Serializable.
                bundle.putSerializable(ExtraFragment.BUNDLE_SERVE_ENTITIES, product as Serializable)
                bundle.putSerializable(ExtraFragment.BUNDLE_JSON_CONTENT, jsonContent as Serializable)
                displayFragment(R.id.layoutExtra, ExtraFragment::class.java.canonicalName!!, bundle)
            }
        }, {
            val intent = Intent(this, ExtraActivity::class.java)
            intent.putExtra(ExtraActivity.BUNDLE_SERVE_ENTITIES, product as Serializable)
            intent.putExtra(ExtraActivity.BUNDLE_JSON_CONTENT, jsonContent as Serializable)
            goToActivity(this, intent)
        })
    }

    override fun hideExtraFragment() {
        findingFragment(ExtraFragment::class.java.canonicalName!!)?.let {
            // Committed synchronously, even after state is saved, so the fragment is gone before
            // the panel is hidden.
            supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
        findViewById<View?>(R.id.layoutExtra)?.visibility = View.GONE
        currentPage?.let {
            // A negative index means no line has its extras open; only otherwise are the index and
            // the chosen-line state cleared.
            if (it.getCurrentExtraIndex() >= 0) {
                it.clearCurrentExtraIndex()
                it.changeChooseState()
            }
        }
    }

    /** The extras chosen for the line that opened them: its price takes their total on top. */
    override fun updateTableProductExtraTopping(jsonContent: JsonContent, product: Product) {
        // Both early returns drop the update: there is no page, or no line recorded by the
        // expanded dialog. Example: the item at index 2 opened extras, so index 2 is replaced by
        // the product priced at basePriceCustomAndTopping.
        val page = currentPage ?: return
        val index = page.getCurrentExtraIndex()
        if (index < 0) return
        product.price = product.basePriceCustomAndTopping
        page.updateCustomerOrder(index, product)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTableProductUpdateExtraTopping(busEvent: BusEvent.TableProductUpdateExtraTopping) {
        // A missing jsonContent becomes an empty JsonContent; updateTableProductExtraTopping does
        // not read it.
        updateTableProductExtraTopping(busEvent.jsonContent ?: JsonContent(), busEvent.product)
    }

    // ------------------------------------------------------------------ other screens

    override fun goToSearchActivity(jsonContent: JsonContent, session: List<Product>, typeClick: Int) {
        val intent = Intent(this, SearchActivity::class.java)
        intent.putExtra(SearchActivity.BUNDLE_JSON_CONTENT_VALUES, jsonContent as Serializable)
        // The products travel as their toString text, not as serialized objects.
        intent.putExtra(SearchActivity.BUNDLE_CHOOSE_SESSION_VALUES, session.toString())
        intent.putExtra(SearchActivity.BUNDLE_TEXT_SEARCH_CLICK_VALUES, typeClick)
        goToActivity(this, intent)
    }

    /** What was chosen on the search screen is the page's list of what is asked for. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendDataAfterSearchComplete(busEvent: BusEvent.SendDataAfterSearchComplete) {
        val page = currentPage ?: return
        // Ignored when the user is now on another order's page. Otherwise the search results
        // replace the page's whole request list.
        if (busEvent.pos == page.getPosition()) page.setupCustomerOrder(busEvent.products)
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
        // Unlike search results, notebook products are merged one by one into the existing
        // requests.
        if (busEvent.position == page.getPosition()) busEvent.products.forEach { page.addOrUpdateCustomerOrder(it) }
    }

    override fun goTransformActivity(roomId: Int, position: String) {
        val intent = Intent(this, TransformActivity::class.java)
        intent.putExtra(TransformActivity.BUNDLE_TABLE_ID, roomId)
        intent.putExtra(TransformActivity.BUNDLE_TABLE_TYPE, position)
        goToActivity(this, intent)
    }

    override fun searchBarcode(barcode: String) {
        presenter.searchProductFollow(barcode)
    }

    // ------------------------------------------------------------------ time products

    override fun provideTimeId(): Int = presenter.roomObject.productId ?: 0

    override fun displayMenuTime(isShow: Boolean) {
        mItemTimeView?.isVisible = isShow
    }

    /** The time item shows on a table that has a time product. */
    override fun updateTimeMenu() {
        // A null productId gives 0, which hides the item; any positive id shows it.
        displayMenuTime(provideTimeId() > 0)
    }

    // ------------------------------------------------------------------ categories and product pages

    override fun showCategories(categories: MutableList<Categorie>) {
        // The action and categoriesAdapter each get their own copy of the list, while
        // mSearchPageAdapter gets the caller's list itself.
        ServedV2ShowCategoriesAction(this, categories.toMutableList()).invoke()
        categoriesAdapter.setList(categories.toMutableList())
        mSearchPageAdapter?.list = categories
    }

    override fun showCategoriesEmpty() {}

    fun updateUICategorieAll(isChooseState: Boolean = true) {
        // Does nothing if the layout has no all-categories row.
        findViewById<ConstraintLayout?>(R.id.layoutCategoryAll)?.isSelected = isChooseState
    }

    override fun updateUICategoriesWhenSwipe(position: Int) {
        categoriesAdapter.onItemClick(position)
        // Position 0 highlights the all-categories row; any other position clears it.
        updateUICategorieAll(position == 0)
        updateCurrentStateInListSearchProduct()
    }

    override fun showProductsWhenClickCategoriesItem(position: Int) {
        // Passing false jumps to the page without the swipe animation.
        findViewById<LockableViewPager>(R.id.viewPagerSearch).setCurrentItem(position, false)
    }

    override fun getCurrentPageSearch(): SearchPageFragment =
        mSearchPageAdapter!!.getRegisteredFragment(findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem) as SearchPageFragment

    override fun showProducts(page: SearchPageFragment, products: MutableList<Product>) {
        // A batch of 20 or more keeps load-more on; fewer means the list has ended.
        page.isLoadMore = products.size >= 20
        page.adapter.loadMoreItem(products)
    }

    override fun showProductsEmpty(page: SearchPageFragment, isFirst: Boolean) {
        // On the first load an empty result clears the page. On later loads it stops load-more and
        // appends nothing.
        if (isFirst) page.adapter.clearAll()
        else {
            page.isLoadMore = false
            page.adapter.loadMoreItem(emptyList<Product>())
        }
    }

    override fun updateUISearchResult(page: SearchPageFragment, isNotResult: Boolean, isFirst: Boolean) {
        // Search results are refreshed with the order's quantities, whatever the flags say.
        updateCurrentStateInListSearchProduct()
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
        // Rebinds every row of the page.
        page.adapter.reloadAll()
    }

    override fun showDialogBackRemind(): Boolean = false

    override fun selectAllTextSearch() {
        // Only the wide layout has the toolbar search field to select.
        handlerMultiUIwh960({ searchPresenter.editSearch.selectAll() }, {})
    }

    /** A product tapped on a product page, or found by its code, is asked for on the current order. */
    override fun onSearchCompletedW960(product: Product) {
        val page = currentPage ?: return
        // The product's quantity is set for a new pick before it is added to the order or merged
        // into it.
        product.setQuantityWhenChooseProduct()
        page.addOrUpdateCustomerOrder(product)
        updateCurrentStateInListSearchProduct()
    }

    override fun updateCurrentStateInListSearchProduct() {
        // Called after each pick, category swipe and search result, so the product rows follow the
        // order's quantities.
        ServedV2SearchStateDebounceAction(this).invoke()
    }

    /** The products of the shown product page take the quantities they have on the order. */
    override fun getListCurrentPageSearch() {
        val page = currentPage ?: return
        // Returns early if no search page is registered for the current item.
        val searchPage = mSearchPageAdapter?.getRegisteredFragment(findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem)
            as SearchPageFragment? ?: return
        // The order is copied into a new map, so changes to the order during the loop do not
        // change what the rows compare against.
        val action = ServedV2ProductQuantityAction(searchPage, HashMap<Any?, Any>(page.getCurrentProductOrder()))
        // Only items that pass ServedV2ProductInstanceCheck are cast and updated; other entries in
        // the adapter list stay as they are.
        searchPage.adapter.list.forEachIndexed { index, item -> if (ServedV2ProductInstanceCheck(item)) action(index, item as Product) }
    }
}
