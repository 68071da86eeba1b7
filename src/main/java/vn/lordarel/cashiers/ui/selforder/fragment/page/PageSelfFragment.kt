/*
 * Runs one page of a self-order screen: a list of chosen products, the running total, an on-screen
 * number pad for the customer's number, QR payment and receipt printing. The ServerEvents order is
 * read from the arguments bundle, and setLayout then injects the presenters and subscribes the
 * recalculation pipeline before any list change can be pushed. Every add, update or delete on
 * adapterSelf ends in updateCurrentServerEvent, which feeds the adapter's list into a
 * PublishSubject. After a 300 ms pause the pipeline rebuilds jsonContent.orderDetails,
 * recalculates through presenterPay, refreshes jsonContentString, syncs through the parent
 * presenter and shows total minus VAT. Payment state (the QR bitmap, mSendChangePayment and
 * mCacheDataPrintRepeat) is shared by the pay-done, reset and print methods.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import android.content.Context
import android.graphics.Bitmap
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.constants.Pos365Constants
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.SendChangePayment
import vn.lordarel.cashiers.data.model.SendDataChangePartner
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.Session
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.custom.keyboard.KeyboardNumberListener
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.pay.fragment.payment.PaymentContract
import vn.lordarel.cashiers.ui.pay.fragment.payment.PaymentPresenter
import vn.lordarel.cashiers.ui.selforder.SelfOrderActivity
import vn.lordarel.cashiers.ui.selforder.SelfOrderPresenter
import vn.lordarel.cashiers.ui.selforder.adapter.SelfAdapter
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.generateBarcode
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashiers.util.extension.toStringBase64
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * Implements both the page contract and the payment contract, so presenterPay can call back into
 * this fragment; several of those callbacks have empty bodies here and have no effect on this
 * page.
 */
class PageSelfFragment : BaseFragment(), PageSelfContract.View, PaymentContract.View {

    @Inject
    lateinit var presenter: PageSelfPresenter

    @Inject
    lateinit var presenterPay: PaymentPresenter

    /** The server event is first set on create, before setLayout injects presenterPay. */
    internal val isPresenterPayInjected get() = ::presenterPay.isInitialized

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var adapterSelf: SelfAdapter

    @Inject
    lateinit var dataManager: DataManager

    /**
     * Copied from the bundle's event in createVariableStart and written back into
     * jsonContent.roomName every time getCurrentJsonContent is read.
     */
    private var mRoomName = ""

    /**
     * Read and reset in handlerUIAfterPayDone; when true, one repeat print without the QR image
     * follows the completed payment.
     */
    internal var isPrintAfterQrPaySuccess: Boolean = false

    /**
     * Built from the PayResult's QR string; while it is non-null, handlerUIAfterPayDone shows it
     * and starts status polling, and printouts embed it. updateStateUIButtonPrintV2 sets it back
     * to null.
     */
    private var mBitmapQrCode: Bitmap? = null

    /**
     * The order being edited. Methods that change jsonContent also rewrite jsonContentString so
     * that the two stay in step.
     */
    internal var mServerEvents: ServerEvents by ServerEventsObservable(ServerEvents(), ServerEvents(), this)

    /**
     * Holds the content, header type and pay result for a later reprint; null makes printRepeat
     * show a toast instead.
     */
    internal var mCacheDataPrintRepeat: Triple<JsonContent, String, PayResult>? = null

    /**
     * Assigned in onAttach by a cast, so a host that is not a SelfOrderActivity throws
     * ClassCastException there.
     */
    internal lateinit var mSelfActivity: SelfOrderActivity

    /**
     * Row index whose extra screen was opened from the list; -1 means none, and
     * updateMenuConfirmed ignores negative indexes.
     */
    private var mExtraIndex = -1

    /**
     * Read once on first access; later changes to the stored session are not seen here.
     */
    internal val session: Session by lazy { preferencesHelper.sessionSetting }

    // payment
    private var mSendChangePayment = SendChangePayment() // status check payment


    companion object {
        // Key under which createVariableStart reads the order and onSaveInstanceState writes it.
        const val BUNDLE_SERVER_EVENT_VALUES = "bundle_server_event_values"
    }

