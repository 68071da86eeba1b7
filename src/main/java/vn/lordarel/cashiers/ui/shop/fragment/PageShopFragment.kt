/*
 * Runs one open bill of the shop counter on screen and keeps the bill object, its totals and the
 * parent shop screen in step. mServerEvents holds the bill. Every assignment to it copies position
 * and room into its jsonContent and rebuilds the adapter list from orderDetails. Cart edits change
 * the adapter list in place, then go through updateCurrentServerEvent: promotion lines are
 * recomputed and the list is pushed into mPublishSubject. A 300 ms debounced pipeline, subscribed
 * in setLayout, writes lines, totals and the string snapshot back into the bill and hands it to
 * the parent presenter. Price book and customer changes refetch prices through
 * callManyApiAndUpdateData. isSendMenuClicked gates leaving for payment.
 */
package vn.lordarel.cashiers.ui.shop.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding2.view.RxView
import com.skydoves.powermenu.PowerMenuItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_shop_page.*
import timber.log.Timber
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.SendDataChangePartner
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.custom.customkeyboard.components.keyboard.CustomKeyboardView
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager
import vn.lordarel.cashiers.ui.pay.fragment.payment.QuickPayment
import vn.lordarel.cashiers.ui.shop.ShopActivity
import vn.lordarel.cashiers.ui.shop.ShopPresenter
import vn.lordarel.cashiers.ui.shop.adapter.ShopAdapter
import vn.lordarel.cashiers.ui.shop.popupMenu.ShopPopupMenu
import vn.lordarel.cashiers.util.extension.capitalFirst
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.formatQuantity
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashiers.util.extension.roundDownUnitK
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * One open bill of the shop counter: its products, customer, price book, channel and totals, and
 * the actions on it (send to payment, quick payment, provisional bill, a new bill, the bills
 * waiting).
 */
class PageShopFragment : BaseFragment(), PageShopContract.View {
    companion object {
        /**
         * Key under which the whole ServerEvents is stored as a Serializable. onSaveInstanceState
         * writes it and createVariableStart reads it back.
         */
        const val BUNDLE_SERVER_EVENT_VALUES = "bundle_server_event_values"
    }
    /**
     * Holds the lines on screen. Its list can mix Product items with other types, so every read
     * filters with filterIsInstance. It is only set when setLayout injects, hence the
     * isInitialized guards.
     */
    @Inject
    lateinit var adapterShop: ShopAdapter
    @Inject
    lateinit var dataManager: DataManager
    /**
     * Shared by the pay, quick-pay, new-bill and bill-list handlers. onResume sets it back to
     * false.
     */
    internal var isSendMenuClicked = false
    /**
     * Precondition: the host must be a ShopActivity, since onAttach casts baseActivity with as and
     * a different host throws ClassCastException.
     */
    internal lateinit var mShopActivity: ShopActivity

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var presenter: PageShopPresenter

    @Inject
    lateinit var quickPayment: QuickPayment

    /**
     * Stays null until createPopupMenu finds a context. Callers use safe calls, so a missing menu
     * makes the more button do nothing.
     */
    private var shopPopupMenu: ShopPopupMenu? = null

    /**
     * Stays empty unless the start bundle carried an event. getCurrentJsonContent writes it over
     * the content's roomName on every call.
     */
    private var mRoomName = ""

