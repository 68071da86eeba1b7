/*
 * Drives the restaurant ordering screen: it loads one table page's server event, writes edits back
 * to local storage, prints kitchen tickets, computes bill totals and looks up prices, products,
 * partners and room history. attachView starts the promotion load, the debounced save pipeline and
 * the extra-group load, and detachView disposes everything in mDisposables except that save
 * pipeline. Work runs on the io scheduler and results come back on the main thread, through the
 * View or through callbacks the caller passes in. roomObject must be assigned before
 * actionTimeProduct or handlerDataPrintCancelOrder runs. handlerDataPrinter stores the event it
 * printed in mServerEvents, and paymentSendMessage later updates that stored event.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.data.model.PrintCook
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ProductPromotion
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomHistory
import vn.lordarel.cashiers.data.model.RoomHistoryPush
import vn.lordarel.cashiers.data.model.SendDataChangePartner
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.TemporaryPrint
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.restaurantV2.fragment.PageFragmentContract
import vn.lordarel.cashiers.ui.restaurantV2.fragment.PageRestaurantFragment
import vn.lordarel.cashiers.ui.search.SearchPresenter
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.convertToStringDateTimeFormat2
import vn.lordarel.cashiers.util.extension.convertToStringTimestampFormat
import vn.lordarel.cashiers.util.extension.convertToStringWhenChooseProductIsTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * The DataManager, the PreferencesHelper and the context marked with the ApplicationContext
 * qualifier come in through constructor injection, and the members below share them.
 */