    /**
     * Passed to presenterPay.calculator on every recalculation; updateTotalPrice works out its own
     * flag from the currency unit instead.
     */
    internal var mIsVnd = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mSelfActivity = baseActivity as SelfOrderActivity
    }

    /**
     * Without the key in the bundle, mServerEvents and mRoomName keep their initial values.
     */
    override fun createVariableStart(bundle: Bundle) {
        bundle.getSerializable(BUNDLE_SERVER_EVENT_VALUES)?.let {
            mServerEvents = it as ServerEvents
            mRoomName = mServerEvents.roomName
        }
    }

    /**
     * The order matters: injection fills the lateinit fields, the views are attached, presenterPay
     * gets the current event, and the pipeline is subscribed. A PublishSubject drops items sent
     * before subscription, so list changes pushed before this call would be lost.
     */
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        presenterPay.attachView(this)
        presenterPay.serverEvents = mServerEvents
        updateCurrentServerEventInit()

        return inflater.inflate(R.layout.fragment_self_page, container, false)
    }

    /**
     * Each button click is debounced by 300 ms, so in a burst of taps only the last fires, and it
     * fires 300 ms after it on the main thread.
     */
    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        setupRecycleRestaurant()
        initKeyBoardNumber()

        RxView.clicks(requireView().findViewById<TextView>(R.id.chooseRepeatButtonView))
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { popupChooseRepeatPrinter() }
        RxView.clicks(requireView().findViewById<TextView>(R.id.sendButtonView))
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { popupConfirmSendOrderAndPrint() }

        (activity as BaseActivity).findViewById<ImageView>(R.id.imageClose).setOnClickListener {
            // Closing the QR panel resets the payment state and clears the customer number that
            // was typed.
            updateStateUIButtonPrintV2()
            requireView().findViewById<EditText>(R.id.tvNumber).setText("")
        }

        RxView.clicks((activity as BaseActivity).findViewById<Button>(R.id.btnPrintRepeat))
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    printRepeat()
                }

        (activity as BaseActivity).findViewById<Button>(R.id.btnPrintRepeat)?.isVisible = preferencesHelper.printBeforeSuccessfulPayment

        // The listener gets this fragment so that it can reach the voucher methods below.
        requireView().findViewById<TextView>(R.id.tvVoucherChoose).setOnClickListener(VoucherClickListener(this))
    }

    /** Starts the order again: the lines chosen so far are cleared. */
    private fun popupChooseRepeatPrinter() {
        DeleteAllConsumer<Any>(this).accept(null)
    }

    /** Sends the order: it is paid by QR code, then printed for the kitchen under the customer's number. */
    private fun popupConfirmSendOrderAndPrint() {
        PayConsumer<Any>(this).accept(null)
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    /**
     * Turns on the options menu and, when the order has no lines yet, asks the parent presenter
     * for its content.
     */
    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        loadJsonContent()
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        menuInflater.inflate(R.menu.self, menu)

        val searchItemSearch = menu.findItem(R.id.action_search)
        // The host's search presenter works on this page's SearchView and its inner text field, so
        // the two must be set before loadCategories.
        mSelfActivity.searchPresenter.searchView = searchItemSearch.actionView as SearchView
        mSelfActivity.searchPresenter.editSearch = mSelfActivity.searchPresenter.searchView.findViewById<EditText>(R.id.search_src_text)
        mSelfActivity.searchPresenter.loadCategories()
        mSelfActivity.showCategories(dataManager.getFullCategory())

        val menuItemCount = menu.findItem(R.id.action_count)
        val actionViewFrame = menuItemCount.actionView as FrameLayout
        mSelfActivity.setTextCount(actionViewFrame.findViewById<TextView>(R.id.tvCount))

        val menuItemScanBarCode = menu.findItem(R.id.action_barcode)
        // The barcode action is shown only if the host's camera check passes; the sync action is
        // hidden on every menu build.
        menuItemScanBarCode.isVisible = mSelfActivity.checkCamera()

        // show sync
        val menuItemSync = menu.findItem(R.id.action_sync)
        menuItemSync.isVisible = false
    }


    /**
     * Only the barcode action is consumed (true); search and all others go to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_barcode -> {
                mSelfActivity.goScanActivity()
                true
            }
            R.id.action_search -> {
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Saves the whole order so that it can be read back under the same key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(BUNDLE_SERVER_EVENT_VALUES, mServerEvents)
    }

    override fun onDestroy() {
        // Detaches both presenters before the base class is destroyed.
        presenterPay.detachView()
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Runs action only when at least one Product row has quantity above zero. Rows that are not
     * Products count as 0. For example, a list with one product at quantity 0 shows the toast
     * instead.
     */
    internal fun checkListBeforeAction(action: () -> Unit) {
        val isNotEmpty = adapterSelf.list.asSequence()
                .filter { (it as? Product)?.quantity ?: 0.0 > 0 }
                .map { it as Product }
                .toList()
                .isNotEmpty()
        if (isNotEmpty) {
            action()
        } else {
            mSelfActivity.showToast(R.string.chon_san_pham_truoc, true)
        }
    }

    /**
     * Loads only when orderDetails is null or empty, so an order that already has lines is kept.
     * The price callback goes to updatePriceUI, whose body is empty here.
     */
    override fun loadJsonContent() {
        mServerEvents.let {
            val orderDetails = it.jsonContent.orderDetails
            if (orderDetails.isNullOrEmpty()) {
                parentPresenter.loadJsonContent(it.roomId, it.position, ServerEventsRoomUpdater(it, this), { treeView ->
                    updatePriceUI(treeView)
                })
            }
        }
    }

    /**
     * The empty overrides that follow exist to meet the two view contracts; the payment
     * presenter's calls to them change nothing on this page.
     */
    override fun updatePartnerUI(partner: Partner?) {
    }

    override fun updatePriceUI(treeView: TreeView?) {
    }


    override fun updatePartnerUI(jsonContent: JsonContent, isDiscountChange: Boolean) {

    }

    override fun initPaymentView() {
    }

    override fun priceAndCustomerUI() {

    }

    override fun displayToastError() {
    }

    override fun handleDeleteOrder(isSuccess: Boolean) {
    }

    /**
     * A given total is formatted with numberFormat. Without one, the fallback is the content's own
     * totalDisplay. The currency unit is appended in both cases, and isVnd is true only when that
     * unit equals the literal compared here. Nothing happens if the layout has no tvTotalMoney.
     */
    override fun updateTotalPrice(totalValue: Double?) {
        val total: TextView? = requireView().findViewById(R.id.tvTotalMoney)
        total?.apply {
            val prefixUnit = mSelfActivity.preferencesHelper.currencyUnit
            val isVnd = prefixUnit == "đ"
            text = StringBuilder().apply {
                append((totalValue?.numberFormat()) ?: (mServerEvents.jsonContent.totalDisplay(this@PageSelfFragment.resources, isVnd)))
                append(prefixUnit)
            }.toString()
        }
    }

    override fun updateVoucher(voucher: String) {
        requireView().findViewById<TextView>(R.id.tvVoucherChoose)?.apply {
            text = voucher
        }
    }

    override fun setAmountReceive(amountRecieved: Double, isShow: Boolean) {

    }

    override fun setDisCountEditText(disCount: Double) {

    }

    override fun setTotalPriceTextView(totalPrice: Double) {

    }

    override fun setTotalTax(totalTax: Double, vatRate: String) {

    }

    override fun setExcessCash(excessCash: Double) {

    }

    override fun setPaymentPaid(paymentPaid: Double) {

    }

    override fun setTotalDiscount(totalDiscount: Double) {

    }

    /**
     * The order's position, taken from the current event.
     */
    override fun getPosition(): String = mServerEvents.position

    /** The order's content, for the callers that read it as a value. */
    val currentJsonContent: JsonContent
        /**
         * The getter is renamed on the JVM because getCurrentJsonContent already exists as a
         * method, and the two signatures would clash.
         */
        @JvmName("currentJsonContentValue") get() = getCurrentJsonContent()

    internal val parentPresenter: SelfOrderPresenter
        /**
         * Renamed on the JVM for the same reason, to avoid a clash with the getParentPresenter
         * override.
         */
        @JvmName("parentPresenterValue") get() = mSelfActivity.presenterSelfOrder

    override fun getParentPresenter(): SelfOrderPresenter = parentPresenter

    /**
     * Reads and writes go straight through to mServerEvents.
     */
    override var serverEvent: ServerEvents
        get() = mServerEvents
        set(value) {
            mServerEvents = value
        }

    /**
     * Returns the same jsonContent object, not a copy, after stamping the room name on it, so a
     * caller's changes land in mServerEvents.
     */
    override fun getCurrentJsonContent(): JsonContent {
        mServerEvents.jsonContent.run {
            roomName = mRoomName
            return this
        }
    }

    /**
     * Stores the price book id as text and refreshes the serialized form, then fetches prices for
     * that id and pushes the list again.
     */
    override fun setPriceBookId(treeView: TreeView) {
        mServerEvents.jsonContent.priceBookId = "${treeView.id}"
        mServerEvents.jsonContentString = mServerEvents.jsonContent.toString()
        updatePriceUI(treeView)
        callManyApiAndUpdateData(treeView.id)
    }

    /**
     * Sets both the partner id and the partner object, then re-prices with the content's current
     * price book.
     */
    override fun setNewPartner(partner: Partner) {
        mServerEvents.jsonContent.partnerId = partner.id
        mServerEvents.jsonContent.partner = partner
        mServerEvents.jsonContentString = mServerEvents.jsonContent.toString()
        updatePartnerUI(partner)
        callManyApiAndUpdateData()
    }

    /**
     * Replaces the order lines with the search result, rebuilds the list from them, and then
     * re-prices.
     */
    override fun handlerSearchComplete(products: List<Product>) {
        mServerEvents.jsonContent.orderDetails = products
        setupMenuConfirmed(mServerEvents)
        callManyApiAndUpdateData()
    }

    /**
     * Merges rows that share a safeId into one copy of the first row, with the summed quantity.
     * For example, rows for id 7 with quantities 1 and 2 become one entry, key 7, quantity 3.
     * associateBy yields a LinkedHashMap, which is a HashMap, so the cast holds. Before injection
     * an empty map is returned.
     */
    override fun getCurrentMapProduct(): HashMap<Int, Product> {
        if (::adapterSelf.isInitialized) {
            return adapterSelf.list.asSequence()
                    .filter(ProductTypeFilter)
                    .map(ProductCast)
                    .groupBy { it.safeId }
                    .map { it.value.first().copy(quantity = it.value.sumByDouble { sum -> sum.quantity }) }
                    .associateBy { it.safeId } as HashMap<Int, Product>
        }
        return HashMap<Int, Product>()
    }

    /**
     * Sets isTimer to false on every product in the returned list; an empty list is returned
     * before injection.
     */
    override fun getCurrentProductsSend(): MutableList<Product> {
        if (::adapterSelf.isInitialized) {
            return adapterSelf.list.asSequence()
                    .filter(NewListProductFilter)
                    .map(NewListProductCast)
                    .map(CopyProduct)
                    .map { it.apply { isTimer = false } }
                    .toMutableList()
        }
        return mutableListOf()
    }


    /**
     * forEachIndexed is inline, so the return inside it leaves this method with the first row
     * whose id matches. Later rows with the same id, such as split rows, are never found.
     */
    override fun findItemMenuConfirmed(product: Product): Pair<Int, Product>? {
        if (::adapterSelf.isInitialized) {
            adapterSelf.list.forEachIndexed { index, any ->
                (any as? Product)?.let {
                    if (it.id == product.id) {
                        return index to it
                    }
                }
            }
            return null
        }
        return null
    }

    override fun setupRecycleRestaurant() {
        requireView().findViewById<BaseRecycleView>(R.id.recycleRestaurant).let {
            it.apply {
                // extraClick remembers the row index so that the extra screen's result can be put
                // back into that row. actionW960 keeps a row whose quantity is above zero and
                // deletes it otherwise.
                adapter = adapterSelf.setListener(
                        isReturnHistory = false,
                        deleteItem = { index, product -> deleteItemProduct(index, product) },
                        extraClick = { index, product ->
                            mExtraIndex = index
                            val currentJsonContent = getCurrentJsonContent()
                            mSelfActivity.goExtraActivity(product.copy(), currentJsonContent)
                        },
                        clickItem = { _, _ ->
                            requireActivity().runOnUiThread {
                                // Any row tap collapses the order panel, and the collapse is
                                // posted to the UI thread.
                                mSelfActivity.mBinding.layoutOrderClient.collapse(true)
                            }
                        },
                        unitMoreItem = ChooseUnitAction(this@PageSelfFragment),
                        actionW960 = { index, product ->
                            if (product.quantity > 0.0) {
                                updateMenuConfirmed(index, product)
                                mSelfActivity.updateMenuTotalCount()
                            } else {
                                deleteItemProduct(index, product)
                            }
                        },
                        returnHistory = { _, _ -> },
                        printDelete = ProductChangeNoop)
            }.initLinearLayoutManager(0, false)
        }

    }

    /**
     * Replaces the whole list with the event's lines and refreshes voucher, total, empty state and
     * count. It does not push to the pipeline; callers such as handlerSearchComplete do that
     * through re-pricing.
     */
    override fun setupMenuConfirmed(serverEvents: ServerEvents) {
        if (::adapterSelf.isInitialized) {
            // update partner
            val jsonContent = serverEvents.jsonContent
            updatePartnerUI(jsonContent.partner)

            adapterSelf.clearAll()
            jsonContent.orderDetails.let {
                if (it.isNotEmpty()) {
                    adapterSelf.list.addAll(it)
                }
            }
            updateVoucher()
            updateTotalPrice()
            displayLayoutAddNewData()
            mSelfActivity.updateMenuTotalCount()
        }
    }

    /**
     * There are three cases. An unknown id, or any split product, is inserted as a new row at the
     * top. With isAdd, the quantity is added to the existing row, so 2 plus 1 gives 3. Otherwise
     * the row is replaced. Every case ends in a pipeline push.
     */
    override fun addOrUpdateMenuConfirmed(product: Product, isAdd: Boolean) {
        if (::adapterSelf.isInitialized) {
            val item = findItemMenuConfirmed(product)
            if (item == null) {
                adapterSelf.insertItem(0, product, true)
            } else {
                if (product.isSplit) {
                    adapterSelf.insertItem(0, product, true)
                } else {
                    if (isAdd) {
                        item.second.apply {
                            quantity += product.quantity
                        }
                    } else {
                        adapterSelf.list[item.first] = product
                    }
                    adapterSelf.updateItem(item.first, true)
                }
            }
            updateCurrentServerEvent()
        }
    }

    /**
     * A negative index is ignored, which covers the -1 that mExtraIndex holds when no row is open.
     */
    override fun updateMenuConfirmed(index: Int, product: Product) {
        if (::adapterSelf.isInitialized) {
            if (index >= 0) {
                adapterSelf.list[index] = product
                adapterSelf.updateItem(index, false)
                updateCurrentServerEvent()
            }
        }
    }

    /**
     * After removal, the pipeline is fed and the host refreshes the product states in its search
     * list.
     */
    override fun deleteMenuConfirmed(position: Int) {
        if (::adapterSelf.isInitialized) {
            adapterSelf.removeItem(position)
            updateCurrentServerEvent()
            mSelfActivity.updateCurrentStateInListSearchProduct()
        }
    }

    /**
     * Removes only the first row whose id matches the product.
     */
    override fun deleteMenuConfirmed(product: Product) {
        if (::adapterSelf.isInitialized) {
            findItemMenuConfirmed(product)?.let {
                deleteMenuConfirmed(it.first)
            }
        }
    }

    override fun deleteMenuConfirmedAll() {
        if (::adapterSelf.isInitialized) {
            adapterSelf.clearAll()
            updateCurrentServerEvent()
            mSelfActivity.updateCurrentStateInListSearchProduct()
        }
    }

    /**
     * One subject per fragment, created on first use. It carries adapterSelf.list itself, so the
     * pipeline reads the list as it is once the debounce ends.
     */
    private val mPublishSubject by lazy {
        PublishSubject.create<MutableList<Any>>()
    }

    /**
     * Every list change comes here; changes less than 300 ms apart collapse into one
     * recalculation.
     */
    override fun updateCurrentServerEvent() {
        displayLayoutAddNewData()
        mPublishSubject.onNext(adapterSelf.list)
    }

    /**
     * retry() resubscribes after any error, so one failure does not end the pipeline and the
     * onError handler is not reached. Work before observeOn runs on a background scheduler.
     */
    override fun updateCurrentServerEventInit() {
        mPublishSubject.debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { listObject ->
                    // process list order details
                    val newListOrder = listObject.asSequence()
                            .filter { (it as? Product)?.quantity ?: 0.0 > 0 }
                            .map { it as Product }
                            .toList()

                    // Only Product rows with quantity above zero are kept as order lines.
                    mServerEvents.jsonContent.orderDetails = newListOrder

                    // recalculate total price
                    presenterPay.calculator(mServerEvents.jsonContent, mIsVnd)

                    // Cash received and change are cleared because the total has just changed.
                    mServerEvents.jsonContent.excessCash = 0.toDouble()
                    mServerEvents.jsonContent.amountReceived = 0.toDouble()

                    // create DateTime neu chua co
                    mServerEvents.jsonContent.activeDate.let {
                        // A missing date is stamped with the current time, even for an empty
                        // order. An existing date is cleared only when the order has become empty.
                        if (it.isNullOrEmpty()) {
                            mServerEvents.jsonContent.activeDate = Date().convertToTimeZone()
                        } else if (newListOrder.isEmpty()) {
                            mServerEvents.jsonContent.activeDate = ""
                        }
                    }

                    // update data jsonContent string
                    mServerEvents.jsonContentString = mServerEvents.jsonContent.toString()

                    // Each item from the parent's observable becomes the subtotal shown on screen.
                    // For example, a total of 110000 with VAT of 10000 shows 100000.
                    parentPresenter.createDataObservable(mServerEvents)
                }
                .map {
                    // calculator tien hang de hien thi UI
                    mServerEvents.jsonContent.total - mServerEvents.jsonContent.vat
                }
                .doOnError { Timber.e(it) }
                .retry()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            Timber.e("updateCurrentServerEvent: onNext")
                            updateTotalPrice(it)
                        },
                        onError = {
                        },
                        onComplete = {
                        }
                )
    }


    /**
     * The add-new-data hint is visible exactly while the list is empty.
     */
    override fun displayLayoutAddNewData() {
        adapterSelf.list.isEmpty().run {
            displayLayoutAddNewData(this)
        }
    }

    override fun displayLayoutAddNewData(isShow: Boolean) {
        requireView().findViewById<View>(R.id.layoutAddNewData)?.let {
            it.isVisible = isShow
        }
    }

    /**
     * Hides the QR panel, drops the QR bitmap and the payment status, and clears presenterPay's
     * subscriptions. It then re-enables the buttons and hides the progress dialog.
     */
    override fun updateStateUIButtonPrintV2() {
        (activity as BaseActivity).findViewById<View>(R.id.layoutQRCode).isVisible = false
        mBitmapQrCode = null
        mSendChangePayment = SendChangePayment()
        presenterPay.clearDisposables()
        updateStateUIButtonPrint(true)
    }


    /**
     * TYPE_NULL keeps the system keyboard from opening; keys from the on-screen number pad are
     * written into tvNumber, the customer number used when printing.
     */
    override fun initKeyBoardNumber() {
        val input = requireView().findViewById<EditText>(R.id.tvNumber)
        // disable soft keyboard
        input.inputType = InputType.TYPE_NULL

        requireView().findViewById<KeyboardView>(R.id.keyboardNumberView).apply {
            isPreviewEnabled = false
        }
        requireView().findViewById<KeyboardView>(R.id.keyboardNumberView).keyboard = Keyboard(baseActivity, R.xml.number)
        requireView().findViewById<KeyboardView>(R.id.keyboardNumberView).setOnKeyboardActionListener(
                KeyboardNumberListener(requireView().findViewById(R.id.tvNumber))
        )

    }

    /**
     * Opens an input dialog with empty defaults and passes the entered text to doAction.
     */
    override fun popupInputVoucher(doAction: (String) -> Unit) {
        mSelfActivity.let {
            val title = getString(R.string.title_voucher)
            val mMessage = getString(R.string.nhap_ma_voucher)
            val textPositive = getString(R.string.xac_nhan)
            it.showDialogInput(8289, title, mMessage, "", "", textPositive) { value ->
                doAction(value)
            }
        }
    }

    override fun showMessageCheckInternet() {
        mSelfActivity.showMessageCheckInternet()
    }

    override fun showDialogProgress(isShow: Boolean) {
        mSelfActivity.displayProgressDialog(isShow)
    }

    override fun messageVoucherFail() {
        mSelfActivity.showToast(R.string.thong_bao_ma_voucher_khong_hop_le)
    }

    /**
     * productDiff works out to minus the processed quantity, so the row is removed at once when it
     * is a timer item or nothing has been processed. For example, processed 2 on a non-timer item
     * gives -2, and a confirm dialog is shown first.
     */
    private fun deleteItemProduct(index: Int, product: Product) {
        val productTemp = product.copy()
        val productDiff = product.copy(quantity = 0.0).quantity - productTemp.processed

        // ton tai product da che bien ==> khong cho xoa
        if ((product.isTimer || productDiff >= 0 || productTemp.processed <= 0)) {
            deleteMenuConfirmed(index)
        } else {
            mSelfActivity.showDeleteConfirmDialog(product, {
                deleteMenuConfirmed(index)
            })
        }
    }

    /**
     * Re-prices with the price book id stored in the current content.
     */
    fun callManyApiAndUpdateData() {
        callManyApiAndUpdateData(getCurrentJsonContent().safePriceBookId)
    }

    /**
     * Once prices arrive, the total and all rows are redrawn and the list is pushed for
     * recalculation.
     */
    private fun callManyApiAndUpdateData(priceBookId: Int) {
        callManyProductPrice(priceBookId) {
            updateTotalPrice()
            adapterSelf.reloadAll()
            updateCurrentServerEvent()
        }
    }

    /**
     * Sends the safeId of every current order line, duplicates included. These lines are only the
     * positive-quantity ones that the pipeline last wrote.
     */
    private fun callManyProductPrice(priceBookId: Int, doSomeThing: () -> Unit) {
        val jsonContent = getCurrentJsonContent()
        val listProductsPrice = jsonContent.orderDetails
                .map { it.safeId }
        val sendDataChangePartner = SendDataChangePartner(priceBookId, listProductsPrice)
        parentPresenter.manyProductPrice(priceBookId, sendDataChangePartner, jsonContent, doSomeThing)
    }

    var currentExtraIndex: Int
        get() {
            return mExtraIndex
        }
        set(index) {
            mExtraIndex = index
        }

    fun clearCurrentExtraIndex() {
        mExtraIndex = -1
    }

    override fun displayProgressLoading(isShow: Boolean) {
        mSelfActivity.displayProgressDialog(isShow)
    }

    /**
     * true hides the progress dialog and enables both action buttons. false shows the dialog and
     * disables them, so no second send can start while one is pending.
     */
    override fun updateStateUIButtonPrint(isShow: Boolean) {
        displayProgressLoading(!isShow)
        requireView().findViewById<TextView>(R.id.chooseRepeatButtonView)?.isEnabled = isShow
        requireView().findViewById<TextView>(R.id.sendButtonView)?.isEnabled = isShow
    }

    override fun showToastNotConnectInternet() {
        (activity as BaseActivity).showMessageCheckInternet()
    }

    /**
     * The service gets a copy of the event, while the bus event carries the original; the QR panel
     * is then shown.
     */
    override fun sendDataFromClientToServer(serverEvents: ServerEvents) {
        (activity as BaseActivity).cashiersService.sendMessage(serverEvents = serverEvents.copy())
        (activity as SelfOrderActivity).bus.post(BusEvent.PayFinish(serverEvents))
        handlerUIAfterPayDone(activity as BaseActivity, false)
    }

    /**
     * With isBackToParent, the state is reset, and only if presenterPay holds temporary content is
     * it printed under the typed number. Then come the optional repeat print without QR, printTemp
     * and the end of the status loop. The number field is cleared last because it is read first.
     * Otherwise the QR panel opens and status polling starts only when a bitmap exists.
     */
    override fun handlerUIAfterPayDone(activity: BaseActivity, isBackToParent: Boolean) {
        if (isBackToParent) {
            updateStateUIButtonPrintV2()
            presenterPay.jsonContentTemp?.let { jsonContentTemp ->
                val number = requireView().findViewById<EditText>(R.id.tvNumber).text.toString()
                parentPresenter.handlerDataPrinter(ServerEvents(jsonContent = jsonContentTemp), number)
                if (isPrintAfterQrPaySuccess) {
                    isPrintAfterQrPaySuccess = false
                    printRepeat(false)
                }
                presenterPay.printTemp(number)
                presenterPay.clearLoopCheckTime()
                requireView().findViewById<EditText>(R.id.tvNumber).setText("")
            }
        } else {
            activity.findViewById<View>(R.id.layoutQRCode).isVisible = true
            // While the QR panel is open, the reprint button follows printAfterPay, not the
            // printBeforeSuccessfulPayment value set at view creation.
            activity.findViewById<Button>(R.id.btnPrintRepeat).isVisible = preferencesHelper.printAfterPay
            if (mBitmapQrCode != null) {
                activity.findViewById<ImageView>(R.id.imageQRCodeView).setImageBitmap(mBitmapQrCode)
                presenterPay.getStatusPayment(activity, mSendChangePayment)
            } else {
                activity.findViewById<ImageView>(R.id.imageQRCodeView).setImageResource(R.drawable.ic_error_outline_24dp)
            }
        }
    }

    /**
     * A server message that is not empty is shown as it is. Otherwise the message is inserted into
     * the local format string.
     */
    override fun showMessagePayResultHttp400(message: String, fromServer: Boolean) {
        val text = if (!fromServer || message.isEmpty()) {
            String.format(getString(R.string.thong_bao_khong_du_ton_kho), message)
        } else {
            message
        }
        baseActivity.showToast(text)
    }

    override fun showMessagePrintCookDoned() {
        (activity as BaseActivity).showToast(R.string.thong_bao_doi_mon, false, 3)
    }

    override fun showMessagePrintCookDone() {
        (activity as BaseActivity).showToast(R.string.bao_che_bien_thanh_cong, false, 2)
    }

    override fun showMessageSaveOffline() {
        (activity as BaseActivity).showToast(R.string.thong_bao_loi_ket_noi_luu_offline, true, 1)
    }

    /**
     * The payment id is stored whatever the QR string holds. Only a non-empty QR string yields a
     * new bitmap and attaches the cached print content to the result.
     */
    internal fun getBitmapFromPayResult(payResult: PayResult) {
        mSendChangePayment.id = payResult.id
        payResult.qrCode.let { qrCode ->
            if (qrCode.isNotEmpty()) {
                mBitmapQrCode = qrCode.generateBarcode()
                payResult.jsonContent = mCacheDataPrintRepeat?.first
                presenterPay.addDataQRCode(payResult) { }
            }
        }
    }

    /**
     * Prints only when presenterPay has content; without a PayResult an empty one is used, and its
     * code goes into the HTML.
     */
    internal fun printHandler(typeHeader: String, payResult: PayResult = PayResult()) {
        presenterPay.getJsonContent()?.let {
            showDataInWebView(it, typeHeader, payResult)
        }
    }

    /**
     * Overwrites the content's room name with the parent's room object name. It then fills the
     * three placeholders: with a bitmap and isPrintQr, the image and the QR-payment footer go in
     * and the default footer is emptied; otherwise the image and that footer are emptied and the
     * default footer is filled. The HTML then goes to printServ, and the pay sound plays only
     * after a pay click.
     */
    private fun showDataInWebView(jsonContent: JsonContent, typeHeader: String, payResult: PayResult = PayResult(), isPrintQr: Boolean = true) {
        val number = requireView().findViewById<EditText>(R.id.tvNumber).text.toString()
        val code = payResult.code
        jsonContent.roomName = parentPresenter.roomObject.name
        var htmlPrint = (activity as BaseActivity).getHtmlPrint(jsonContent, typeHeader, code, number)
        val bitmapQrCode = mBitmapQrCode
        if (bitmapQrCode != null && isPrintQr) {
            bitmapQrCode.toStringBase64().let { base64 ->
                if (base64.isNotEmpty()) {
                    htmlPrint = htmlPrint
                            .replace("{IMAGE_PLACEHOLDER}", base64)
                            .replace("{FOOTER_VN_PAY}", Pos365Constants.CONTENT_FOOTER_VN_PAY)
                            .replace("{FOOTER_POS_365}", "")
                }
            }
        } else {
            htmlPrint = htmlPrint
                    .replace("{IMAGE_PLACEHOLDER}", "")
                    .replace("{FOOTER_VN_PAY}", "")
                    .replace("{FOOTER_POS_365}", Pos365Constants.CONTENT_FOOTER_POS365)
        }
        printServ.startActionPrintCashier(htmlPrint)
        if (presenterPay.isPayClick) {
            (baseActivity.application as CashierApplication).playSoundPay()
        }
    }

    /**
     * Reprints the cached receipt; handlerUIAfterPayDone passes false so that the reprint leaves
     * out the QR image.
     */
    private fun printRepeat(isPrintQr: Boolean = true) {
        val cacheData = mCacheDataPrintRepeat
        if (cacheData != null) {
            showDataInWebView(cacheData.first, cacheData.second, cacheData.third, isPrintQr)
        } else {
            (activity as BaseActivity).showToast(R.string.khong_the_in_lai)
        }
    }

}
