/*
 * Shows one room's order as two switchable lists: the rows the customer is still ordering and the
 * rows already confirmed, swapped by a radio button or a horizontal swipe. The starting
 * JsonContent comes from the arguments and is then reloaded through the activity's presenter,
 * whose callback replaces mJsonContent and starts the timer loop. Edits to the customer list go
 * through adapterCustomerOrder and then re-select the customer tab and sync the activity's search
 * list. A repeating Rx loop updates running timer rows in mJsonContent and pushes them to the
 * confirmed list and the presenter. Both the loop and the row-selection work share
 * mDisposablesLoop, which onStop clears.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import com.github.florent37.expansionpanel.ExpansionLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.listener.OnSwipeTouchListener
import vn.lordarel.cashiers.ui.servedV2.ServedV2Activity
import vn.lordarel.cashiers.ui.servedV2.ServedV2Presenter
import vn.lordarel.cashiers.ui.servedV2.adapter.ServedCustomerOrderAdapter
import vn.lordarel.cashiers.ui.servedV2.adapter.ServedMenuConfirmedAdapter
import vn.lordarel.cashiers.ui.servedV2.popupMenu.ServedPopupMenu
import vn.lordarel.cashiers.util.extension.DateTimeUtils
import vn.lordarel.cashiers.util.extension.convertToStringWhenChooseProductIsTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.formatQuantity
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class PageServedFragment : BaseFragment(), PageFragmentContract.View {

    companion object {
        /**
         * Key for the serialized JsonContent, written by newInstance and onSaveInstanceState and
         * read back by createVariableStart.
         */
        const val BUNDLE_JSON_CONTENT_VALUES = "bundle_json_content_values"
        /**
         * Key for the map from getCurrentProductOrder, written by onSaveInstanceState and read
         * back by createVariableReload.
         */
        const val BUNDLE_SERVE_ENTITIES_VALUE = "bundle_serve_entities_values"

        fun newInstance(jsonContent: JsonContent): PageServedFragment {
            val fragment = PageServedFragment()
            val bundle = Bundle()
            bundle.putSerializable(BUNDLE_JSON_CONTENT_VALUES, jsonContent)
            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject
    lateinit var adapterCustomerOrder: ServedCustomerOrderAdapter

    @Inject
    lateinit var adapterMenuConfirmed: ServedMenuConfirmedAdapter

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    /**
     * Guards loopCalculatorTime against starting a second interval; it becomes true only after the
     * first tick, and is reset when no timer runs, on stop, on error and on completion.
     */
    private var isLoopTimeRunning: Boolean = false

    var isSendMenuClicked = false

    /**
     * Assigned in onAttach and used by almost every handler below; reading it before onAttach
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mServedV2Activity: ServedV2Activity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The unchecked `as` throws ClassCastException if baseActivity is not a ServedV2Activity.
        mServedV2Activity = baseActivity as ServedV2Activity
    }

    override fun createVariableStart(bundle: Bundle) {
        // Assigning mJsonContent goes through its MenuConfirmedObserver delegate rather than a
        // plain field write.
        mJsonContent = bundle.getSerializable(BUNDLE_JSON_CONTENT_VALUES) as JsonContent
    }

    override fun createVariableReload(bundle: Bundle) {
        // The old map is cleared before the saved map replaces it. A missing key makes the cast of
        // null throw.
        mCacheServeEntities.clear()
        val cacheServeEntities = bundle.getSerializable(BUNDLE_SERVE_ENTITIES_VALUE) as HashMap<Int, Product>
        mCacheServeEntities = cacheServeEntities
    }


    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Fills the lateinit adapters and helper. The isInitialized checks further down only
        // matter for calls that arrive before this runs.
        baseActivity.activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_served_page, container, false)
    }

    /**
     * The recycler views receive their adapters here, before any data arrives. The popup menu is
     * built last, and it stays null if no context is available.
     */
    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        setUpSwipeRecyclerView()
        setUpRecyclerServed()
        setExpansionTotal()
        createPopupMenu()

        // A RadioButton fires on both check and uncheck. A false value therefore switches the
        // screen to the confirmed-menu layout.
        requireView()!!.findViewById<RadioButton>(R.id.radioCustomerOrder).setOnCheckedChangeListener { _, isCheckCustomerOrder ->
            mServedV2Activity.hideExtraFragment()
            displayUIActionWhenServedChange(isCheckCustomerOrder)
        }

        requireView()!!.findViewById<View>(R.id.layoutAddNewData)!!.setOnClickListener {
            // Passes the current content plus the rows getCurrentProductsSend returns. Note that
            // getCurrentProductsSend resets stopTimer on those live rows.
            mServedV2Activity.goToSearchActivity(getCurrentJsonContent(), getCurrentProductsSend(), 188)
        }

        requireView()!!.findViewById<Button>(R.id.transformButtonView)!!.setOnClickListener {
            // Transfer is allowed only when the confirmed list has at least one row; otherwise a
            // toast is shown.
            if (!(adapterMenuConfirmed.list.isEmpty())) {
                mServedV2Activity.goTransformActivity(mJsonContent.safeRoomId, mJsonContent.pos)
            } else {
                mServedV2Activity.showToast(R.string.chon_mon_an_truoc, true, 4)
            }
        }

        requireView()!!.findViewById<ImageButton>(R.id.moreButtonView)!!.setOnClickListener {
            servedPopupMenu?.getPowerMenu()?.let {
                // Using the negative content height as the y offset lifts the popup by its own
                // height, so it opens above the button.
                it.showAsAnchorLeftTop(requireView()!!.findViewById<ImageButton>(R.id.moreButtonView), 0, -it.contentViewHeight)
            }
        }
        requireView()!!.findViewById<Button>(R.id.provisionalButtonView)!!.setOnClickListener {

            // Two checks run in order: first the preview-print permission flag, then a non-empty
            // confirmed list. The HTML is built from the current content with the provisional-bill
            // title string.
            if (preferencesHelper.allowPrintPreview) {
                if (!(adapterMenuConfirmed.list.isEmpty())) {
                    val html: String = mServedV2Activity.getHtmlPrint(getCurrentJsonContent(), resources.getString(R.string.hoa_don_tam_tinh))
                    printServ.startActionPrintProvisional(baseActivity, html)
                } else {
                    mServedV2Activity.showToast(R.string.chon_mon_an_truoc, true, 4)
                }
            } else {
                baseActivity.showToast(R.string.thong_bao_khong_co_quyen_su_dung, true, 4)
            }
        }
        requireView()!!.findViewById<Button>(R.id.sendButtonView)!!.setOnClickListener(SendOrderClickListener(this))
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // Rows restored by createVariableReload are shown before the presenter returns fresh
        // content. This keeps the unsent customer order after the fragment is recreated.
        if (!mCacheServeEntities.isNullOrEmpty()) {
            setupCustomerOrder(mCacheServeEntities.values.toList())
        }
        // The callback replaces the content, then refreshes the UI for whichever tab is checked,
        // then starts the timer loop. It calls requireView, which throws if the view is gone by
        // then.
        presenterParent().loadJsonContent(mJsonContent.safeRoomId, mJsonContent.roomName, mJsonContent.pos, resources, { jsonContent ->
            mJsonContent = jsonContent
            displayUIActionWhenServedChange(requireView()!!.findViewById<RadioButton>(R.id.radioCustomerOrder).isChecked)
            loopCalculatorTime(resources)
        })
    }

    /**
     * Stays null until createPopupMenu finds a context. The more button and loopCalculatorTime
     * both use safe calls, so a null menu makes them skip it.
     */
    private var servedPopupMenu: ServedPopupMenu? = null

    private fun createPopupMenu() {
        context?.let {
            // The item handler gets both the menu and this fragment, so menu actions can reach the
            // fragment's state.
            servedPopupMenu = ServedPopupMenu(it).also { menu ->
                menu.create(PopupMenuItemHandler(menu, this))
            }
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The confirmed content is saved as-is, but the customer order is saved in its merged
        // form. After a restore there is one row per safeId, and rows that are both split and
        // timer are dropped.
        outState.putSerializable(BUNDLE_JSON_CONTENT_VALUES, getCurrentJsonContent())
        outState.putSerializable(BUNDLE_SERVE_ENTITIES_VALUE, getCurrentProductOrder())
    }

    override fun onResume() {
        // The total panel is always collapsed on resume, so the next updateTotalPrice takes the
        // cheap collapsed path.
        requireView()!!.findViewById<ExpansionLayout>(R.id.expansionTotal)?.collapse(true)
        super.onResume()
        // Safe to call on every resume: the isLoopTimeRunning check and the clear inside
        // loopCalculatorTime stop a second interval from piling up.
        loopCalculatorTime(resources)
    }

    override fun onStop() {
        super.onStop()
        // clear disposes both the timer interval and any pending changeChooseState work but keeps
        // the composite usable. The flag reset lets onResume start the loop again.
        mDisposablesLoop.clear()
        isLoopTimeRunning = false
    }

    override fun displayUIActionWhenServedChange(isTypeOrder: Boolean) {
        // isTypeOrder true means the customer-order tab: the totals, transfer and provisional
        // controls are hidden and only send is shown. False gives the reverse.
        requireView()!!.findViewById<View>(R.id.layoutTotalMoney)!!.visibility = if (isTypeOrder) View.GONE else View.VISIBLE
        requireView()!!.findViewById<Button>(R.id.transformButtonView)!!.visibility = if (isTypeOrder) View.GONE else View.VISIBLE
        requireView()!!.findViewById<Button>(R.id.provisionalButtonView)!!.visibility = if (isTypeOrder) View.GONE else View.VISIBLE
        requireView()!!.findViewById<Button>(R.id.sendButtonView)!!.visibility = if (isTypeOrder) View.VISIBLE else View.GONE
        displayRecyclerServed(isTypeOrder)
    }

    override fun setUpSwipeRecyclerView() {
        // Both lists use the same mapping, so a swipe works whichever list is visible: left opens
        // the confirmed menu, right opens the customer order.
        requireView()!!.findViewById<BaseRecycleView>(R.id.recycleServedCustomerOrder)!!.setOnTouchListener(object : OnSwipeTouchListener(activity, true) {
            override fun onSwipeLeft() {
                super.onSwipeLeft()
                chooseMenuConfirmed()
            }

            override fun onSwipeRight() {
                super.onSwipeRight()
                chooseCustomerOrder()
            }
        })
        requireView()!!.findViewById<BaseRecycleView>(R.id.recycleServedMenuConfirmed)!!.setOnTouchListener(object : OnSwipeTouchListener(activity, true) {
            override fun onSwipeLeft() {
                super.onSwipeLeft()
                chooseMenuConfirmed()
            }

            override fun onSwipeRight() {
                super.onSwipeRight()
                chooseCustomerOrder()
            }
        })
    }

    override fun chooseCustomerOrder() {
        // If the radio is already checked, setting it again would fire no listener, so the list
        // visibility is refreshed directly. Otherwise checking it triggers the radio listener,
        // which redraws the whole layout.
        if (requireView()!!.findViewById<RadioButton>(R.id.radioCustomerOrder).isChecked) {
            displayRecyclerServed(true)
        } else {
            requireView()!!.findViewById<RadioButton>(R.id.radioCustomerOrder).isChecked = true
            requireView()!!.findViewById<RadioButton>(R.id.radioMenuConfirmed).isChecked = false
        }
        // Runs on both paths, so every customer-list edit that calls chooseCustomerOrder also asks
        // the activity to refresh its time menu.
        mServedV2Activity.updateTimeMenu()
    }

    override fun chooseMenuConfirmed() {
        // Unchecking the customer radio fires its listener with false, which switches the layout.
        // If it is already unchecked, nothing changes and nothing is redrawn.
        requireView()!!.findViewById<RadioButton>(R.id.radioCustomerOrder).isChecked = false
        requireView()!!.findViewById<RadioButton>(R.id.radioMenuConfirmed).isChecked = true
    }


    override fun setUpRecyclerServed() {
        requireView()!!.findViewById<BaseRecycleView>(R.id.recycleServedCustomerOrder)
                .setAdapter(adapterCustomerOrder.setListener(
                        { position, _ ->
                            deleteCustomerOrder(position)
                        },
                        ExpandedDialogOpener(this),
                        { position, productCustomerOrder ->
                            mExtraIndex = position
                            // The position is saved in mExtraIndex before the extra screen opens.
                            // The same index is then marked as chosen in the confirmed list.
                            mServedV2Activity.goExtraActivity(productCustomerOrder, getCurrentJsonContent())
                            changeChooseState(getCurrentExtraIndex())
                        },
                        { position: Int, updateProduct: Product ->
                            if (updateProduct.quantity > 0) {
                                updateCustomerOrder(position, updateProduct)
                            } else {
                                deleteCustomerOrder(position)
                            }
                        },
                        ChooseUnitOpener(this)
                ))
        requireView()!!.findViewById<BaseRecycleView>(R.id.recycleServedCustomerOrder).initLinearLayoutManager(0, false)

        requireView()!!.findViewById<BaseRecycleView>(R.id.recycleServedMenuConfirmed)
                .setAdapter(adapterMenuConfirmed.setListener({ _, productConfirmed ->
                    val menuConfirmedQuantity = getCurrentProductConfirmed()[productConfirmed.id]?.quantity ?: 0.0
                    // With nothing left to return, an error toast is shown. Otherwise the reply
                    // dialog gets a copy carrying the summed quantity; confirmed rows of 1 and 2
                    // give a dialog quantity of 3.
                    if (menuConfirmedQuantity <= 0) {
                        mServedV2Activity.showToast(java.lang.String.format(getString(R.string.thong_bao_loi_hang_huy_tra), 1, productConfirmed.name))
                    } else {
                        mServedV2Activity.showReplyDialog(productConfirmed.copy(quantity = menuConfirmedQuantity))
                    }
                }))

        requireView()!!.findViewById<BaseRecycleView>(R.id.recycleServedMenuConfirmed).initLinearLayoutManager(0, false)
    }


    override fun displayRecyclerServed(isTypeOrder: Boolean) {
        requireView()!!.findViewById<BaseRecycleView>(R.id.recycleServedCustomerOrder).visibility = if (isTypeOrder) View.VISIBLE else View.INVISIBLE
        requireView()!!.findViewById<BaseRecycleView>(R.id.recycleServedMenuConfirmed).visibility = if (isTypeOrder) View.INVISIBLE else View.VISIBLE
        // The add-new-data prompt appears only when the list being shown is empty.
        if (isTypeOrder) displayLayoutAddNewData(adapterCustomerOrder.list.isEmpty()) else displayLayoutAddNewData(adapterMenuConfirmed.list.isEmpty())
    }


    override fun setupMenuConfirmed(listMenuConfirmed: List<Product>) {
        // This path runs from the timer loop and the MenuConfirmedObserver, so the check skips it
        // if injection has not happened yet.
        if (::adapterMenuConfirmed.isInitialized) {
            adapterMenuConfirmed.run {
                clearAll()
                if (listMenuConfirmed.isNotEmpty()) list.addAll(listMenuConfirmed)
            }
            // Called with no value, so the collapsed path takes its total from
            // mJsonContent.totalDisplay.
            updateTotalPrice()
            // The badge counts units over the confirmed rows only, not over the customer order.
            updateMenuTotalCount(adapterMenuConfirmed.list.mapNotNull { it as? Product })
        }
    }


    override fun updateTotalPrice(totalValue: Double?) {
        // The collapsed path shows just the total. The expanded path also fills discount, VAT and
        // amount payable, working them out on an io thread.
        val currencyUnit = mServedV2Activity.preferencesHelper.currencyUnit
        val expansionLayout = requireView()!!.findViewById<ExpansionLayout>(R.id.expansionTotal)
        if (!expansionLayout.isExpanded) {
            requireView()!!.findViewById<TextView?>(R.id.tvTotalMoney)?.let {
                // Decimals are allowed only when the currency unit is exactly the string "đ"; any
                // other unit passes false.
                val allowDecimal = currencyUnit == "đ"
                it.text = StringBuilder().append(totalValue?.numberFormat()
                        ?: mJsonContent.totalDisplay(resources, allowDecimal)).append(mServedV2Activity.preferencesHelper.currencyUnit).toString()
            }
        } else {
            // These holders are filled inside the map step on the io thread and read in onNext on
            // the main thread. They carry the two display strings out of the handler.
            val totalPayDisplay = Ref.ObjectRef<Any?>()
            val totalDisplay = Ref.ObjectRef<Any?>()
            // The totals (before and after discount and VAT) are computed by the served presenter.
            Observable.just(mJsonContent)
                    .map(UpdateTotalPriceHandler<JsonContent, JsonContent>(this, totalPayDisplay, totalValue, totalDisplay))
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribeBy(
                            onError = ErrorLogger,
                            onComplete = CompleteLogger,
                            onNext = { content ->
                                requireView()!!.findViewById<TextView?>(R.id.tvTotalMoney)?.let {
                                    // The holder is read on the main thread after the map step has
                                    // set it.
                                    it.text = StringBuilder().append(totalDisplay.element).append(currencyUnit).toString()
                                }

                                requireView()!!.findViewById<TextView?>(R.id.tvTotalDiscount)?.let {
                                    // The discount is shown with a leading minus, for example "-
                                    // 5,000" followed by the unit.
                                    it.text = StringBuilder().append("- ").append(content.discount.numberFormat()).append(currencyUnit).toString()
                                }

                                requireView()!!.findViewById<TextView?>(R.id.tvTotalVAT)?.let {
                                    it.text = StringBuilder().append(content.vat.numberFormat()).append(currencyUnit).toString()
                                }

                                requireView()!!.findViewById<TextView?>(R.id.tvTotalPay)?.let {
                                    it.text = StringBuilder().append(totalPayDisplay.element).append(currencyUnit).toString()
                                }

                                requireView()!!.findViewById<TextView?>(R.id.tvVAT)?.let {
                                    // The label shows the rate, for example vatRates 10 gives "VAT
                                    // (10%)".
                                    it.text = StringBuilder().append("VAT (").append(content.vatRates).append("%)").toString()
                                }

                                Timber.e("onNext")
                            }
                    )
        }
    }

    private fun updateMenuTotalCount(list: List<Product>) {
        // The badge hides below one unit. Quantities 0.5 and 0.25 sum to 0.75 and hide it; 1.5 and
        // 2 sum to 3.5 and show it.
        val totalQuantity = list.sumByDouble { it.quantity }
        val displayTotalQuantity = totalQuantity.formatQuantity()
        if (totalQuantity < 1) {
            requireView()!!.findViewById<TextView>(R.id.tvCountProduct).visibility = View.GONE
        } else {
            requireView()!!.findViewById<TextView>(R.id.tvCountProduct).visibility = View.VISIBLE
            requireView()!!.findViewById<TextView>(R.id.tvCountProduct).text = displayTotalQuantity

        }
    }


    /**
     * Replaces the whole customer list, then switches to that tab and tells the activity to
     * re-mark its search results.
     */
    override fun setupCustomerOrder(listCustomerOrder: List<Product>) {
        if (::adapterCustomerOrder.isInitialized) {
            adapterCustomerOrder.run {
                clearAll()
                if (listCustomerOrder.isNotEmpty()) list.addAll(listCustomerOrder)
            }
            chooseCustomerOrder()
            mServedV2Activity.updateCurrentStateInListSearchProduct()

        }
    }


    override fun addOrUpdateCustomerOrder(product: Product, isAdd: Boolean) {
        if (::adapterCustomerOrder.isInitialized) {
            // The match is the first row whose id equals the product's id.
            val result = findItemCustomerOrder(product)
            if (result == null) {
                // An unknown product is inserted at the top of the list.
                adapterCustomerOrder.insertItem(0, product, true)
            } else {
                // A split product always gets its own new row, even when a matching row exists.
                if (product.isSplit) adapterCustomerOrder.insertItem(0, product, true)
                else {
                    if (isAdd) {
                        // When adding, the quantity is summed into the existing row in place: an
                        // existing 2 plus an incoming 1 gives 3. Otherwise the incoming product
                        // replaces that row.
                        result.second.quantity += product.quantity
                    } else {
                        adapterCustomerOrder.list[result.first] = product
                    }
                    adapterCustomerOrder.updateItem(result.first, true)
                }
            }
            chooseCustomerOrder()

        }
    }

    override fun updateCustomerOrder(index: Int, product: Product) {
        if (::adapterCustomerOrder.isInitialized) {
            // An index that is negative or past the end is ignored with no feedback.
            if (index < 0) return
            if (index < adapterCustomerOrder.list.size) {
                adapterCustomerOrder.list[index] = product
                adapterCustomerOrder.updateItem(index, true)
                chooseCustomerOrder()
                mServedV2Activity.updateCurrentStateInListSearchProduct()
            }
        }
    }

    override fun deleteCustomerOrder(position: Int) {
        if (::adapterCustomerOrder.isInitialized) {
            // This overload does no range check of its own before handing the position to the
            // adapter.
            adapterCustomerOrder.removeItem(position)
            chooseCustomerOrder()
            mServedV2Activity.updateCurrentStateInListSearchProduct()
        }
    }


    override fun deleteCustomerOrder(product: Product) {
        if (::adapterCustomerOrder.isInitialized) {
            val result = findItemCustomerOrder(product)
            // Only the first row with a matching id is removed.
            result?.let { deleteCustomerOrder(it.first) }
        }
    }

    private fun presenterParent(): ServedV2Presenter = mServedV2Activity.presenter

    /**
     * Keyed by safeId. It is filled only by createVariableReload and read once in
     * createVariableNormal.
     */
    private var mCacheServeEntities = HashMap<Int, Product>()

    /**
     * Shared by the timer interval and changeChooseState, so clearing it cancels both.
     */
    private val mDisposablesLoop: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * -1 means no customer row is open in the extra screen. It is set by the extra listener and
     * reset by clearCurrentExtraIndex.
     */
    private var mExtraIndex: Int = -1

    // Every new order content refreshes the confirmed menu list
    internal var mJsonContent: JsonContent by MenuConfirmedObserver(JsonContent(UUID.randomUUID().toString()), JsonContent(UUID.randomUUID().toString()), this)
        /**
         * Only this fragment can replace the content. Every assignment, including the one in
         * createVariableStart and the one in the presenter callback, passes through the delegate.
         */
        private set

    /**
     * Without the JvmName, the property getter would compile to getCurrentJsonContent() and clash
     * on the JVM with the function of the same name.
     */
    @get:JvmName("currentJsonContentProperty")
    val currentJsonContent: JsonContent
        get() = getCurrentJsonContent()

    override fun displayLayoutAddNewData(isShow: Boolean) {
        requireView()!!.findViewById<View>(R.id.layoutAddNewData)!!.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun getCurrentExtraIndex(): Int = mExtraIndex

    fun setCurrentExtraIndex(index: Int) {
        mExtraIndex = index
    }

    fun clearCurrentExtraIndex() {
        mExtraIndex = -1
    }

    override fun getPosition(): String = mJsonContent.pos

    override fun getCurrentJsonContent(): JsonContent = mJsonContent

    override fun getCurrentProductOrder(): HashMap<Int, Product> {
        // Rows that are both split and timer are left out. The rest are grouped by safeId, their
        // quantities summed, and the first row of each group copied: rows A×1 and A×2 give one
        // A×3. associateBy returns a LinkedHashMap, which is a HashMap, so the cast holds.
        return if (::adapterCustomerOrder.isInitialized) adapterCustomerOrder.list.asSequence()
                .filter {
                    it is Product && !(it.isSplit && it.isTimer)
                }
                .map { it as Product }
                .groupBy { it.safeId }
                .map {
                    it.value.run {
                        var totalQuantity = 0.0
                        forEach { product ->
                            totalQuantity += product.quantity
                        }
                        first().copy(quantity = totalQuantity)
                    }
                }
                .associateBy { it.safeId } as HashMap<Int, Product>
        else HashMap()
    }

    override fun getCurrentProductsSend(): List<Product> {
        // Split rows are left out. apply resets stopTimer on the adapter's own Product objects, so
        // calling this mutates the live list.
        return if (::adapterCustomerOrder.isInitialized) adapterCustomerOrder.list.asSequence()
                .filter { it is Product && !it.isSplit }
                .map { it as Product }
                .map {
                    it.apply { stopTimer = false }
                }.toList() else emptyList()
    }

    override fun getCurrentProductConfirmed(): HashMap<Int, Product> {
        // Uses the same merge by safeId as getCurrentProductOrder, but keeps every Product row,
        // split and timer rows included.
        return if (::adapterMenuConfirmed.isInitialized) adapterMenuConfirmed.list.asSequence()
                .filter { it is Product }
                .map { it as Product }
                .groupBy { it.safeId }
                .map {
                    it.value.run {
                        var totalQuantity = 0.0
                        forEach { product ->
                            totalQuantity += product.quantity
                        }
                        first().copy(quantity = totalQuantity)
                    }
                }
                .associateBy { it.safeId } as HashMap<Int, Product>
        else HashMap()
    }


    override fun findItemCustomerOrder(product: Product): Pair<Int, Product>? {
        if (::adapterCustomerOrder.isInitialized) {
            // A linear scan that returns the first match. The ids are compared with ==, so two
            // null ids also count as a match.
            adapterCustomerOrder.list.forEachIndexed { index: Int, any: Any? ->
                if (any is Product) {
                    if (any.id == product.id) {
                        return Pair(index, any)
                    }
                }
            }
        }
        return null
    }

    override fun getProvisionalButton(): Button = requireView()!!.findViewById(R.id.provisionalButtonView)

    override fun isCheckCustomerOrder(): Boolean {
        return requireView()!!.findViewById<RadioButton>(R.id.radioCustomerOrder).isChecked
    }

    fun checkTimeExist(timeId: Int): Boolean {

        // Looks in the loaded content first and then in the merged customer order. It returns true
        // on the first non-null id equal to timeId.
        getCurrentJsonContent().orderDetails.forEach {
            if (it.id != null) {
                if (it.id!! == timeId) {
                    return true
                }
            }
        }

        for ((_, v) in getCurrentProductOrder()) {
            if (v.id != null) {
                if (v.id!! == timeId) {
                    return true
                }
            }
        }

        return false
    }

    // Recalculates running timer products once a minute while any timer is active
    private fun loopCalculatorTime(resources: Resources) {

        with(mJsonContent) {

            // The popup shows the content's active date whenever it is not blank. This happens
            // even when no timer is running.
            if (!activeDate.isNullOrBlank()) servedPopupMenu?.setTime(activeDate!!.convertTimeZoneToString())

            // With no running timer row, any interval is cancelled and the method stops, so the
            // loop ends by itself once every timer has stopped.
            if (orderDetails.none { it.isTimer && !it.stopTimer }) {
                mDisposablesLoop.clear()
                isLoopTimeRunning = false
                return
            }

            // A loop that has already ticked is left alone. A call made before the first tick
            // falls through, clears the pending interval and starts a new one.
            if (isLoopTimeRunning) {
                return
            }
            mDisposablesLoop.clear()
            isLoopTimeRunning = false
            // The first tick comes after one second, then one every sixty seconds.
            Observable.interval(1, 60, TimeUnit.SECONDS)
                    .map {
                        var isHasTime = false
                        // One timestamp is shared by every row in a tick. Each running timer row
                        // gets checkout set to it, a description of the elapsed time, and a
                        // quantity worked out from the elapsed minutes.
                        val currentTime = Date()
                        mJsonContent.orderDetails.forEach {
                            if (it.isTimer && !it.stopTimer) {
                                isHasTime = true
                                it.checkout = currentTime.convertToTimeZone()
                                val checkInDate = it.checkin.convertTimeZoneToDateTime()
                                it.description = checkInDate.convertToStringWhenChooseProductIsTime(currentTime,
                                        DateTimeUtils.getDifferenceDate(checkInDate, currentTime, resources))
                                val timeQuantity = it.getTimeQuantity(DateTimeUtils.getDifferenceDateMinutes(checkInDate, currentTime))
                                // A non-positive time quantity leaves the previous quantity and
                                // countChoose unchanged.
                                if (timeQuantity > 0) {
                                    it.quantity = timeQuantity
                                    it.countChoose = timeQuantity
                                }
                            }
                        }
                        // Tells onNext whether anything changed, so the list and the server are
                        // refreshed only on ticks that found a running timer.
                        return@map isHasTime
                    }
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .run {
                        mDisposablesLoop.add(subscribeBy(onError = {
                            Timber.e("loopCalculatorTime onError: $it")
                            isLoopTimeRunning = false
                        }, onComplete = {
                            Timber.e("loopCalculatorTime onComplete")
                            isLoopTimeRunning = false
                        }, onNext = {
                            Timber.e("loopCalculatorTime onNext")
                            if (it) {
                                // The recalculated rows are shown, then the whole content is sent
                                // to the presenter.
                                setupMenuConfirmed(mJsonContent.orderDetails)
                                getParentPresenter().updateServerEvent(mJsonContent)
                            }
                            isLoopTimeRunning = true
                        }))
                    }
        }

    }

    /**
     * Returns the same presenter as presenterParent.
     */
    override fun getParentPresenter(): ServedV2Presenter = mServedV2Activity.presenter

    /**
     * The panel starts collapsed without animation. Expanding it recomputes the full totals
     * breakdown. The touch listener toggles the panel on finger-up and consumes every event, so
     * child views receive no touches.
     */
    override fun setExpansionTotal() {
        requireView()!!.findViewById<ExpansionLayout>(R.id.expansionTotal)?.let { expansionLayout ->
            expansionLayout.collapse(false)
            expansionLayout.addListener { _, expanded ->
                if (expanded) updateTotalPrice()
            }
            expansionLayout.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) expansionLayout.toggle(true)
                true
            }
        }
    }

    override fun collapseExpansion() {
        // Collapses with animation, so the next updateTotalPrice shows only the single total.
        requireView()!!.findViewById<ExpansionLayout>(R.id.expansionTotal)?.collapse(true)
    }

    override fun sendNotifyMessageNow(content: String) {
        // Forwards the message to the host activity unchanged.
        mServedV2Activity.sendNotifyMessageNow(content)
    }

    /**
     * Marks only the row at index as chosen and clears every other row; an index of -1 clears them
     * all. The flags are set on an io thread, and the adapter is redrawn in onComplete, which
     * follows the single item. The subscription sits in mDisposablesLoop, so onStop cancels it.
     */
    override fun changeChooseState(index: Int) {
        val chooseStateObservable = Observable.just(adapterMenuConfirmed.list)
                .map { list ->
                    list.forEachIndexed { position, item ->
                        (item as? Product)?.isChoose = position == index
                    }
                    list
                }
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        mDisposablesLoop.add(chooseStateObservable
                .subscribeBy(
                        onError = {
                            Timber.e(it)
                        },
                        onComplete = {
                            Timber.e("loopCalculatorTime onComplete")
                            adapterMenuConfirmed.notifyDataSetChanged()
                        },
                        onNext = {}
                ))
    }

}
