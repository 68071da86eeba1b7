/*
 * Shows and edits the order at one position of a table. It loads the order's server event through
 * RestaurantV2Presenter and fills the confirmed-menu adapter from its order details. After every
 * add, update, delete or repricing, it writes the adapter's products back into the JSON content
 * and hands the server event to the presenter. mChangedVersion and mWritten let loadJsonContent
 * turn away copies that would overwrite a local change. Running timer lines are brought up to now
 * on resume. Rx work sits in mDisposablesLoop, which is cleared on stop and destroy;
 * createVariableView relies on the injection done in setLayout.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.github.florent37.expansionpanel.ExpansionLayout
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Detail
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.SendDataChangePartner
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.print.EscPosManager
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.pay.fragment.payment.QuickPayment
import vn.lordarel.cashiers.ui.restaurantV2.DisplayPagerClickListener
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantV2Activity
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantV2Presenter
import vn.lordarel.cashiers.ui.restaurantV2.adapter.RestaurantMenuAdapter
import vn.lordarel.cashiers.ui.restaurantV2.popupMenu.RestaurantPopupMenu
import vn.lordarel.cashiers.util.extension.DateTimeUtils
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.convertToStringWhenChooseProductIsTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.formatQuantity
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * One order (bill) of the table: the position A, B, C or D of the room, kept in the room's server
 * event. The confirmed menu is the server event's order details; every change is written back and
 * sent on through the restaurant presenter.
 */
class PageRestaurantFragment : BaseFragment(), PageFragmentContract.View {