    // refresh the order list whenever the server event is replaced
    internal var mServerEvents: ServerEvents by ServerEventsObservable(ServerEvents(), this)
    /**
     * Carries the adapter list from updateCurrentServerEvent into the pipeline built in
     * updateCurrentServerEventInit. It is built by CartSubjectFactory on first access. A
     * PublishSubject drops items pushed while it has no subscriber.
     */
    private val mPublishSubject: PublishSubject<MutableList<in Any>> by lazy(CartSubjectFactory)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mShopActivity = baseActivity as ShopActivity
    }

    /**
     * Coming back from payment or another screen reopens the buttons guarded by the flag.
     */
    override fun onResume() {
        isSendMenuClicked = false
        super.onResume()
    }

    /**
     * If the bundle has no event, the default empty ServerEvents() stays and mRoomName stays
     * empty. The assignment goes through ServerEventsObservable, which calls setupMenuConfirmed.
     * That call fills nothing while adapterShop is not yet injected.
     */
    override fun createVariableStart(bundle: Bundle) {
        bundle.getSerializable(BUNDLE_SERVER_EVENT_VALUES)?.let {
            mServerEvents = it as ServerEvents
            mRoomName = mServerEvents.roomName
        }
    }

    /**
     * Injection, presenter attach and the pipeline subscription all happen here, before the layout
     * is inflated. Nothing in this step touches the views.
     */
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        updateCurrentServerEventInit()
        return inflater.inflate(R.layout.fragment_shop_page, container, false)
    }

    @SuppressLint("CheckResult")
    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        priceAndCustomerUI()
        setupRecycleRestaurant()
        createPopupMenu()
        displayQuickPayment(preferencesHelper.quickPayment)
        moreButtonView.setOnClickListener {
            shopPopupMenu?.getPowerMenu()?.let { powerMenu ->
                powerMenu.showAsAnchorLeftTop(moreButtonView, 0, -powerMenu.contentViewHeight)
            }
        }
        // debounce emits a click only after 300 ms without another one, so a burst of taps makes
        // one request. Timed debounce runs on a computation scheduler by default, so observeOn
        // brings the handler back to the main thread.
        RxView.clicks(newShopButtonView)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CreateVariableViewConsumer(this))
        RxView.clicks(showListButtonView)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Ignored while a payment screen is being opened.
                if (!isSendMenuClicked) {
                    mShopActivity.goOrderWaiteActivity(getCurrentJsonContent().safeRoomId)
                }
            }
        sendButtonView.setOnClickListener(CreateVariableViewPayClickListener(this))
        setupViewQuickPayButton()
        // The safe call leaves the provisional button unwired when the layout has no such view.
        bt_shop_provisional?.setOnClickListener { checkListBeforeAction { printProvisional() } }
        layoutAddNewData.setOnClickListener {
            // The search screen gets the live content and fresh copies of the lines, so it does
            // not share the adapter's Product objects.
            mShopActivity.goToSearchActivity(getCurrentJsonContent(), getCurrentProductsSend(), 188)
        }
        setExpansionTotal()
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // loadJsonContent asks the parent presenter only when the bill has no lines yet.
        loadJsonContent()
        presenter.loadServerEventCount()
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    override fun getPosition(): String {
        return mServerEvents.position
    }

    override fun getParentPresenter(): ShopPresenter {

        return mShopActivity.presenterShop
    }

    override fun setServerEvent(serverEvents: ServerEvents) {
        mServerEvents = serverEvents
    }

    override fun getServerEvent(): ServerEvents {
        return mServerEvents
    }


    /**
     * This getter has a side effect: each call writes mRoomName into the content before returning
     * it. It returns the live object, not a copy, so any caller that mutates it changes this bill.
     */
    override fun getCurrentJsonContent(): JsonContent {
        mServerEvents.jsonContent.roomName = mRoomName
        return mServerEvents.jsonContent
    }

    override fun setPriceBookId(treeView: TreeView) {
        // jsonContentString is a serialized snapshot of jsonContent. It must be rebuilt after
        // every change, or it keeps the old price book.
        mServerEvents.jsonContent.priceBookId = treeView.id.toString()
        //reload to string
        mServerEvents.jsonContentString = mServerEvents.jsonContent.toString()
        updatePriceUI(treeView)
        // All lines are repriced for the new id, with isChangePriceBook true.
        callManyApiAndUpdateData(treeView.id, true)
    }

    override fun setNewPartner(partner: Partner) {
        mServerEvents.jsonContent.partnerId = partner.id
        mServerEvents.jsonContent.partner = partner

        // Point discounts belonged to the previous customer. They are zeroed and the local
        // attributes reserialized before a discount is chosen.
        mServerEvents.jsonContent.moreAttributesLocal.also {it ->
            it.pointDiscount = 0.0
            it.pointDiscountValue = 0.0
        }
        mServerEvents.jsonContent.convertMoreAttributesLocalToString()

        // With no bestDiscount, the discount stored for this room and position is restored.
        // Otherwise the partner's ratio is applied and totals recalculated as a percentage (isVND
        // false).
        if (partner.bestDiscount == null) {
            setDiscountToDefault()
        } else {
            partner.bestDiscount?.let {
                mServerEvents.jsonContent.discountRatio = it
                mShopActivity.presenterShop.calculator(mServerEvents.jsonContent, false)
            }
        }
        //reload to string
        mServerEvents.jsonContentString = mServerEvents.jsonContent.toString()
        updatePartnerUI(partner)
        // Prices are refetched with the bill's current price book.
        callManyApiAndUpdateData()
    }

    private fun setDiscountToDefault() {
        // Looks in dataManager.currentMapServerEvent under this room's id. When nothing matches,
        // the bill's discount is left as it was.
        val currentMapServerEventValues =
            dataManager.currentMapServerEvent[getCurrentJsonContent().safeRoomId]
        // The first event whose position matches is taken. If the filtered list is empty, the
        // result is null.
        val jsonContent = currentMapServerEventValues?.filter {
            it.position == getCurrentJsonContent().pos
        }?.firstOrNull()?.jsonContent
        if (jsonContent != null) {
            mServerEvents.jsonContent.discountRatio = jsonContent.discountRatio
            mServerEvents.jsonContent.discountValue = jsonContent.discountValue
            // isVND picks a fixed-amount discount over a percentage. Ratio 0 with value 20000
            // gives true. Ratio 10 gives false whatever the value. Ratio 0 with value 0 gives
            // false.
            val isVND = !(jsonContent.discountRatio > 0) && jsonContent.discountValue != 0.0
            mShopActivity.presenterShop.calculator(mServerEvents.jsonContent, isVND)
        }
    }

    fun changeChannel(channelId: Int?) {
        // Only the content and its snapshot change. Nothing is recalculated or redrawn.
        mServerEvents.jsonContent.channelId = channelId
        //reload to string
        mServerEvents.jsonContentString = mServerEvents.jsonContent.toString()
    }
    override fun handlerSearchComplete(products: List<Product>) {
        // The search result replaces every line. setupMenuConfirmed clears the adapter and refills
        // it from orderDetails, then the lines are repriced.
        mServerEvents.jsonContent.orderDetails = products
        setupMenuConfirmed(mServerEvents)
        callManyApiAndUpdateData()
    }
    override fun getCurrentMapProduct(): HashMap<Int, Product> {
        // Merges lines of the same product into one entry keyed by safeId: the first line is
        // copied with the summed quantity. For example, lines with id 5 of quantity 2 and 1.5 give
        // {5: copy with quantity 3.5}. The cast works because associateBy returns a LinkedHashMap,
        // a HashMap subclass.
        return if (this::adapterShop.isInitialized)
             adapterShop.getList().asSequence().filterIsInstance<Product>()
                .groupBy { it.safeId }
                .mapValues { list ->
                    val product = list.value.first()
                    product.copy(quantity = list.value.sumOf { it.quantity })

                }.values.associateBy { it.safeId } as HashMap<Int, Product>
        else HashMap()
    }

    override fun getTotalQuantityProduct(productId: Int): Double {

        // Adds up every line of the product whatever its unit or split. The result is 0.0 when
        // there is none or before injection.
        return if (this::adapterShop.isInitialized)
             adapterShop.getList().filterIsInstance<Product>().filter { it.safeId == productId }
                .sumOf { it.quantity }
        else 0.0
    }

    override fun getCurrentProductsSend(): List<Product> {
        // Lines pass NewListOrderProductFilter and NewListOrderProductCast, and each is then
        // copied by ProductCopy. Receivers hold separate Product objects, not the adapter's.
        return if (this::adapterShop.isInitialized)
             adapterShop.getList().asSequence().filter(NewListOrderProductFilter)
                .map(NewListOrderProductCast)
                .map(ProductCopy)
                .toList()
        else emptyList()
    }

    private fun updateMenuTotalCount() {
        // Counts over merged lines. Below 1 the badge hides, so a bill holding only 0.5 of one
        // item shows no count. The text is written only when the formatted value differs from what
        // is shown.
        val mapProduct = getCurrentMapProduct()
        var countProducts = 0.0
        if(mapProduct.isNotEmpty())
        mapProduct.values.forEach { product ->
            countProducts += product.quantity
        }
        val tvCountText = tvCountProduct.text.toString()
        val stringCount = countProducts.formatQuantity()
        if(countProducts<1)
             tvCountProduct.visibility = View.GONE
        else {
            tvCountProduct.visibility = View.VISIBLE
            if(tvCountText!=stringCount) tvCountProduct.text = stringCount
        }
    }

    override fun findItemMenuConfirmed(product: Product): Pair<Int, Product>? {
        return if (this::adapterShop.isInitialized)
            // Matches by id and returns the first hit only. Among several split lines of one
            // product, later ones are never found.
            adapterShop.getList().withIndex().find {
                val value = it.value
                value is Product && value.id == product.id
            }?.let { Pair(it.index, it.value as Product) }
        else null
    }

    override fun setupRecycleRestaurant() {
        recycleRestaurant.adapter = adapterShop.setListener(
            false,
            ExpandedDialogLambda(this),
            DeleteMenuConfirmedLambda(this),
            ChooseUnitLambda(this),
            NoOpProductLambda,
            { position, product: Product ->
                if (product.quantity > 0) updateMenuConfirmed(position, product)
                else deleteMenuConfirmed(position)
            },
            CancelOrderLambda(this),
            CompareProductsLambda
        )
        recycleRestaurant.initLinearLayoutManager(0, false)
    }

    internal fun checkListBeforeAction(action: () -> Unit) {
        // Only Product items count. A list holding other item types alone still shows the toast
        // with a duration argument of 4.
        if (adapterShop.getList().asSequence().filterIsInstance<Product>().toList().isNotEmpty())
            action()
        else mShopActivity.showToast(R.string.chon_san_pham_truoc, true, 4)
    }

    override fun setupMenuConfirmed(serverEvents: ServerEvents) {
        // Rebuilds the list from the event: clearAll, then the event's orderDetails. The
        // mServerEvents delegate calls this, so every assignment replaces what is shown. Nothing
        // is pushed to the subject here.
        if (this::adapterShop.isInitialized) {
            val json = serverEvents.jsonContent
            updatePartnerUI(json.partner)
            adapterShop.clearAll()
            if(json.orderDetails.isNotEmpty()) adapterShop.getList().addAll(json.orderDetails)
            updateTotalPrice()
            displayLayoutAddNewData()
         }

    }

    override fun addOrUpdateMenuConfirmed(product: Product, isAdd: Boolean) {
        if (this::adapterShop.isInitialized) {
            // Three cases. A product not yet on the bill, or a split one, is inserted at the top
            // as a new line. Otherwise, with isAdd the quantity is added to the existing line in
            // place (2 + 3 gives 5). Without isAdd the existing entry is replaced by the given
            // object. Every case ends in updateCurrentServerEvent.
            val confirmedProducts = findItemMenuConfirmed(product)
            if(confirmedProducts == null)  adapterShop.insertItem(0, product, true)
            else if(product.isSplit ) adapterShop.insertItem(0, product, true)
            else {
                if (isAdd) confirmedProducts.second.quantity += product.quantity
                else adapterShop.getList()[confirmedProducts.first] = product
                adapterShop.updateItem(confirmedProducts.first, true)
            }
            updateCurrentServerEvent()
        }
    }

    override fun updateMenuConfirmed(index: Int, product: Product) {
        // A negative index, such as a failed lookup, changes nothing. After the write, the
        // activity's search list is told which product changed.
        if (this::adapterShop.isInitialized && index >= 0) {
            adapterShop.getList()[index] = product
            adapterShop.updateItem(index, false)
            updateCurrentServerEvent()
            mShopActivity.updateCurrentStateInListSearchProduct(product.safeId)
        }
    }

    override fun deleteMenuConfirmed(position: Int) {
        if (this::adapterShop.isInitialized) {
            adapterShop.removeItem(position)
            updateCurrentServerEvent()
            // No product id is passed, unlike the update path.
            mShopActivity.updateCurrentStateInListSearchProduct()
        }
    }

    override fun deleteMenuConfirmed(product: Product) {
        if (this::adapterShop.isInitialized) {
            val productConfirmed = findItemMenuConfirmed(product)
            // Nothing happens when the product is not on the bill.
            if (productConfirmed != null) deleteMenuConfirmed(productConfirmed.first)
        }
    }

    override fun updatePromotionProducts() {
        val listPromotion = presenter.listProductPromotion
        // Without rules nothing is changed.
        if(listPromotion.isNullOrEmpty()) return
        val newListPromotion = ArrayList<Product>()
        //lấy số lượng add vào giỏ
        adapterShop.getList().filterIsInstance<Product>()
                .filter { !it.isPromotion }
                .groupBy { it.safeId }
                .forEach { productGroup ->
                    listPromotion.forEach { promotion ->
                        //num of products added to cart
                        val numberProductPurchased = productGroup.value
                                .filter { it.isLargeUnit == promotion.isLargeUnit }
                                .sumOf { it.quantity }
                        //check product promotion
                        if(promotion.productId == productGroup.key
                            && numberProductPurchased >= promotion.quantityCondition){
                            //số lần đạt thành Tích
                            val quantity = (numberProductPurchased / promotion.quantityCondition).roundDownUnitK()
                            // The name comes from the first line of the group.
                            val productName = productGroup.value[0].nameDisplay
                            val description = String.format(
                                getString(R.string.ff1s_khuyen_mai),
                                numberProductPurchased.numberFormat(),
                                productName,
                                quantity.numberFormat())
                            newListPromotion.add(promotion.promotion.copy(
                                unitPrice = promotion.pricePromotion,
                                quantity = quantity,
                                description = description,
                                isLargeUnit = promotion.productPromotionIsLargeUnit))
                        }
                    }
                }
        // Existing promotion lines are matched to the new ones by safeId and unit size. A match
        // gets the new quantity, description and price in place and leaves the new list. A line
        // with no match is marked for deletion. changed is set for every promotion line seen,
        // matched or not.
        val listDeletePromotion = ArrayList<Int>()
        var changed = false
        adapterShop.getList().forEachIndexed { index, model ->
            if(model is Product && model.isPromotion){
                val findIndex = newListPromotion.indexOfFirst {
                    it.safeId == model.safeId
                            &&  it.isLargeUnit == model.isLargeUnit }
                if(findIndex >= 0 ) {
                    model.quantity = newListPromotion[findIndex].quantity
                    model.description = newListPromotion[findIndex].description
                    model.price = newListPromotion[findIndex].unitPrice
                    newListPromotion.removeAt(findIndex)
                }else listDeletePromotion.add(index)
                changed = true
            }
        }
        // Taken from itemCount before any line is removed or added, then passed to reloadAll.
        val sizePr = adapterShop.itemCount - listDeletePromotion.size
        // Removing from the highest index down keeps the lower marked indices valid.
        listDeletePromotion.reversed().forEach {
            adapterShop.getList().removeAt(it)
        }

        // Only unmatched new promotions remain here. Their price is set from unitPrice, and
        // serial-tracked ones start at quantity 0.
        adapterShop.getList().addAll(newListPromotion.map {
            val quantity = if(it.isSerialNumberTracking == true) 0.0 else it.quantity
            it.copy(quantity = quantity, price = it.unitPrice)
        })

        // A full reload when lines were added or removed. notifyDataSetChanged when only values of
        // existing lines changed.
        if(listDeletePromotion.isNotEmpty() || newListPromotion.isNotEmpty())
            adapterShop.reloadAll(true,sizePr)
        else if(changed) adapterShop.notifyDataSetChanged()
    }



    override fun updateCurrentServerEvent() {
        // Order matters: promotions are recomputed first, so the list pushed to the subject
        // already holds them.
        updatePromotionProducts()
        displayLayoutAddNewData()
        mPublishSubject.onNext(adapterShop.list)
    }

    @SuppressLint("CheckResult")
    override fun updateCurrentServerEventInit() {
        // Only the last list pushed within 300 ms is processed, and the flatMap runs on the main
        // thread. It sets total = realPrice + vat and amountReceived = total, rebuilds the
        // snapshot, then switches to the parent presenter's observable. Each of its items is
        // mapped to total minus vat for display. For example, realPrice 100000 and vat 10000 give
        // total 110000 and a shown 100000.
        mPublishSubject.debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { list ->
                val data = list.filterIsInstance<Product>()
                mServerEvents.jsonContent.orderDetails = data
                mServerEvents.jsonContent.total = mServerEvents.jsonContent.realPrice(resources,dataManager.checkCurrencyVnd()) + mServerEvents.jsonContent.vat
                mServerEvents.jsonContent.amountReceived = mServerEvents.jsonContent.total

                //update active date serverEvents.jsonContent
                if(mServerEvents.jsonContent.activeDate.isNullOrEmpty()) mServerEvents.jsonContent.activeDate = Date().convertToTimeZone()
                else if (data.isNullOrEmpty()) mServerEvents.jsonContent.activeDate = ""
                //reload to string
                mServerEvents.jsonContentString = mServerEvents.jsonContent.toString()
                getParentPresenter().createDataObservable(mServerEvents)
            }
            .map { mServerEvents.jsonContent.total - mServerEvents.jsonContent.vat }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = ServerEventErrorLogger,
                onComplete = ServerEventCompleteLogger,
                onNext = {
                    Timber.e("updateCurrentServerEvent: onNext")
                    updateTotalPrice(it)
                    mShopActivity.display2ScreenPresent(mServerEvents,R.string.hoa_don_tam_tinh)
                }
            )

    }

    override fun displayLayoutAddNewData() {
        // The add-data layout is visible exactly when the adapter list has no items of any type.
        displayLayoutAddNewData(adapterShop.getList().isEmpty())
    }

    override fun displayLayoutAddNewData(isShow: Boolean) {
        layoutAddNewData?.visibility = if (isShow) View.VISIBLE
        else View.GONE
    }


    internal fun callManyApiAndUpdateData() {
        // Uses the bill's own price book, so isChangePriceBook is false.
        callManyApiAndUpdateData(getCurrentJsonContent().safePriceBookId, false)
    }

    private fun callManyApiAndUpdateData(priceBookId: Int, isChangePriceBook: Boolean) {
        // The callback refreshes totals, reloads the whole list, then pushes the bill through the
        // pipeline.
        callManyProductPrice(priceBookId, isChangePriceBook){
            updateTotalPrice()
            adapterShop.reloadAll()
            updateCurrentServerEvent()
        }
    }

    private fun callManyProductPrice(priceBookId: Int, isChangePriceBook: Boolean, doSomeThing: () -> Unit) {
        val jsonContent = getCurrentJsonContent()
        // the lines on screen are priced: the saved order holds copies of them once it is stored
        jsonContent.orderDetails = adapterShop.getList().filterIsInstance<Product>()
        // orderDetails is set from the adapter's Products just above. Their safeIds go with the
        // price book id in SendDataChangePartner. doSomeThing is handed on to the parent
        // presenter.
        val mapIds = jsonContent.orderDetails.map { detail ->
            detail.safeId
        }
        val partner = SendDataChangePartner(priceBookId, mapIds)
        getParentPresenter().manyProductPrice(priceBookId, partner, jsonContent,isChangePriceBook,doSomeThing)

    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        // handlerMultiUIwh960 decides which action runs: this block or ShopMenuInflateAction. This
        // block inflates shop_and_search and binds the search field. With the default keyboard it
        // is the text field of the menu's SearchView. Otherwise the menu item is hidden and the
        // toolbar field is registered on the custom QWERTY keyboard.
        mShopActivity.handlerMultiUIwh960({

            menuInflater.inflate(R.menu.shop_and_search, menu)
            //init action searchView.searchView
            val searchViewItem: MenuItem = menu.findItem(R.id.action_search)
            if (preferencesHelper.usingDefaultKeyboard) {
                //set visible searchView in menu options
                searchViewItem.isVisible = true
                mShopActivity.searchPresenter.searchView = searchViewItem.actionView as SearchView
                mShopActivity.searchPresenter.editSearch =
                    mShopActivity.searchPresenter.searchView.findViewById(R.id.search_src_text) as EditText
            } else {
                searchViewItem.isVisible = false
                //searchToolbar is searchView.searchView with custom keyboard
                mShopActivity.searchPresenter.editSearch = mShopActivity.findViewById(R.id.toolbar_etSearch)
                mShopActivity.findViewById<CustomKeyboardView?>(R.id.customKeyboardView)?.registerEditText(CustomKeyboardView.KeyboardType.QWERTY,mShopActivity.findViewById(R.id.toolbar_etSearch))

            }

            //ActionBar
            mShopActivity.setTitleActionBar(mShopActivity.presenterShop.roomObject.name)
            mShopActivity.searchPresenter.loadCategories()
            val categories = dataManager.getFullCategory()
            mShopActivity.showCategories(categories.toMutableList())
            val countItem = menu.findItem(R.id.action_count)
            val mCountLayout = countItem.actionView as FrameLayout
            mShopActivity.setTextCount(mCountLayout.findViewById(R.id.tvCount))



        }, ShopMenuInflateAction(menuInflater, menu))
        // Looked up after either action. The barcode item shows only when the activity reports a
        // camera.
        val cameraItem = menu.findItem(R.id.action_barcode)
        cameraItem.isVisible = mShopActivity.checkCamera()
    }

    override fun loadJsonContent() {
        with(getServerEvent()) {
            // Only a bill without lines is loaded. LoadedServerEventsApplier applies the result,
            // and the second callback updates the price book label.
            if(jsonContent.orderDetails.isNullOrEmpty())
                getParentPresenter().loadJsonContent(roomId, position,
                    LoadedServerEventsApplier(this, this@PageShopFragment),
                    { treeView: TreeView? -> updatePriceUI(treeView) }
                )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_note_book -> {
                getCurrentJsonContent().let {
                    mShopActivity.goNoteBookActivity(it.safeRoomId,it.roomName,it.pos)
                }
            }
            R.id.action_sync -> {
                (baseActivity as ShopActivity).reloadSyncData()
            }
            R.id.action_barcode -> mShopActivity.goScanActivity()
            R.id.action_search -> {
                // The result of handlerMultiUIwh960 is cast to Boolean and returned. One branch
                // records the current category page and defers to super. The other opens the
                // search screen and returns true.
                return mShopActivity.handlerMultiUIwh960({
                    mShopActivity.currentCategoryPosition =
                        mShopActivity.findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem
                    super.onOptionsItemSelected(item)
                }){
                    getCurrentJsonContent().let { jsonContent ->
                        mShopActivity.goToSearchActivity(
                            jsonContent, getCurrentProductsSend(), 171)
                        true
                    }

                } as Boolean
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Note book, sync and barcode reach this line and report the item as handled.
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The whole event, lines included, is saved under the key that createVariableStart reads.
        outState.putSerializable(BUNDLE_SERVER_EVENT_VALUES, mServerEvents)
    }

    override fun onDestroy() {
        // Detaches the presenter attached in setLayout.
        presenter.detachView()
        super.onDestroy()
    }

    override fun displayListCount(count: Int) {
            tvListCount?.apply {
                // A count of zero or less hides the badge.
                if(count<=0) visibility = View.GONE
                else {
                    visibility = View.VISIBLE
                    text = count.numberFormat()
                }
            }
         }

    override fun priceAndCustomerUI() {
        tvGoListPrice.isSelected = true
        tvCustomerName.isSelected = true

        layoutListPrice.setOnClickListener(PriceBookClickListener(this))

        layoutCustomer.setOnClickListener {
            // The customer screen receives the live content object.
            mShopActivity.goPartnerActivity(getCurrentJsonContent())
        }

        layoutChooseProduct?.setOnClickListener{
            mShopActivity.goToSearchActivity(
                getCurrentJsonContent(),
                getCurrentProductsSend(),
                188
            )
        }

        // The activity-level channel layout opens the same channel choice; when it is the page's
        // own layout, the page's listener below takes its place.
        mShopActivity.findViewById<LinearLayout?>(R.id.layoutChannel)?.setOnClickListener(ActivityChannelClickListener(this))
        // Runs after the activity-level listener, so when both lookups find the same view, this
        // page's listener is the one kept.
        layoutChannel?.setOnClickListener(ChannelClickListener(this))
    }



    override fun updatePriceUI(treeView: TreeView?) {
        // A null tree view, or one with empty text, falls back to the gia_niem_yet string. In the
        // null case the string is read through activity, which gives null when the fragment is
        // detached.
        val priceBook = if (treeView == null) activity?.getString(R.string.gia_niem_yet)
        else treeView.text.let {
            if (it.isNullOrEmpty()) getString(R.string.gia_niem_yet)
            else it
        }
        tvGoListPrice.text = priceBook?.capitalFirst()
    }

    override fun updatePartnerUI(partner: Partner?) {
        // A null partner shows the khach_le string. Otherwise the partner's name is shown.
        val partnerCustomName = if (partner == null) activity?.getString(R.string.khach_le)
        else partner.name
        tvCustomerName?.text = partnerCustomName
    }

    override fun updateTotalPrice(totalValue: Double?) {
        // Collapsed, only tvTotalMoney is set, from totalValue when given, else from totalDisplay.
        // Expanded, the calculator returns the amount to pay and hands the display string back
        // through TotalPayDisplayUpdater. Discount, VAT rate, VAT amount and pay lines are all
        // filled. Every figure is followed by the currency setting.
        updateMenuTotalCount()
        val setting = mShopActivity.preferencesHelper.currencyUnit
        if(!expansionTotal.isExpanded){
            tvTotalMoney?.apply{
                val isVND = setting == "đ"
                var total = totalValue?.numberFormat() ?: mServerEvents.jsonContent.totalDisplay(resources,isVND)
                text = total + setting
            }
        }else{
            val product = mServerEvents.jsonContent
            // A positive ratio means a percentage discount. Ratio 5 gives isVND false. Ratio 0
            // with value 15000 gives true.
            val isVndDefault = product.discountRatio > 0
            val isVND = product.discountValue != 0.0 && !isVndDefault
            // A mutable box lets the callback hand back the display string. It stays empty if the
            // callback is never called.
            val totalPayDisplay = Ref.ObjectRef<String>().apply { element = "" }
            val totalPayment = mShopActivity.presenterShop.calculator(product,isVND,totalValue, TotalPayDisplayUpdater(totalPayDisplay)).numberFormat()
            tvTotalMoney?.text = totalPayDisplay.element + setting
            tvTotalDiscount?.text = "- " + product.discount.numberFormat() + setting
            tvVAT?.apply {
                try { text = "VAT (${product.vatRates}%)" }
                catch (e: Exception) { }
            }
            tvTotalVAT?.text = product.vat.numberFormat() + setting
            tvTotalPay?.text = totalPayment + setting
        }
    }

    override fun setDiscountVoucherVat(jsonContent: JsonContent) {
        mServerEvents.jsonContent.moreAttributesLocal = jsonContent.moreAttributesLocal
        mServerEvents.jsonContent.convertMoreAttributesLocalToString()
        mServerEvents.jsonContent.voucher = jsonContent.voucher
        mServerEvents.jsonContent.vatRates = jsonContent.vatRates
        mServerEvents.jsonContent.printed = jsonContent.printed
        mServerEvents.jsonContent.discount = jsonContent.discount
        mServerEvents.jsonContent.discountRatio = jsonContent.discountRatio
        mServerEvents.jsonContent.discountValue = jsonContent.discountValue
        mServerEvents.jsonContent.discountToView = jsonContent.discountToView
        // The mode is read from the display text: "10%" gives isVND false, "20,000" gives true.
        // The snapshot is rebuilt after the calculator runs.
        val isVND = !jsonContent.discountToView.contains("%")
        mShopActivity.presenterShop.calculator(mServerEvents.jsonContent, isVND)
        //reload to string
        mServerEvents.jsonContentString = mServerEvents.jsonContent.toString()
    }

    private fun createPopupMenu() {
        context?.let {
            this.shopPopupMenu = ShopPopupMenu(it,preferencesHelper)
            shopPopupMenu?.let { menu ->
                val listMenu = ArrayList<PowerMenuItem>()
                // The print item is added only when allowPrintPreview is on. With it off, the
                // popup is created with an empty list.
                if(preferencesHelper.allowPrintPreview)listMenu.add(menu.PRINT_PROVISIONAL_ITEM)
                menu.create(listMenu, CreatePopupMenuItemHandler(menu, this))
            }
        }
    }

    override fun displayQuickPayment(isShow: Boolean) {
        // Exactly one of quick pay and send is visible. Showing quick pay also expands the totals
        // panel.
        quickPaymentButtonView.visibility = if(isShow) View.VISIBLE else View.GONE
        sendButtonView.visibility = if(isShow) View.GONE else View.VISIBLE
        showExpansion(isShow)
    }
    override fun showExpansion(isShow: Boolean) {
        if(isShow) {
            // Totals are refreshed before expanding, so the panel opens on current numbers.
            updateTotalPrice()
            expansionTotal?.expand(false)
        } else expansionTotal?.collapse(true)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setExpansionTotal() {
        expansionTotal?.let {
            // Totals are refreshed each time the panel opens.
            it.addListener { _, isExpanded ->
                if(isExpanded) updateTotalPrice()
            }
            // A touch down toggles the panel. Returning false lets the touch go on to the view's
            // other handling.
            it.setOnTouchListener { v, event ->
                if(event.action == MotionEvent.ACTION_DOWN){
                    it.toggle(true)
                }
                return@setOnTouchListener false
            }
        }
    }

    /**
     * The quick payment button is tinted grey before its click listener is attached.
     */
    private fun setupViewQuickPayButton(): ImageView? {
        // Returns the button, or null when the layout has no quick-pay view.
        return quickPaymentButtonView?.apply {
            val color = ContextCompat.getColor(mShopActivity, R.color.grey_slight)
            val drawable = ContextCompat.getDrawable(mShopActivity, R.drawable.bg_btn_pay_bank)
            background = WrapDrawable.colorStateListOf(color, drawable)
            setOnClickListener(CreateVariableViewQuickPayClickListener(this@PageShopFragment))
        }
    }

    /**
     * Records the provisional print on the bill and prints it with the provisional header.
     */
    private fun printProvisional() {
        val title = resources.getString(R.string.hoa_don_tam_tinh)
        // The event is marked through the parent presenter before the print is sent.
        getParentPresenter().updateServerEventsPrintProvisional(mShopActivity.cashiersService, mServerEvents)
        mShopActivity.printProvisional(getCurrentJsonContent(), title)
    }

    /**
     * A new bill is made only from a bill that has products; the new bill is announced on the bus,
     * and the shop screen shows it.
     */
    private class CreateVariableViewConsumer<T>(private val fragment: PageShopFragment) : Consumer<T> {
        override fun accept(t: T) {
            // Ignored while a payment screen is being opened.
            if (fragment.isSendMenuClicked) return
            fragment.checkListBeforeAction {
                fragment.presenter.addServerEventNumber {
                    // The room comes from the event handed to the callback, not from this page's
                    // bill.
                    val room = Room(it.roomId, it.jsonContent.roomName)
                    fragment.mShopActivity.bus.post(BusEvent.ChooseShopAction(room))
                }
            }
        }
    }

    private class CreateVariableViewQuickPayClickListener(private val fragment: PageShopFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.checkListBeforeAction {
                // The flag is held only while pay runs and is cleared right after it returns. It
                // blocks re-entry during that call, not later taps.
                if (!fragment.isSendMenuClicked) {
                    fragment.isSendMenuClicked = true
                    fragment.quickPayment.pay(fragment.mServerEvents)
                    fragment.isSendMenuClicked = false
                }
            }
        }
    }

    /**
     * The flag is set before leaving for payment and is cleared in onResume. While it stays set,
     * the new-bill and bill-list buttons ignore clicks and repeated pay taps do nothing.
     */
    private class CreateVariableViewPayClickListener(private val fragment: PageShopFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.checkListBeforeAction {
                if (!fragment.isSendMenuClicked) {
                    fragment.isSendMenuClicked = true
                    // The payment screen gets the live content object.
                    fragment.mShopActivity.goPayActivity(fragment.getCurrentJsonContent())
                }
            }
        }
    }

    private class CreatePopupMenuItemHandler(private val popupMenu: ShopPopupMenu, private val fragment: PageShopFragment) : (PowerMenuItem) -> Unit {
        override fun invoke(menuItem: PowerMenuItem) {
            when (menuItem) {
                popupMenu.PRINT_PROVISIONAL_ITEM -> {
                    // The menu is dismissed whether or not the bill had products. Quick payment
                    // passes displayQuickPayment as the callback for the switched state.
                    fragment.checkListBeforeAction {
                        fragment.printProvisional()
                    }
                    popupMenu.getPowerMenu()?.dismiss()
                }
                popupMenu.QUICK_PAYMENT_ITEM -> {
                    popupMenu.switchQuickPayment(fragment::displayQuickPayment)
                }
            }
        }
    }

    /**
     * Every assignment to mServerEvents passes through here. Position, room id and room name are
     * copied into the event's jsonContent, and the confirmed menu is refreshed. Any exception is
     * printed and swallowed, so a failed refresh never blocks the assignment itself.
     */
    private class ServerEventsObservable(
            initialValue: ServerEvents,
            private val fragment: PageShopFragment) : ObservableProperty<ServerEvents>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: ServerEvents, newValue: ServerEvents) {
            try {
                val jsonContent = newValue.jsonContent
                jsonContent.pos = newValue.position
                jsonContent.roomId = newValue.roomId
                jsonContent.roomName = newValue.roomName
                // Runs before setupMenuConfirmed, so the attribute objects are ready when the
                // lines are shown.
                jsonContent.convertMoreAttributesToObject()

                fragment.setupMenuConfirmed(newValue)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private object ProductCopy : (Product) -> Product {
        override fun invoke(p1: Product): Product {
            // Data-class copy is shallow: nested objects stay shared with the adapter's product.
            return p1.copy()
        }
    }
}
