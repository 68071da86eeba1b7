package vn.lordarel.cashiers.ui.shop.fragment

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.skydoves.powermenu.PowerMenuItem
import io.reactivex.functions.Consumer
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.ui.shop.ShopPresenter
import vn.lordarel.cashiers.ui.shop.adapter.ShopAdapter
import vn.lordarel.cashiers.ui.shop.popupMenu.ShopPopupMenu
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class PageShopFragment(private val mShopActivity: BaseActivity,
                       val parentPresenter: ShopPresenter,
                       serverEvents: ServerEvents) : Fragment() {

    constructor(shopActivity: BaseActivity,
                parentPresenter: ShopPresenter,
                serverEvents: ServerEvents,
                isShowReorder: Boolean,
                itemSelecting: JsonContent) :
            this(shopActivity, parentPresenter, serverEvents) {
        // presenter is the same object as parentPresenter, so these values are visible through
        // presenter as well.
        this.parentPresenter.isShowTimeReorder = isShowReorder
        this.parentPresenter.itemSelecting = itemSelecting
    }

    /**
     * This is an alias of parentPresenter, not a separate instance.
     */
    val presenter: ShopPresenter = parentPresenter
    val quickPayment: QuickPayment = QuickPayment(presenter)
    private var shopPopupMenu: ShopPopupMenu? = null
    lateinit var adapterShop: ShopAdapter
    var isSendMenuClicked = false
    var mServerEvents: ServerEvents by ServerEventsObservable(serverEvents, this)

    /**
     * This runs after the property initialisers above, so mServerEvents already holds the
     * constructor value when createPopupMenu reads it.
     */
    init {
        createPopupMenu()
    }

    /**
     * adapterShop must be built before mServerEvents is reassigned. The property's change hook
     * reaches setupMenuConfirmed, which reads adapterShop.
     */
    fun setupView(view: View?, serverEvents: ServerEvents) {
        adapterShop = getDefaultAdapterShop()
        this.mServerEvents = serverEvents

        createShopPopupMenuView(view)
        setupViewRecycles(view)
        setupViewButtonCreate(view)
        setupViewPay(view)
        holdView(view)
        setupViewQuickPayButton(view)
    }

    private fun setupViewRecycles(view: View?) {
        this.presenter.viewRecycles = view?.findViewById<RecyclerView>(R.id.rv_shop_list_product)
        this.presenter.adapterShop = adapterShop
    }

    private fun setupViewButtonCreate(view: View?) {
        this.presenter.viewButtonCreate = view?.findViewById(R.id.bt_create_product_direct_input)
        this.presenter.viewButtonCreate?.let {
            RxView.clicks(it).subscribe(CreateVariableViewConsumer(this))
        }
    }

    private fun setupViewPay(view: View?) {
        presenter.viewPay = view?.findViewById(R.id.bt_shop_pay)
        presenter.viewPay?.setOnClickListener(CreateVariableViewPayClickListener(this))

        presenter.viewProvisional = view?.findViewById(R.id.bt_shop_provisional)
        presenter.viewProvisional?.setOnClickListener {
            checkListBeforeAction {
                val title = resources.getString(R.string.hoa_don_tam_tinh)
                presenter.updateServerEventsPrintProvisional(mShopActivity.cashiersService, mServerEvents)
                mShopActivity.printProvisional(this.currentJsonContent, title)
            }
        }
    }

    /**
     * The background is tinted with the grey colour state before the click listener is attached.
     */
    private fun setupViewQuickPayButton(view: View?): ImageView? {
        presenter.quickPayView = view?.findViewById(R.id.btn_quick_pay)
        return presenter.quickPayView?.apply {
            val color = ContextCompat.getColor(mShopActivity, R.color.grey_slight)
            val drawable = ContextCompat.getDrawable(mShopActivity, R.drawable.bg_btn_pay_bank)
            val drawableColored = WrapDrawable.colorStateListOf(color, drawable)
            this.background = drawableColored

            this.setOnClickListener(CreateVariableViewQuickPayClickListener(this@PageShopFragment))
        }
    }

    /**
     * Each read builds a fresh JsonContent from the adapter. Only for booking content are the
     * position and room id overwritten from mServerEvents.
     */
    val currentJsonContent: JsonContent
        get() = presenter.getJsonContent(adapterShop).apply {
            if (isTypeBook) {
                this.pos = mServerEvents.position
                this.roomId = mServerEvents.roomId
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    /**
     * If the mobile-print settings call for stamp input, the action runs only after the dialog is
     * confirmed and updateShopServerEvent returns a non-null event. That event replaces
     * mServerEvents first. A null result drops the action. Without those settings, the action runs
     * at once.
     */
    fun checkListBeforeAction(action: () -> Unit) {
        adapterShop.apply {
            if (updateNewImageWithSyntax
                            && isMobilePrintActiveSettings
                            && (isPrintInstruction
                                    || isPrintOrder
                                    || manageStock)) {

                mShopActivity.inputItemPrintStamp(
                        topping,
                        currentItems.asSequence().filterIsInstance<Product>().toMutableList<Any>(),
                        mServerEvents) {
                    // on click ok
                    presenter.updateShopServerEvent {
                        if (it != null) {
                            mServerEvents = it
                            action()
                        }
                    }
                }
            } else
                action()
        }
    }

    /**
     * This is wired only once per presenter. If viewPlay is already set, a later setupView keeps
     * the earlier view and listener.
     */
    private fun holdView(view: View?) {
        if (presenter.viewPlay == null) {
            presenter.viewPlay = view?.findViewById(R.id.iv_play_pause_shop_time)
            presenter.viewPlay?.let {
                presenter.mShopOnTimeListener = object : ShopPresenter.ShopOnTimeListener {
                    override fun changeOnTimeStatus(
                            isPlayed: Boolean,
                            playId: Int,
                            pauseId: Int,
                            idProductTime: Long?
                    ) {
                        // The presenter reports which row changed, so only that item is redrawn.
                        presenter.setViewPlayStylePlayed(
                                isPlayed,
                                playId,
                                pauseId,
                                idProductTime
                        ) { index ->
                            adapterShop.notifyItemChanged(index)
                        }
                    }
                }
                presenter.initShopOnTime()
            }
        }
    }

    fun updateProductInServerEvents() {
        presenter.updateProductInServerEvents()
    }

    fun deleteProductInServerEvents() {
        presenter.deleteProductInServerEvents()
    }

    /**
     * This may be called off the main thread, so the adapter is updated through runOnUiThread. A
     * null flag counts as not confirmed.
     */
    fun setupMenuConfirmed(serverEvents: ServerEvents) {
        val isShowConfirmed = presenter.setupIsShowConfirmed(serverEvents.jsonContent)
        this.presenter.isShowConfirmedMenu = isShowConfirmed
        this.mShopActivity.runOnUiThread {
            this.adapterShop.setupIsMenuConfirmed(presenter.isShowConfirmedMenu ?: false)
        }
    }

    /**
     * The click listener is attached only when the layout contains this view.
     */
    private fun createShopPopupMenuView(view: View?) {
        presenter.layoutShopChooseOption = view?.findViewById(R.id.id_rl_layout_shop_choose_option)

        if (presenter.layoutShopChooseOption != null) {
            val chooseOptionListener = presenter.provideChooseOptionClickListeners()
            presenter.layoutShopChooseOption?.setOnClickListener(chooseOptionListener)
        }
    }

    /**
     * The height is passed as a float offset so the popup opens below the navigation item.
     */
    fun displayShopPopupMenu(navigationItemViewHeight: Int) {
        shopPopupMenu
                ?.showOnScreenStart(navigationItemViewHeight.toFloat(), presenter.layoutShopChooseOption)
    }

    fun displayQuickPayment(enable: Boolean) {
        presenter.provideQuickPayView()?.isVisible = enable
    }

    private fun getDefaultAdapterShop(): ShopAdapter {
        return ShopAdapter(mShopActivity, mServerEvents.typePrice).apply {
            this.currentOrder = mServerEvents.jsonContent
        }
    }

    /**
     * The products are copies, so changing them leaves the adapter's items untouched. Before
     * adapterShop is initialised, the list is empty.
     */
    private fun getCurrentProductsSend(): MutableList<Product> {
        val items = if (::adapterShop.isInitialized) {
            this.adapterShop.currentItems.asSequence().filter(CurrentProductsSendFilter)
        } else {
            null
        }
        return items?.map(CurrentProductsSendCast)?.map(ProductCopy)?.toMutableList() ?: mutableListOf()
    }

    /**
     * Unlike the send list, these are the adapter's own Product instances, not copies. Before
     * adapterShop is initialised, the list is empty.
     */
    private fun getCurrentMapProduct(): MutableList<Product> {
        val items = if (::adapterShop.isInitialized) {
            this.adapterShop.currentItems.asSequence().filter(CurrentMapProductFilter)
        } else {
            null
        }
        return items?.map(CurrentMapProductCast)?.toMutableList() ?: mutableListOf()
    }

    /**
     * Lookup order: first a copied product from the send list, then an adapter instance, and
     * otherwise a new copy of item. ADD_ITEM raises quantityAndTopping by one. Any other type
     * lowers it by one.
     */
    private fun getTotalQuantityProduct(
            item: Product,
            type: Int
    ): Product {
        val product = findProductInList(item, getCurrentProductsSend()) ?:
        findProductInList(item, getCurrentMapProduct()) ?: ProductCopy(item)

        if (type == ShopAdapter.ADD_ITEM) {
            product.quantityAndTopping++
            getCurrentMapProduct().addIfNotContains(product)
        } else {
            product.quantityAndTopping--
            getCurrentMapProduct().removeIfContains(product)
        }

        return product
    }

    // The item handler needs the popup itself, so it is attached once the popup exists
    private fun createPopupMenu() {
        if (mServerEvents.isTypeShop()) {
            shopPopupMenu = ShopPopupMenu(mShopActivity)
        }
        shopPopupMenu?.let {
            it.onMenuItemClick = CreatePopupMenuItemHandler(it, this)
        }
    }

    /**
     * This is skipped entirely while a pay action holds isSendMenuClicked.
     */
    private class CreateVariableViewConsumer<T>(private val fragment: PageShopFragment) : Consumer<T> {
        override fun accept(t: T) {
            if (fragment.isSendMenuClicked) return
            fragment.checkListBeforeAction {
                fragment.presenter.addServerEventNumber {
                    val room = Room(it.roomId, it.jsonContent.roomName)
                    fragment.mShopActivity.bus.post(BusEvent.ChooseShopAction(room))
                }
            }
        }
    }

    /**
     * The flag guards only for the duration of pay(). It is cleared as soon as pay returns.
     */
    private class CreateVariableViewQuickPayClickListener(private val fragment: PageShopFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.checkListBeforeAction {
                if (!fragment.isSendMenuClicked) {
                    fragment.isSendMenuClicked = true
                    fragment.quickPayment.pay(fragment.mServerEvents)
                    fragment.isSendMenuClicked = false
                }
            }
        }
    }

    /**
     * The flag is set before leaving for payment and is not cleared here. While it stays set, the
     * create button ignores clicks and repeated pay taps do nothing.
     */
    private class CreateVariableViewPayClickListener(private val fragment: PageShopFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.checkListBeforeAction {
                if (!fragment.isSendMenuClicked) {
                    fragment.isSendMenuClicked = true
                    fragment.mShopActivity.goPayActivity(fragment.currentJsonContent)
                }
            }
        }
    }

    private class CreatePopupMenuItemHandler(private val popupMenu: ShopPopupMenu, private val fragment: PageShopFragment) : (PowerMenuItem) -> Unit {
        override fun invoke(menuItem: PowerMenuItem) {
            when (menuItem) {
                popupMenu.PRINT_PROVISIONAL_ITEM -> {
                    fragment.checkListBeforeAction {
                        val title = fragment.resources.getString(R.string.hoa_don_tam_tinh)
                        fragment.parentPresenter.updateServerEventsPrintProvisional((fragment.activity as BaseActivity).cashiersService, fragment.mServerEvents)
                        fragment.mShopActivity.printProvisional(fragment.currentJsonContent, title)
                    }
                }
                // The popup flips its own state and reports the new value to displayQuickPayment,
                // which shows or hides the button.
                popupMenu.QUICK_PAYMENT_ITEM -> {
                    fragment.shopPopupMenu?.switchQuickPayment(fragment::displayQuickPayment)
                }
            }
        }
    }

    /**
     * Every assignment to mServerEvents passes through here. Position, room id and room name are
     * copied into the event's jsonContent, and the confirmed-menu state is refreshed. Any
     * exception is printed and swallowed, so a failed refresh never blocks the assignment itself.
     */
    private class ServerEventsObservable(
            private val initialValue: ServerEvents,
            private val fragment: PageShopFragment) : ObservableProperty<ServerEvents>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: ServerEvents, newValue: ServerEvents) {
            try {
                val jsonContent = newValue.jsonContent
                jsonContent.pos = newValue.position
                jsonContent.roomId = newValue.roomId
                jsonContent.roomName = newValue.roomName
                jsonContent.convertMoreAttributesToObject()

                fragment.setupMenuConfirmed(newValue)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Keeping only Product entries guarantees the cast that follows never throws.
     */
    private object CurrentProductsSendFilter : (Any?) -> Boolean {
        override fun invoke(p1: Any?): Boolean {
            return p1 is Product
        }
    }

    private object CurrentProductsSendCast : (Any?) -> Product {
        override fun invoke(p1: Any?): Product {
            return p1 as Product
        }
    }

    private object CurrentMapProductCast : (Any?) -> Product {
        override fun invoke(p1: Any?): Product {
            return p1 as Product
        }
    }

    /**
     * This has the same role as CurrentProductsSendFilter: it keeps CurrentMapProductCast from
     * failing on non-Product rows.
     */
    private object CurrentMapProductFilter : (Any?) -> Boolean {
        override fun invoke(p1: Any?): Boolean {
            return p1 is Product
        }
    }

    private object ProductCopy : (Product) -> Product {
        override fun invoke(p1: Product): Product {
            return p1.copy()
        }
    }
}