    companion object {
        const val BUNDLE_ROOM_VALUES = "bundle_room_values"
        const val BUNDLE_POSITION_VALUES = "bundle_position_values"

        /**
         * The room travels as a Serializable and the position as a string; createVariableStart
         * reads both back from these arguments.
         */
        fun newInstance(room: Room, position: String): PageRestaurantFragment {
            val fragment = PageRestaurantFragment()
            val bundle = Bundle()
            bundle.putSerializable(BUNDLE_ROOM_VALUES, room)
            bundle.putString(BUNDLE_POSITION_VALUES, position)
            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject
    @JvmField
    var adapterMenuConfirmed: RestaurantMenuAdapter? = null

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var quickPayment: QuickPayment

    @Inject
    lateinit var escPosManager: EscPosManager

    /**
     * Set in onAttach; getParentPresenter and most actions go through it, so they need the
     * fragment to be attached.
     */
    lateinit var mRestaurantV2Activity: RestaurantV2Activity

    private lateinit var mRoom: Room

    /**
     * Holds the Detail.A title until the arguments are read, and again if they carry no position.
     */
    private var mPosition: String = Detail.A.title

    /**
     * Cleared each time the page resumes.
     */
    var isSendMenuClicked = false

    /** Version of the order when the page last changed it; -1 before any change. */
    private var mChangedVersion = -1

    /** The last orders the page handed to the table's write, newest last: one it has left may still be written. */
    private val mWritten = ArrayList<ServerEvents>()

    /** Row of the confirmed menu whose extras are open, -1 when none is. */
    var mExtraIndex: Int = -1

    /** Product of that row, to tell whether the row still holds it after a reload. */
    var mProductIdExtra: Int = -1

    /**
     * Setting this stores the row, then the id of the order detail at that index (-1 when
     * getOrNull finds none), then re-marks the chosen row. Example: with three details, setting 2
     * keeps the third one's safeId, while setting 5 keeps -1.
     */
    var currentExtraIndex: Int
        get() = mExtraIndex
        set(value) {
            mExtraIndex = value
            mProductIdExtra = currentJsonContent.orderDetails.getOrNull(value)?.safeId ?: -1
            changeChooseState(value)
        }

    // Each new server event refreshes the confirmed menu and the channel.
    var mServerEvents: ServerEvents by PageRestaurantFragmentServerEventsObservable(ServerEvents(), this)

    /**
     * The JvmName keeps this getter from clashing with the interface method getCurrentJsonContent.
     * Every read goes through mServerEvents, so once a new event is assigned, the value comes from
     * the new order.
     */
    @get:JvmName("currentJsonContentProperty")
    val currentJsonContent: JsonContent
        get() = getCurrentJsonContent()

    /**
     * Builds a new mutable list on every read.
     */
    @get:JvmName("currentProductsSendProperty")
    val currentProductsSend: MutableList<Product>
        get() = getCurrentProductsSend().toMutableList()

    @get:JvmName("parentPresenterProperty")
    val parentPresenter: RestaurantV2Presenter
        get() = getParentPresenter()

    private var restaurantPopupMenu: RestaurantPopupMenu? = null

    /**
     * Created on first use. clear() disposes what it holds but leaves it usable, so subscriptions
     * added after onStop still work.
     */
    private val mDisposablesLoop: CompositeDisposable by lazy(CompositeDisposableFactory)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a RestaurantV2Activity, or this cast throws.
        mRestaurantV2Activity = baseActivity as RestaurantV2Activity
    }

    override fun createVariableStart(bundle: Bundle) {
        // A missing room fails this cast, because null cannot be cast to the non-null Room.
        mRoom = bundle.getSerializable(BUNDLE_ROOM_VALUES) as Room
        mPosition = bundle.getString(BUNDLE_POSITION_VALUES) ?: Detail.A.title
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection has to come before the view hooks, which read preferencesHelper and
        // adapterMenuConfirmed.
        baseActivity.activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_restaurant_page, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        setupRecycleRestaurant()
        setExpansionTotal()
        createPopupMenu()
        priceAndCustomerUI()
        // The starting visibility of the quick payment button comes from the saved preference; the
        // popup menu toggle changes it later.
        displayQuickPayment(preferencesHelper.quickPayment)
        requireView().findViewById<TextView>(R.id.tvRoomInformation).text = "${mRoom.name} - $mPosition"
        requireView().findViewById<View>(R.id.layoutRoomInformation).setOnClickListener(RoomInformationClickListener(mRestaurantV2Activity, this))
        requireView().findViewById<View>(R.id.layoutAddNewData).setOnClickListener(DisplayPagerClickListener(mRestaurantV2Activity))
        requireView().findViewById<ImageButton>(R.id.moreButtonView).setOnClickListener {
            restaurantPopupMenu?.getPowerMenu()?.let {
                // showAsAnchorLeftTop with a y offset of minus the menu's own height shifts the
                // menu up by that height.
                it.showAsAnchorLeftTop(requireView().findViewById(R.id.moreButtonView), 0, -it.contentViewHeight)
            }
        }
        // debounce emits only after 300 ms with no further tap, so a burst of taps sends once,
        // after the pause. Debounce delivers on another scheduler, so observeOn brings the event
        // back to the main thread.
        RxView.clicks(requireView().findViewById(R.id.sendButtonView))
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SendMenuClickConsumer(this))
        requireView().findViewById<Button>(R.id.payButtonView).setOnClickListener(PayButtonClickListener(this))
        requireView().findViewById<Button>(R.id.quickPaymentButtonView).setOnClickListener(QuickPaymentClickListener(this))
        requireView().findViewById<BaseRecycleView>(R.id.recycleMenuConfirmed)
            .setOnTouchListener(ExpansionTouchListener(requireView().findViewById(R.id.expansionTotal)))
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // The order arrives later through the presenter callback in loadJsonContent.
        loadJsonContent()
    }

    override fun onResume() {
        // updateLoopUINow then brings any running timers up to now each time the page shows again.
        isSendMenuClicked = false
        super.onResume()
        updateLoopUINow()
    }

    override fun onStop() {
        super.onStop()
        // Drops pending chains, such as an updateCurrentServerEvent write that has not yet run.
        mDisposablesLoop.clear()
    }

    private fun createPopupMenu() {
        context?.let {
            // The menu is built only while a context exists. Its toggle callback closes the menu
            // and swaps the pay buttons.
            restaurantPopupMenu = RestaurantPopupMenu(it, preferencesHelper).also { menu ->
                menu.create(
                    SplitTableMenuAction(this),
                    TransformTableMenuAction(this),
                    PrintProvisionalMenuAction(this),
                    PrintTempMenuAction(this)
                ) { isShow ->
                    restaurantPopupMenu?.getPowerMenu()?.dismiss()
                    displayQuickPayment(isShow)
                }
            }
        }
    }