@ConfigPersistent
class RestaurantV2Presenter @Inject constructor(
        internal val dataManager: DataManager,
        internal val preferencesHelper: PreferencesHelper,
        @param:ApplicationContext internal val context: Context
) : RestaurantV2Contract.Presenter() {

    /**
     * Read for its productId by actionTimeProduct and for its name on cancel tickets; reading it
     * before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var roomObject: Room
    /**
     * detachView calls clear() rather than dispose(), so the container stays usable and a later
     * attachView can add new subscriptions to it.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Null until handlerDataPrinter runs, so until then the safe call in paymentSendMessage skips
     * the activeDate update.
     */
    internal var mServerEvents: ServerEvents? = null
    /**
     * A PublishSubject does not replay, so an event passed to updateServerEvents before
     * rxHandlerDataPrinter subscribes is never written.
     */
    private val mPublishSubject: PublishSubject<ServerEvents> by lazy {
        PublishSubject.create<ServerEvents>()
    }
    /**
     * Kept separately so that repeated attachView calls can see whether the save pipeline is still
     * live and avoid subscribing twice.
     */
    private var mPrinterDisposable: Disposable? = null

    /**
     * Holds distinct, non-blank extra group names in the order loadExtraToppingFromDb first meets
     * them; it only grows and is never cleared.
     */
    var listGroupExtra: MutableList<String> = ArrayList()
    /**
     * Used only for toasts; when it is null or not an ActivityView, the toasts in
     * searchProductFollow are silently skipped.
     */
    var currentActivity: BaseActivity? = null
    /**
     * Replaced as a whole by every emission of loadProductPromotionFromDb, so readers always see
     * the latest complete grouping.
     */
    var idToProductPromotions: HashMap<Int?, MutableList<ProductPromotion>> =
            HashMap()

    /**
     * super.attachView comes first so that view is set before any of the loads below can deliver
     * to it.
     */
    override fun attachView(view: RestaurantV2Contract.View) {
        super.attachView(view)
        loadProductPromotionFromDb()
        rxHandlerDataPrinter()
        loadExtraToppingFromDb()
    }

    /**
     * Clearing the room id and the disposables keeps pending callbacks from reaching a detached
     * view; the printer pipeline keeps running.
     */
    override fun detachView() {
        super.detachView()
        dataManager.curentRoomId = null
        mDisposables.clear()
    }


    /**
     * Keeps listening to the room and position's event stream, so each new emission refreshes the
     * page and reloads its tree view; errors are swallowed.
     */
    override fun loadJsonContent(
            roomId: Int,
            position: String,
            doSomething: (ServerEvents?) -> Unit,
            updateTreeViewName: (TreeView?) -> Unit
    ) {
        // Captured by the lambda so that only the first real event triggers the send to the
        // server; a -1 sentinel does not clear it, so with the sequence -1, then roomId 5, the
        // event for room 5 still triggers the send.
        var isFirst = true
        mDisposables.add(
                dataManager.getOneServerEvent(roomId, position)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io()).subscribeBy(
                                onError = {

                                },
                                onNext = { eventPage ->
                                    Timber.e("loadJsonContent onNext")
                                    if (eventPage.roomId == -1) {
                                        // A roomId of -1 marks that no event exists for this
                                        // position, and the caller gets null.
                                        doSomething(null)
                                    } else {
                                        if (isFirst) {
                                            view.sendDataNowFromClientToServer(eventPage)
                                        }
                                        isFirst = false
                                        doSomething(eventPage)
                                        // Every real emission reloads the tree view for that
                                        // event's price book, so a change of price book also
                                        // updates the displayed name.
                                        val priceBookId: Int = eventPage.jsonContent.safePriceBookId
                                        loadTreeViewFollowId(priceBookId, updateTreeViewName)
                                    }


                                },
                                onComplete = { }
                        )
        )

    }

    /**
     * take(1) ends the subscription after the first tree view, so updateTreeViewName runs at most
     * once per call, and not at all on error.
     */
    override fun loadTreeViewFollowId(
            priceBookId: Int,
            updateTreeViewName: (TreeView?) -> Unit
    ) {
        mDisposables.add(
                dataManager.getPriceBookTreeView(priceBookId)
                        .take(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io()).subscribeBy(
                                onError = {

                                },
                                onNext = { treeView ->
                                    Timber.e("loadTreeViewFollowId onNext")
                                    updateTreeViewName(treeView)

                                },
                                onComplete = {
                                }
                        )
        )
    }


    /**
     * Stamps the storage metadata on the event in place and hands it to
     * CreateDataObservableMapper; with a single item from just, switchMap behaves like flatMap.
     */
    override fun createDataObservable(serverEvents: ServerEvents): Observable<Boolean> {

        return Observable.just(serverEvents)
                .map {
                    // The caller's own instance is changed, so a version of 4 becomes 5 on the
                    // object the page still holds.
                    it.version = it.version + 1
                    it.partitionKey = dataManager.getPartitionKey()
                    it.timestamp = convertToStringTimestampFormat(Date())
                    it.eTag = "W/\"datetime" + "'" + convertToTimeZone(Date()) + "'\""
                    // For roomId 12 and position "A", the row key becomes "12_A".
                    it.rowKey = it.roomId.toString() + "_" + it.position
                    return@map it
                }
                .switchMap(CreateDataObservableMapper(this))

    }

    override fun rxHandlerDataPrinter() {
        // Debounce collapses rapid edits so only the last event within a 300 ms quiet window is
        // written. This subscription is not added to mDisposables, so detachView does not stop it.
        // The write raises the version of the page's own event in place: it runs on the main
        // thread, between the page's changes, so a change is never taken under an older version.
        if (mPrinterDisposable?.isDisposed == false) return
        // subscribeOn only affects subscribing to the subject; debounce emits on its own scheduler
        // and observeOn brings each event back to main. After an error ends the stream, isDisposed
        // reports true, so the next call subscribes again.
        mPrinterDisposable = mPublishSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { serverEvents: ServerEvents ->
                    return@flatMap createDataObservable(serverEvents)
                }
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {

                        },
                        onNext = { result ->
                            if (result == true) {
                                // A true or false result is only logged; nothing about it reaches
                                // the view.
                                Timber.e("updateServerEvents onNext")
                            } else {
                                Timber.e("updateServerEvents onNext")
                            }
                        },
                        onComplete = { }
                )

    }

    /**
     * The JSON string is taken at call time; an event queued less than 300 ms before a later one
     * is dropped by the debounce and never written.
     */
    override fun updateServerEvents(serverEvents: ServerEvents) {
        serverEvents.jsonContentString = serverEvents.jsonContent.toString()
        mPublishSubject.onNext(serverEvents)

    }

    /**
     * Skips the debounce and writes right away: the transaction runs when just's argument is
     * evaluated, on the calling thread, and subscribeOn only moves the delivery of its Boolean
     * result.
     */
    override fun updateServerEventsForLoopTime(serverEvents: ServerEvents) {
        serverEvents.jsonContentString = serverEvents.jsonContent.toString()
        mDisposables.add(
                Observable.just(dataManager.updateServerEventTransaction(serverEvents))
                        .subscribeOn(Schedulers.io())
                        .subscribeBy(
                                onNext = { result ->
                                    if (result != true) {
                                        Timber.e("updateServerEventsForLoopTime onNext")
                                    }
                                },
                                onError = {
                                    it.printStackTrace()

                                },
                                onComplete = {

                                }
                        )
        )
    }

    /**
     * Loads the room's time product (id 0 when productId is null) and adds it to the page's
     * confirmed menu; the searchPresenter parameter is not read.
     */
    override fun actionTimeProduct(
        pager: PageRestaurantFragment,
        searchPresenter: SearchPresenter
    ) {
        mDisposables.add(
            dataManager.getProduct(roomObject.productId?: 0)
                .map(ActionTimeProductFirst)
                .map {
                    // An id of 0 is turned into a non-timer item with the fixed description "Giờ".
                    if (it.id == 0) {
                        it.isTimer = false
                        it.description = "Giờ"
                    }
                    return@map it
                }
                .map(ActionTimeProductSetQuantity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onNext = { product ->
                        Timber.e("searchTimeProduct onNext")
                        if (product.isTimer){
                            // The same instant is passed as both start and end, so the description
                            // shows a zero-minute stay.
                            val date = Date()
                            product.description = (
                                    convertToStringWhenChooseProductIsTime(
                                        date,
                                        date,
                                        "0 " + context.resources.getString(
                                            R.string.phut
                                        )
                                    ))
                            product.checkin =
                                convertToTimeZone(date)
                            // setSeconds normalises overflow, so checkout is one second after
                            // checkin, and 10:15:59 becomes 10:16:00.
                            date.seconds += 1
                            product.checkout =
                                convertToTimeZone(date)
                        }
                            (pager as PageFragmentContract.View).addOrUpdateMenuConfirmed(
                                product
                            )

                    },
                    onError = {

                    },
                    onComplete = {

                    }
                )
        )
    }

    /**
     * Without a price book, prices are reset locally and doSomething runs synchronously; otherwise
     * prices are fetched and doSomething is handed to both the error and completion handlers.
     */
    override fun manyProductPrice(
        priceBookId: Int,
        sendDataChangePartner: SendDataChangePartner,
        jsonContent: JsonContent,
        isChangePriceBook: Boolean,
        doSomething: () -> Unit
    ) {
        if (priceBookId <= 0){
            jsonContent.orderDetails.forEach {
                // A price-book change falls back to basePriceCustomAndTopping, while any other
                // call recomputes through getPriceCustomAndTopping.
                it.price = if (isChangePriceBook) {
                        it.basePriceCustomAndTopping
                    } else {
                    it.getPriceCustomAndTopping()
                }
            }
            doSomething()
            return
        }
        mDisposables.add(
            dataManager.manyProductPrice(priceBookId, sendDataChangePartner)
                .map(ManyProductPriceMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onNext = ManyProductPriceOnNext(jsonContent, isChangePriceBook),
                    onError = ManyProductPriceOnError(doSomething),
                    onComplete = ManyProductPriceOnComplete(doSomething)
                )
        )
    }

    /**
     * Fetches the price of one product in the given price book; the priceBookId arrives as a
     * String and is passed on unchanged.
     */
    override fun productPrice(
        priceBookId: String,
        product: Product,
        doSomething: () -> Unit
    ) {
        mDisposables.add(
            dataManager.productPrice(priceBookId, product.safeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onNext = ProductPriceOnNext(product),
                    onError = ProductPriceOnError(doSomething),
                    onComplete = ProductPriceOnComplete(doSomething)
                )
        )
    }


    override fun handlerDataPrinter(serverEvents: ServerEvents) {
        // Stored so that the completion step saves and sends the events it printed from.
        this.mServerEvents = serverEvents
        // Set by the first ticket printed; without one nothing new went to the kitchen.
        val isExistWaite = Ref.BooleanRef()
        // The order details go through the printer-assignment and grouping stages, two
        // flatMapIterable steps flatten the nested result into single tickets, and the filter lets
        // only tickets with unprocessed products reach printing.
        mDisposables.add(
                Observable.just(serverEvents.jsonContent.orderDetails)
                        .map(HandlerDataPrinterDefaultPrinter)
                        .map(ProductsByPrinterMapper)
                        .map(HandlerDataPrinterGroup(serverEvents, this))
                        .flatMapIterable(FlattenPrintCookLists)
                        .flatMapIterable(FlattenPrintCooks)
                        .filter(HasUnprocessedProducts)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeBy(
                                onNext = HandlerDataPrinterOnNext(isExistWaite, this),
                                onError = HandlerDataPrinterErrorLogger,
                                onComplete = HandlerDataPrinterOnComplete(isExistWaite, this)
                        )
        )
    }

    override fun pushRoomHistory(
            jsonContent: JsonContent,
            quantity: Double,
            message: String,
            product: Product
    ) {
        // The line total is price times quantity: 2 items at 15000 record 30000.
        val history = RoomHistory(
                (jsonContent.safeRoomId),
                jsonContent.pos,
                quantity,
                product.price,
                product.price * quantity,
                product.safeId,
                        message
                )
        val push = RoomHistoryPush(listOf(history))
        val app = context.applicationContext as CashierApplication
        // When online, the push is tried first and a failed push falls back to the offline store;
        // when offline, the history goes straight to the offline store.
        if (app.isOnline()) {
            mDisposables.add(
                    dataManager.pushRoomHistory(push)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                    onError = {
                                        it.printStackTrace()
                                        Timber.e("pushRoomHistory onError " + Unit)
                                        insertOfflineRoomHistory(history)
                                    },
                                    onComplete = {
                                    }
                            )
            )
        } else {
            insertOfflineRoomHistory(history)
        }

    }

    /**
     * Saves a room history entry locally when it cannot be pushed; each outcome goes to its named
     * logger.
     */
    override fun insertOfflineRoomHistory(roomHistory: RoomHistory) {

        mDisposables.add(
                dataManager.insertOfflineRoomHistory(roomHistory)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeBy(
                                onNext = InsertOfflineRoomHistoryNextLogger,
                                onComplete = InsertOfflineRoomHistoryCompleteLogger,
                                onError = InsertOfflineRoomHistoryErrorLogger
                        )
        )
    }

    override fun handlerDataPrintCancelOrder(
        jsonContent: JsonContent,
        message: String,
        productOld: Product,
        productNew: Product
    ) {
        // Timer products never print a cancel ticket.
        if (productNew.isTimer) {
            return
        }
        // Prints only when the new quantity falls below what the kitchen already has: with 3
        // processed and a new quantity of 1 a ticket prints, and with a new quantity of 3 nothing
        // prints.
        if (productOld.processed > productNew.quantity) {

            // Copying the old processed count onto the new product lets the ticket show how many
            // were already sent before the reduction.
            productNew.processed = (productOld.processed)
            val printCook1 = PrintCook(
                roomObject.name,
                jsonContent.pos,
                listProduct = listOf(productNew)
            )
            view.printServ.startActionPrintCookV2(
                context,
                preferencesHelper,
                printCook1,
                message
            )

            // Extra copies go out only when priceConfig is non-empty, and each non-empty printer
            // named in priceConfig_2 (second, third, fourth and fifth) gets its own ticket with
            // the same message.
            if (!productNew.priceConfig.isNullOrEmpty()) {
                val priceConfig2 = productNew.priceConfig_2
                if (!priceConfig2.secondPrinter.isNullOrEmpty()) {
                    productNew.processed = (productOld.processed)
                    val printCook = PrintCook(
                        roomObject.name,
                        jsonContent.pos,
                        "",
                        priceConfig2.secondPrinter,
                        listProduct = listOf(productNew)
                    )
                    view.printServ.startActionPrintCookV2(
                        context,
                        preferencesHelper,
                        printCook,
                        message
                    )
                }
                if (!priceConfig2.printer3.isNullOrEmpty()) {
                    productNew.processed = (productOld.processed)
                    val printCook3 = PrintCook(
                        roomObject.name,
                        jsonContent.pos,
                        "",
                        priceConfig2.printer3,
                        listProduct = listOf(productNew)
                    )
                    view.printServ.startActionPrintCookV2(
                        context,
                        preferencesHelper,
                        printCook3,
                        message
                    )
                }
                if (!priceConfig2.printer4.isNullOrEmpty()) {
                    productNew.processed = (productOld.processed)
                    val printCook4 = PrintCook(
                        roomObject.name,
                        jsonContent.pos,
                        "",
                        priceConfig2.printer4,
                        listProduct = listOf(productNew)
                    )
                    view.printServ.startActionPrintCookV2(
                        context,
                        preferencesHelper,
                        printCook4,
                        message
                    )
                }
                if (!priceConfig2.printer5.isNullOrEmpty()) {
                    productNew.processed = (productOld.processed)
                    val printCook5 = PrintCook(
                        roomObject.name,
                        jsonContent.pos,
                        "",
                        priceConfig2.printer5,
                        listProduct = listOf(productNew)
                    )
                    view.printServ.startActionPrintCookV2(
                        context,
                        preferencesHelper,
                        printCook5,
                        message
                    )
                }
            }
        }
    }

    override fun paymentSendMessage(jsonContent: JsonContent) {
        // When the given content already has an activeDate, the stored mServerEvents gets a fresh
        // one; it is not jsonContent itself that changes.
        if (!jsonContent?.activeDate.isNullOrEmpty()) {
            mServerEvents?.jsonContent?.activeDate = convertToTimeZone(Date())
        }

        val app = context.applicationContext as CashierApplication
        // Offline, no message is sent and nothing is queued for later.
        if (!app.isOnline()) {
            return
        }
        val roomName = jsonContent?.roomName ?: ""
        // The message is the formatted string resource filled with the current date and time.
        val message = String.format(context.getString(R.string.gio_khach_vao), convertToStringDateTimeFormat2(Date()))
        mDisposables.add(
                dataManager.paymentSendMessage(roomName , message)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeBy(
                                onComplete = {
                                },
                                onError = {
                                    it.printStackTrace()
                                },

                                )
        )
    }

    /**
     * Computes the bill, writes the discount, VAT, total and change back onto jsonContent, passes
     * the pre-discount price to getRealPrice, and returns the total.
     */
    override fun calculator(
            jsonContent: JsonContent,
            isVnd : Boolean,
            realPrice: Double?,
            getRealPrice: (total: Double) -> Unit
    ): Double {
        // An explicit realPrice overrides the price computed from the content.
        val realPriceValue = realPrice ?: jsonContent.realPrice(context.resources , dataManager.checkCurrencyVnd())
        // In VND mode the stored amount is used as is; otherwise the ratio is a percentage, so 10
        // on 200000 gives 20000.
        val moneyDiscount =
                if (isVnd) jsonContent.discountValue else (realPriceValue / 100 * (jsonContent.discountRatio))
        var total = realPriceValue

        // sumVoucher must run before the discount sum below, which reads jsonContent.voucher.
        jsonContent.sumVoucher(total)
        val discountAll = (jsonContent.moreAttributesLocal.pointDiscountValue + moneyDiscount + jsonContent.voucher)
                .let {
                    // Discounts are capped at the pre-discount price: 250000 of discounts on
                    // 200000 gives 200000, leaving only shipping and VAT.
                    if (it >= total) {
                        total
                    } else {
                        it
                    }
                }
        // Continuing the example: with 20000 of discount and 10000 shipping, 200000 becomes
        // 190000.
        total = total - discountAll + jsonContent.safeShippingCost
        val vatRate = jsonContent.vatRates
        // An empty rate means no VAT; a rate that converts to 8.0 adds 15200 to 190000, for a
        // total of 205200.
        val vat = (total / 100 * (if (vatRate.isNullOrEmpty()) 0.0 else vatRate.convertTextDecimalToDouble()))
        total += vat
        if (total < 0) {
            total = 0.0
        }
        // With 250000 received the change is 44800; it is not clamped, so underpayment gives a
        // negative value.
        val change = jsonContent.amountReceived - total

        jsonContent.discount = (discountAll)
        if (isVnd) {
            // Only the field that was not the input is overwritten: VND mode zeroes the ratio, and
            // percent mode stores the computed amount.
            jsonContent.discountRatio = 0.0
        } else {
            jsonContent.discountValue = moneyDiscount
        }
        // In percent mode the ratio is shown as a Double, so 10 is displayed as "10.0%".
        jsonContent.discountToView = (if (isVnd) discountAll.toString() else "${jsonContent.discountRatio}%")
        jsonContent.vat = (vat)
        jsonContent.total = (total)
        jsonContent.excessCash = (change)
        getRealPrice(realPriceValue)
        return total
    }

    /**
     * Records a provisional bill print: it raises the version, marks the content printed, appends
     * a timestamped total, saves, and sends a copy of the event when the save succeeds.
     */
    override fun updateServerEventsPrintProvisional(cashiersService: CashiersService, serverEvents : ServerEvents) {
        if (serverEvents == null) return
        serverEvents.version = (serverEvents.version+ 1)
        val jsonContent = serverEvents.jsonContent
        jsonContent.printed = (true)
        val temporaryPrint = TemporaryPrint(convertToTimeZone(Date()), jsonContent.total)
        // A new mutable list is built and assigned back, so the stored list is replaced rather
        // than changed in place.
        val temporaryPrints = jsonContent.moreAttributesLocal.temporaryPrints.toMutableList()
        temporaryPrints.add(temporaryPrint)
        jsonContent.moreAttributesLocal.temporaryPrints = temporaryPrints
        // The string includes moreAttributesLocal, so the new temporary print is part of what gets
        // saved.
        serverEvents.jsonContentString = (jsonContent.convertMoreAttributesLocalToString().toString())
        mDisposables.add(
                Observable.just(dataManager.updateServerEventTransaction(serverEvents))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io()).subscribeBy(
                                onNext = { isUpdate ->
                                    Timber.e("updateServerEventsPrintProvisional onNext")
                                    if (isUpdate){
                                        // The event is sent as copy() only when the transaction
                                        // reports true.
                                        cashiersService.sendMessage(serverEvents = serverEvents.copy())
                                    }
                                },
                                onComplete = {

                                },
                                onError = {
                                    it.printStackTrace()
                                    Timber.e("updateServerEventsPrintProvisional onError " + Unit)
                                }
                        )
        )
    }

  /**
   * Looks up a product by code, stamps timer products with zero-length checkin and checkout times,
   * and takes only the first result.
   */
  override fun searchProductFollow(productCode: String, actionComplete: (Product) -> Unit) {
    mDisposables.add(
      dataManager.getOneProduct(productCode)
        .map {
          if (it.isTimer) {
            val date = Date()
            it.description = (
                convertToStringWhenChooseProductIsTime(
                  date,
                  date, "0 " + context.getString(R.string.phut)
                )
                )
            it.checkin = convertToTimeZone(date)
            date.seconds += 1
            it.checkout = convertToTimeZone(date)
          }
          return@map it
        }
        .take(1)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
          onNext = {
            Timber.e("searchProductFollow onNext")
            if (it.id != null) {
              // A null id means no product matched, so the callback runs only for a found product
              // and each outcome shows its own toast.
              actionComplete(it)
              (currentActivity as? ActivityView)?.showToast(it.name)
            } else {
              (currentActivity as? ActivityView)?.showToast(R.string.ma_vach_khong_ton_tai)
            }
          },
          onError = {

          },
          onComplete = {

          }
        )
    )
  }

  /**
   * take(1) comes before the mapping, so only the first product is delivered; on error, action is
   * never called.
   */
  override fun getProductDefault(productId: Int , action: (Product?) -> Unit) {
    mDisposables.add(
      dataManager.getProduct(productId)
        .take(1)
        .map(GetProductDefaultFirst)
        .map {
          // As in actionTimeProduct, an id of 0 becomes a non-timer item described as "Giờ".
          if (it.id == 0) {
            it.isTimer = false
            it.description = "Giờ"
          }
          return@map it
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
          onNext = {
              action(it)
          },
          onError = {

          },
          onComplete = {

          }
        )
    )
  }


  /**
   * The map step changes listGroupExtra as a side effect and emits nothing useful, so the
   * subscriber ignores its values.
   */
  private fun loadExtraToppingFromDb() {
    mDisposables.add(
      dataManager.getExtraFromDb()
        .map { extras ->
          extras.forEach { extra ->
            extra.extraGroup?.let { extraGroup ->
              if (extraGroup.isNotBlank() && !listGroupExtra.contains(extraGroup)){
                // The contains check keeps each group once, even across repeated loads after a new
                // attachView.
                listGroupExtra.add(extraGroup)
              }
            }
          }

        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
          onNext = {

          },
          onError = {

          },
          onComplete = {

          }
        )
    )
  }

  /**
   * Groups promotions by product through ProductPromotionsByProductIdMapper and publishes the map
   * for lookups by product id.
   */
  private fun loadProductPromotionFromDb() {
    mDisposables.add(
            dataManager.getProductPromotionsFromDb()
                    .map(ProductPromotionsByProductIdMapper)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            onNext = { productPromotion ->
                              idToProductPromotions = productPromotion
                              Timber.e("loadProductPromotionFromDb onNext ${productPromotion}")
                            },
                            onError = ProductPromotionErrorLogger,
                            onComplete = ProductPromotionCompleteLogger
                    )
    )
  }


  /**
   * Loads one page of price-book tree views for the search key, starting at offset, and passes the
   * result through TreeViewFilter before action.
   */
  override fun loadTreeView(
      keySearch: String,
      offset: Int,
      action:(List<TreeView>) -> Unit
  ) {
    mDisposables.add(
            dataManager.getPriceBookTreeView(keySearch, offset)
                    .map(TreeViewFilter)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(
                            onNext = LoadTreeViewOnNext(action),
                            onError = LoadTreeViewOnError,
                            onComplete = LoadTreeViewOnComplete
                    )
    )
  }

  /**
   * A failed group load becomes an empty list, so doAction still runs, with a bestDiscount of
   * null.
   */
  override fun handlerChoosePartner(
      partner: Partner,
      doAction: (Partner) -> Unit
  ) {
    mDisposables.add(
        dataManager.getPartnerGroup(1)
            .onErrorReturn { return@onErrorReturn listOf() }
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onNext = { partnerGroups ->
                  Timber.e("handlerChoosePartner onNext")
                  partner.bestDiscount =
                      calculateDiscountPartner(partner, partnerGroups)
                  doAction(partner)
                },
                onError = {
                  Timber.e("handlerChoosePartner onError")
                },
                onComplete = {
                }
            )
    )
  }

  // Highest discount ratio among the groups the partner belongs to; 0.0 when none match.
  private fun calculateDiscountPartner(partner : Partner , listPartnerGroup : List<PartnerGroup>) : Double?{
    // An empty group list returns null, not 0.0.
    if (listPartnerGroup.isEmpty()) return null
        // For member groups 3 and 7 with ratios 5.0 and 12.5 the result is 12.5; a null ratio
        // ranks as 0.0 and, if it wins, also yields 0.0.
        val partnerDiscountRatio = listPartnerGroup.filter {
      it.id in (partner.partnerGroupMembers.map { it.groupId })
    }.maxBy { it.discountRatio ?: 0.0 }?.discountRatio
    return partnerDiscountRatio ?: 0.0
  }

    /**
     * fromCallable defers the non-Rx query until subscription, so it runs on the io scheduler, and
     * the mapper turns the room's events into position strings for action.
     */
    override fun loadUsingPositions(roomId :Int, action: (List<String>) -> Unit) {
        mDisposables.add(
            Observable.fromCallable { dataManager.selectServerEventNonRx(roomId) }
                    .map(LoadUsingPositionsMapper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(
                            onNext = LoadUsingPositionsOnNext(action),
                            onComplete = LoadUsingPositionsOnComplete,
                            onError = LoadUsingPositionsOnError
                    )
        )
    }

}