    /**
     * Runs the action only when the confirmed menu holds a product; otherwise asks for one first.
     */
    fun checkListBeforeAction(action: () -> Unit) {
        // Only Product rows count. With no adapter, the result is null, so the toast is shown.
        val products = adapterMenuConfirmed?.list?.filter(CheckListProductFilter())
        if (!products.isNullOrEmpty()) action()
        else mRestaurantV2Activity.showToast(R.string.chon_mon_an_truoc, true, 4)
    }

    /**
     * Valid only after onAttach has set the activity.
     */
    override fun getParentPresenter(): RestaurantV2Presenter = mRestaurantV2Activity.presenter

    override fun getPosition(): String = mPosition

    override fun setServerEvent(serverEvents: ServerEvents) {
        // Assigning through the delegated property is what triggers the refresh of the menu and
        // channel.
        mServerEvents = serverEvents
    }

    override fun getServerEvent(): ServerEvents? = mServerEvents

    override fun getCurrentJsonContent(): JsonContent = mServerEvents.jsonContent

    override fun loadJsonContent() {
        // The second callback relabels the price book from the presenter's tree view.
        parentPresenter.loadJsonContent(mRoom.id, mPosition, { serverEvents ->
            // A copy read before the page's last change was written comes after that change: taken, it
            // would put the older order on screen, under the next change and its write (updateLoopUINow),
            // and the change would be lost. So is the copy of a late write of an order that the page has left
            // for a copy (it holds that copy's version and text), when the page holds other text: a change
            // made since. Newer copies are taken.
            if (serverEvents != null && mServerEvents.roomId == mRoom.id &&
                (serverEvents.version < mServerEvents.version || serverEvents.version <= mChangedVersion ||
                    serverEvents.jsonContentString != mServerEvents.jsonContentString && mWritten.any {
                        // Example: the page changed the order at version 7, so mChangedVersion is
                        // 7. An incoming version 7 is dropped, and so is any version below the one
                        // held. A version 8 is taken unless it matches, by version and text, an
                        // order the page wrote earlier but no longer holds. Rejection applies only
                        // while the page holds an order of this room; otherwise any copy is taken.
                        it !== mServerEvents && it.version == serverEvents.version && it.jsonContentString == serverEvents.jsonContentString
                    })) return@loadJsonContent
            // An empty position starts a new order of the table.
            mServerEvents = serverEvents ?: ServerEvents(
                roomId = mRoom.id,
                position = mPosition,
                roomName = mRoom.name,
                jsonContent = JsonContent(roomId = mRoom.id, roomName = mRoom.name, pos = mPosition)
            )
            // Brings timers up to now; when none are running it returns without writing anything.
            updateLoopUINow()
        }, { treeView -> updatePriceUI(treeView) })
    }

    /**
     * addAll puts the order's own Product objects into the adapter. Later in-place edits of a row
     * therefore also change the order details until updateCurrentServerEvent replaces them.
     */
    override fun setupMenuConfirmed(serverEvents: ServerEvents) {
        adapterMenuConfirmed?.let { adapter ->
            adapter.clearAll()
            if (serverEvents.jsonContent.orderDetails.isNotEmpty()) adapter.list.addAll(serverEvents.jsonContent.orderDetails)
            adapter.reloadAll()
            if (view != null) {
                updateTotalPrice()
                updatePartnerUI(serverEvents.jsonContent.partner ?: Partner())
                displayLayoutAddNewData()
            }
            mRestaurantV2Activity.updateCurrentStateInListSearchProduct()
        }
    }

    /**
     * A product already on the menu gets the new quantity added (isAdd) or is replaced; a new one
     * goes at the end, priced from the order's price book when it has one.
     */
    override fun addOrUpdateMenuConfirmed(product: Product, isAdd: Boolean) {
        // With no adapter, nothing is added and nothing is written.
        val adapter = adapterMenuConfirmed ?: return
        val found = findItemMenuConfirmed(product)
        val existing = found.second
        // Timer products always get a new line, even when the same product is already on the menu.
        if (existing == null || product.isTimer) {
            val priceBookId = currentJsonContent.safePriceBookId
            // When a price book is set and the product asks for a server price, the line appears
            // only when the presenter calls back. The early return leaves the write to that
            // callback.
            if (priceBookId > 0 && product.isCheckPriceServer) {
                parentPresenter.productPrice(priceBookId.toString(), product) {
                    adapter.insertItem(adapter.itemCount, product, true)
                    updateCurrentServerEvent()
                }
                return
            }
            adapter.insertItem(adapter.itemCount, product, true)
        } else {
            // Example: an existing line with quantity 2 and an incoming quantity 1 gives 3 when
            // isAdd is true. When isAdd is false, the line is replaced by the incoming product,
            // with quantity 1.
            if (isAdd) existing.quantity += product.quantity
            else adapter.list[found.first] = product
            adapter.updateItem(found.first, true)
        }
        updateCurrentServerEvent()
    }

    override fun updateMenuConfirmed(index: Int, product: Product) {
        val adapter = adapterMenuConfirmed ?: return
        // An index out of range is ignored, with no write.
        if (index < 0 || index >= adapter.list.size) return
        adapter.list[index] = product
        adapter.updateItem(index, false)
        updateCurrentServerEvent()
        // The search list is refreshed for this product id only.
        mRestaurantV2Activity.updateCurrentStateInListSearchProduct(product.safeId)
    }

    override fun deleteMenuConfirmed(product: Product) {
        val found = findItemMenuConfirmed(product)
        // Deletes only the first matching line that is neither a timer nor a promotion.
        if (found.second != null) deleteMenuConfirmed(found.first)
    }

    override fun deleteMenuConfirmed(position: Int) {
        val adapter = adapterMenuConfirmed ?: return
        // A position out of range does nothing, so nothing is written.
        if (position < 0 || position >= adapter.list.size) return
        adapter.removeItem(position)
        updateCurrentServerEvent()
        mRestaurantV2Activity.updateCurrentStateInListSearchProduct()
    }

    /**
     * The search screen gives back the whole order as chosen there, which takes the place of the
     * menu, priced from the order's price book.
     */
    override fun handlerSearchComplete(products: MutableList<Product>) {
        // The new products are put on screen first. callManyProductPrice then reads them back from
        // the adapter into the order before repricing.
        currentJsonContent.orderDetails = products
        setupMenuConfirmed(mServerEvents)
        callManyProductPrice(currentJsonContent.safePriceBookId, false) {
            adapterMenuConfirmed?.reloadAll()
            updateCurrentServerEvent()
        }
    }

    /**
     * Timer and promotion lines never match, so they always stay lines of their own. The result is
     * (-1, null) when nothing matches or there is no adapter.
     */
    override fun findItemMenuConfirmed(product: Product): Pair<Int, Product?> {
        adapterMenuConfirmed?.list?.forEachIndexed { index, item ->
            if (item is Product && item.id == product.id && !item.isTimer && !item.isPromotion) return Pair(index, item)
        }
        return Pair(-1, null)
    }

    /**
     * Sums every line with this safeId, timer and promotion lines included. Example: lines of 2
     * and 1.5 give 3.5; no line, or no adapter, gives 0.0.
     */
    override fun getTotalQuantityProduct(productId: Int): Double =
        GetTotalQuantityProductAdapterReference(this).get().let { adapter ->
            (adapter as RestaurantMenuAdapter?)?.list?.filter(GetCurrentMapProductIsProduct)?.map(GetCurrentMapProductCast)
                ?.filter { it.safeId == productId }?.sumOf { it.quantity } ?: 0.0
        }

    /**
     * One entry per safeId: the first line's fields with its quantity set to the sum of all lines.
     * Example: two lines of id 3 with quantities 1 and 2 give one entry of 3.
     */
    override fun getCurrentMapProduct(): HashMap<Int, Product> {
        val map = HashMap<Int, Product>()
        adapterMenuConfirmed?.list?.filter(GetCurrentMapProductIsProduct)?.map(GetCurrentMapProductCast)
            ?.groupBy { it.safeId }
            ?.forEach { (id, lines) -> map[id] = lines.first().copy(quantity = lines.sumOf { it.quantity }) }
        return map
    }

    /**
     * Gives an empty list when there is no adapter.
     */
    override fun getCurrentProductsSend(): List<Product> =
        adapterMenuConfirmed?.list?.filter(GetCurrentProductsSendIsProduct)?.map(GetCurrentProductsSendCast)
            ?.map(GetCurrentProductsSendCopy) ?: emptyList()

    /**
     * Writes the menu on screen into the server event and hands it to the presenter, which keeps
     * it and sends it on to the server.
     */
    override fun updateCurrentServerEvent() {
        val adapter = adapterMenuConfirmed ?: return
        // kept at the tap, and again where the change is made: the write may come between the two
        mChangedVersion = mServerEvents.version
        // The product snapshot is taken now. The mainThread scheduler posts the subscription, so
        // the map runs after this call returns, which is why the version is kept twice.
        mDisposablesLoop.add(Observable.just(adapter.list.filterIsInstance<Product>())
            .map { products ->
                mChangedVersion = mServerEvents.version
                val jsonContent = mServerEvents.jsonContent
                jsonContent.orderDetails = products
                // Example: the first product of an empty order stamps the current time. Later
                // changes keep that time, and removing the last product clears it.
                if (products.isEmpty()) jsonContent.activeDate = ""
                else if (jsonContent.activeDate.isNullOrEmpty()) jsonContent.activeDate = Date().convertToTimeZone()
                // The calculator gets a flag that says whether the discount is a plain amount
                // rather than a ratio.
                parentPresenter.calculator(jsonContent, isVndDiscount(jsonContent))
                mServerEvents
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = ServerEventErrorLogger, onComplete = ServerEventCompleteLogger, onNext = { serverEvents ->
                if (mWritten.lastOrNull() !== serverEvents) mWritten.add(serverEvents)
                if (mWritten.size > 3) mWritten.removeAt(0)
                parentPresenter.updateServerEvents(serverEvents)
                if (view != null) {
                    updateTotalPrice()
                    displayLayoutAddNewData()
                }
                mRestaurantV2Activity.display2ScreenPresent(serverEvents, R.string.hoa_don_tam_tinh)
            }))
    }

    override fun updateCurrentServerEventInit() {
        // loadJsonContent compares this text with incoming copies to spot the page's own earlier
        // writes.
        mServerEvents.jsonContentString = mServerEvents.jsonContent.toString()
    }

    /**
     * Example: ratio 0 with value 10000 gives true; ratio 10 gives false; ratio 0 with value 0
     * gives false.
     */
    private fun isVndDiscount(jsonContent: JsonContent) = !(jsonContent.discountRatio > 0) && jsonContent.discountValue != 0.0

    private fun displayLayoutAddNewData() {
        requireView().findViewById<View>(R.id.layoutAddNewData).visibility =
            if (adapterMenuConfirmed?.list.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    override fun setupRecycleRestaurant() {
        val recycle = requireView().findViewById<BaseRecycleView>(R.id.recycleMenuConfirmed)
        adapterMenuConfirmed?.let { adapter ->
            recycle.setAdapter(adapter.setListener(
                true,
                preferencesHelper.sessionSetting.settings.returnHistory,
                SetupRecycleRestaurantExpandListener(this),
                SetupRecycleCancelHandler(this),
                { position, product ->
                    // The extras of the row open beside the menu, or on their own screen.
                    currentExtraIndex = position
                    mRestaurantV2Activity.goExtraActivity(product.copy(), currentJsonContent)
                },
                SetupRecycleRestaurantSecondListener(this),
                SetupRecycleUpdateHandler(this),
                { old, new -> parentPresenter.handlerDataPrintCancelOrder(currentJsonContent, "", old, new) }
            ))
        }
        recycle.initLinearLayoutManager(0, false)
    }

    override fun changeChooseState(index: Int) {
        val adapter = adapterMenuConfirmed ?: return
        // toList lets the io thread walk its own list, but the Product objects are shared.
        // notifyDataSetChanged then runs on the main thread once the single item is done.
        mDisposablesLoop.add(Observable.just(adapter.list.toList())
            .map(ChosenProductMarker(index))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = ChangeChooseStateErrorLogger(),
                onComplete = { adapter.notifyDataSetChanged() },
                onNext = ChangeChooseStateNextLogger()
            ))
    }

    override fun setExpansionTotal() {
        requireView().findViewById<ExpansionLayout>(R.id.expansionTotal)?.let { expansion ->
            expansion.collapse(false)
            expansion.addListener { _, expanded -> if (expanded) updateTotalPrice() }
            requireView().findViewById<View>(R.id.layoutTotalHeader).setOnClickListener { expansion.toggle(true) }
        }
    }

    override fun showExpansion(isShow: Boolean) {
        requireView().findViewById<ExpansionLayout>(R.id.expansionTotal)?.let {
            if (isShow) {
                // The totals are filled before the panel opens without animation; closing is
                // animated.
                updateTotalPrice()
                it.expand(false)
            } else it.collapse(true)
        }
    }

    override fun displayQuickPayment(isShow: Boolean) {
        // Exactly one of the two pay buttons is visible at a time.
        requireView().findViewById<Button>(R.id.quickPaymentButtonView).visibility = if (isShow) View.VISIBLE else View.GONE
        requireView().findViewById<Button>(R.id.payButtonView).visibility = if (isShow) View.GONE else View.VISIBLE
    }

    override fun displayTimeAction(isShow: Boolean) {
        mRestaurantV2Activity.displayMenuTime(isShow)
    }

    /**
     * The footer shows the count and the total; the open panel also the discount, VAT and the
     * amount to pay, from the presenter's calculator.
     */
    override fun updateTotalPrice(totalValue: Double?) {
        // Does nothing once the view is gone, for example when a write completes after the view
        // was destroyed.
        if (view == null) return
        val unit = preferencesHelper.currencyUnit
        val jsonContent = currentJsonContent
        val count = getCurrentMapProduct().values.sumOf { it.quantity }
        requireView().findViewById<TextView>(R.id.tvCountProduct).apply {
            // Example: a single line of 0.5 gives a count below 1, so the badge is hidden.
            visibility = if (count < 1) View.GONE else View.VISIBLE
            text = count.formatQuantity()
        }
        // These holders let TotalPriceMapper hand back the display strings that onNext reads. No
        // scheduler is set, so the chain runs on the calling thread.
        val totalPayDisplay = Ref.ObjectRef<String>().apply { element = "" }
        val totalDisplay = Ref.ObjectRef<String>().apply { element = "" }
        mDisposablesLoop.add(Observable.just(jsonContent)
            .map(TotalPriceMapper(this, totalPayDisplay, totalValue, totalDisplay))
            .subscribeBy(onError = TotalPriceErrorLogger, onComplete = TotalPriceCompleteLogger, onNext = {
                requireView().findViewById<TextView>(R.id.tvTotalMoney).text = totalDisplay.element + unit
                requireView().findViewById<TextView>(R.id.tvTotalDiscount).text = "- " + it.discount.numberFormat() + unit
                requireView().findViewById<TextView>(R.id.tvTotalVAT).text = it.vat.numberFormat() + unit
                requireView().findViewById<TextView>(R.id.tvTotalPay).text = totalPayDisplay.element + unit
            }))
    }

    override fun priceAndCustomerUI() {
        requireView().findViewById<View>(R.id.layoutListPrice).setOnClickListener(PriceBookClickListener(mRestaurantV2Activity, this))
        requireView().findViewById<View>(R.id.layoutChannel).setOnClickListener(ChannelClickListener(mRestaurantV2Activity, this))
        requireView().findViewById<View>(R.id.layoutCustomer).setOnClickListener {
            mRestaurantV2Activity.goPartnerActivity(currentJsonContent)
        }
    }

    override fun updatePriceUI(treeView: TreeView?) {
        if (view == null) return
        // A null or empty name falls back to R.string.gia_niem_yet.
        requireView().findViewById<TextView>(R.id.tvGoListPrice).text =
            treeView?.text?.takeIf { it.isNotEmpty() } ?: getString(R.string.gia_niem_yet)
    }

    override fun updatePartnerUI(partner: Partner) {
        if (view == null) return
        // Ids of 0 or below show R.string.khach_le.
        requireView().findViewById<TextView>(R.id.tvCustomerName).text =
            if (partner.id > 0) partner.name else getString(R.string.khach_le)
    }

    /**
     * The order changes hands: the partner's group discount is taken, the point discount of the
     * one before is dropped, and the prices follow the partner's price book.
     */
    override fun setNewPartner(partner: Partner) {
        parentPresenter.handlerChoosePartner(partner) { chosen ->
            val jsonContent = currentJsonContent
            jsonContent.partnerId = chosen.id
            jsonContent.partner = chosen
            // The point discount is cleared before the string form is rebuilt, so both forms
            // agree.
            jsonContent.moreAttributesLocal.pointDiscount = 0.0
            jsonContent.moreAttributesLocal.pointDiscountValue = 0.0
            jsonContent.convertMoreAttributesLocalToString()
            // A partner without bestDiscount keeps the current ratio.
            chosen.bestDiscount?.let { jsonContent.discountRatio = it }
            updatePartnerUI(chosen)
            callManyProductPrice(jsonContent.safePriceBookId, false) {
                adapterMenuConfirmed?.reloadAll()
                updateCurrentServerEvent()
            }
        }
    }

    override fun setPriceBookId(treeView: TreeView?) {
        // A null tree view sets price book 0. This is the only caller that passes true for a
        // change of price book.
        val priceBookId = treeView?.id ?: 0
        currentJsonContent.priceBookId = priceBookId.toString()
        updatePriceUI(treeView)
        callManyProductPrice(priceBookId, true) {
            adapterMenuConfirmed?.reloadAll()
            updateCurrentServerEvent()
        }
    }

    /**
     * A channel keeps its own prices: the lines are priced again for it.
     */
    override fun changeChannel(channelId: Int?) {
        // A null channel is stored as it is before the lines are repriced.
        currentJsonContent.channelId = channelId
        callManyProductPrice(currentJsonContent.safePriceBookId, false) {
            adapterMenuConfirmed?.reloadAll()
            updateCurrentServerEvent()
        }
    }

    private fun callManyProductPrice(priceBookId: Int, isChangePriceBook: Boolean, doSomething: () -> Unit) {
        val jsonContent = currentJsonContent
        // The version is marked before the order is repriced, so an older reload cannot replace
        // the order while the presenter works.
        mChangedVersion = mServerEvents.version
        // The order details are reset from the screen, so the presenter prices exactly the rows
        // shown.
        jsonContent.orderDetails = adapterMenuConfirmed?.list?.filterIsInstance<Product>() ?: emptyList()
        val sendData = SendDataChangePartner(priceBookId, jsonContent.orderDetails.map { it.safeId })
        parentPresenter.manyProductPrice(priceBookId, sendData, jsonContent, isChangePriceBook, doSomething)
    }

    override fun setDiscountVoucherVat(jsonContent: JsonContent) {
        val current = currentJsonContent
        current.moreAttributesLocal = jsonContent.moreAttributesLocal
        current.convertMoreAttributesLocalToString()
        current.voucher = jsonContent.voucher
        current.vatRates = jsonContent.vatRates
        current.printed = jsonContent.printed
        current.discount = jsonContent.discount
        current.discountRatio = jsonContent.discountRatio
        current.discountValue = jsonContent.discountValue
        current.discountToView = jsonContent.discountToView
        // Example: "10%" is read as a ratio, while "5000" is read as an amount. This method only
        // recalculates and redraws; it does not hand the order to the presenter.
        parentPresenter.calculator(current, !jsonContent.discountToView.contains("%"))
        updateTotalPrice()
    }

    /**
     * Running timers are brought up to now: the time passed gives the quantity and the
     * description; the change is kept and sent on.
     */
    override fun updateLoopUINow() {
        val jsonContent = currentJsonContent
        val timers = jsonContent.orderDetails.filter { it.isTimer && !it.stopTimer }
        // Returns when no timer is running or the page is detached, because resources are needed
        // below.
        if (timers.isEmpty() || context == null) return
        val now = Date()
        timers.forEach {
            it.checkout = now.convertToTimeZone()
            val checkin = it.checkin.convertTimeZoneToDateTime()
            it.description = convertToStringWhenChooseProductIsTime(checkin, now, DateTimeUtils.getDifferenceDate(checkin, now, resources))
            val quantity = it.getTimeQuantity(DateTimeUtils.getDifferenceDateMinutes(checkin, now))
            // Only a positive quantity replaces the old one, so a result of 0 keeps the previous
            // value.
            if (quantity > 0) it.quantity = quantity
        }
        // The popup shows the order's start time when one is set.
        if (!jsonContent.activeDate.isNullOrBlank()) restaurantPopupMenu?.setTime(convertTimeZoneToString(jsonContent.activeDate!!))
        adapterMenuConfirmed?.reloadAll()
        updateTotalPrice()
        parentPresenter.updateServerEventsForLoopTime(mServerEvents)
    }

    override fun onDestroy() {
        // Pending chains are dropped before the fragment is destroyed.
        mDisposablesLoop.clear()
        super.onDestroy()
    }
}

