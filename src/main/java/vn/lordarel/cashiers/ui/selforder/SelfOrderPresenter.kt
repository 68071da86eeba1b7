/*
 * Runs the self-order screen: it loads a room's server events and price book tree, reprices order
 * lines, computes totals, sends kitchen tickets, records room history and saves event changes.
 * Most calls build an RxJava chain that works on the io scheduler, delivers on the Android main
 * thread and is held in mDisposables, which detachView and syncData clear. The idle-screen timer
 * lives in mDisposablesWait, so syncData leaves it running. Edits to server events go through
 * mPublishSubject, which attachView subscribes to, so updateServerEvents only reaches storage
 * after attachView. roomObject must be set before actionTimeProduct runs.
 */
package vn.lordarel.cashiers.ui.selforder

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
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
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomHistory
import vn.lordarel.cashiers.data.model.RoomHistoryPush
import vn.lordarel.cashiers.data.model.SendDataChangePartner
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.searchself.SearchSelfPresenter
import vn.lordarel.cashiers.ui.selforder.fragment.page.PageSelfContract
import vn.lordarel.cashiers.ui.selforder.fragment.page.PageSelfFragment
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.convertToStringTimestampFormat
import vn.lordarel.cashiers.util.extension.convertToStringWhenChooseProductIsTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

@ConfigPersistent
class SelfOrderPresenter @Inject constructor(
    private val dataManager: DataManager,
    internal val preferencesHelper: PreferencesHelper,
    @ApplicationContext internal val context: Context
) : SelfOrderContract.Presenter() {
    /**
     * Used only for the toasts in searchProductFollow; while it is null those toasts are skipped.
     */
    var currentActivity: BaseActivity? = null
    /**
     * Must be assigned before actionTimeProduct reads its productId; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var roomObject: Room
    /**
     * Distinct, non-blank extra group names in the order first seen, filled by
     * loadExtraToppingFromDb.
     */
    var listGroupExtra: MutableList<String> = ArrayList()
    /**
     * Holds the loading, pricing, printing and polling subscriptions; cleared on detach and at the
     * start of syncData.
     */
    private val mDisposables: CompositeDisposable by lazy(DisposablesFactory)
    /**
     * Kept apart so the runWaitImage timer survives the clear in syncData and can be restarted
     * without touching other work.
     */
    private val mDisposablesWait: CompositeDisposable by lazy(WaitDisposablesFactory)
    /**
     * Stop flag for the image polling in loadImageSession.
     */
    var isOffLoadSession = false
    /**
     * Edited server events that rxHandlerDataPrinter debounces and saves; events pushed while
     * nothing is subscribed are dropped.
     */
    private val mPublishSubject: PublishSubject<ServerEvents> by lazy(ServerEventsSubjectFactory)
    override fun attachView(view: SelfOrderContract.View) {
        super.attachView(view)
        // Subscribing here means updateServerEvents calls made before attach are lost, because a
        // PublishSubject keeps no history.
        rxHandlerDataPrinter()
        loadExtraToppingFromDb()
    }

    override fun detachView() {
        super.detachView()
        // clear, not dispose, so both composites still accept new subscriptions if a view attaches
        // again.
        mDisposables.clear()
        mDisposablesWait.clear()
    }

    override fun loadImageSession(activity: Activity) {

        // Reset so that a new call polls again after an earlier stop.
        isOffLoadSession = false
        // The first fetch comes after 30 seconds; takeUntil with a predicate still passes the tick
        // that sees the flag set, so one more fetch can happen before the chain completes.
        val subscribeImageOnline = Observable.interval(30, TimeUnit.SECONDS)
            .takeUntil { isOffLoadSession }
            .flatMap { data ->
                dataManager.getListImageOnline(activity)
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        // Each round shows one image picked at random from the fetched list, e.g. an index from 0
        // to 4 for five images.
        mDisposables.add(
            subscribeImageOnline
                .subscribeBy(onError = ImageSessionErrorLogger, onComplete = ImageSessionCompleteLogger, onNext = {
                    Timber.e("loadImageSession onNext")
                    val random = (0 until it.size).random()
                    view.setImageSession(it[random].link)
                })
        )
    }

    override fun logout(action: () -> Unit) {
        // This subscription is not added to mDisposables, so detachView does not cancel a logout
        // in progress; action is handed to both the error and completion callbacks.
        val logoutCall = dataManager.logout().observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        logoutCall.subscribeBy(onError = LogoutErrorCallback(action), onComplete = LogoutCompleteCallback(action))
    }

    override fun loadJsonContent(
        roomId: Int,
        position: String, doSomething: (ServerEvents) -> Unit,
        updateTreeViewName: (TreeView) -> Unit
    ) {
        // take(1) makes this a one-shot read of the event for that room and position, even if the
        // source keeps emitting.
        val subscribeJsonContent = dataManager.getOneServerEvent(roomId, position).take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        // The price book tree is loaded only after doSomething has handled the event, using that
        // event's price book id.
        mDisposables.add(subscribeJsonContent
            .subscribeBy(onError = JsonContentErrorLogger, onComplete = JsonContentCompleteLogger, onNext = {
                Timber.e("loadJsonContent onNext $it")
                doSomething(it)
                loadTreeViewFollowId(it.jsonContent.safePriceBookId, updateTreeViewName)
            })
        )
    }

    override fun loadTreeViewFollowId(
        priceBookId: Int,
        updateTreeViewName: (TreeView) -> Unit
    ) {
        // One-shot read of the price book's tree, delivered on the main thread.
        val subscribePriceBookTreeView =
            dataManager.getPriceBookTreeView(priceBookId).take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(subscribePriceBookTreeView
            .subscribeBy(onError = TreeViewErrorLogger, onComplete = TreeViewCompleteLogger,
                onNext = TreeViewNameUpdater(updateTreeViewName))
        )
    }

    /**
     * Stamps the event as a new revision before saving: version goes up by one, e.g. 4 to 5, the
     * row key becomes roomId_position such as 12_3, and the timestamp and weak ETag take the
     * current time.
     */
    override fun createDataObservable(serverEvents: ServerEvents): Observable<Boolean> {
        return Observable.just(serverEvents).map {
            it.version = it.version + 1
            it.partitionKey = dataManager.getPartitionKey()
            it.timestamp = convertToStringTimestampFormat(Date())
            it.eTag = "W/\"datetime'${convertToTimeZone(Date())}'\""
            it.rowKey = "${it.roomId}_${it.position}"
            it
        }.switchMap{
            // updateServerEventTransaction runs while switchMap maps the item, on the debounce
            // thread, and its Boolean result is what gets emitted.
            Observable.just(dataManager.updateServerEventTransaction(it))
        }
    }

    override fun rxHandlerDataPrinter() {
        // debounce keeps only the last event of a burst: edits less than 300 ms apart collapse
        // into one save of the newest state.
        mPublishSubject.debounce(300, TimeUnit.MILLISECONDS).flatMap {
            createDataObservable(it)
        }.subscribeOn(Schedulers.io()).subscribeBy(SelfOrderPresenterRxHandlerDataPrinterOnError,
            SelfOrderPresenterRxHandlerDataPrinterOnComplete, SelfOrderPresenterRxHandlerDataPrinterOnNext)
    }

    override fun updateServerEvents(serverEvents: ServerEvents) {

        // The string is refreshed before queuing, so the saved copy matches jsonContent as it is
        // at call time.
        serverEvents.jsonContentString = serverEvents.jsonContent.toString()

        mPublishSubject.onNext(serverEvents)

    }

    override fun updateServerEventsForLoopTime(serverEvents: ServerEvents) {

        serverEvents.jsonContentString = serverEvents.jsonContent.toString()

        // Saves at once, without the debounce and without the version, key and timestamp stamping
        // of createDataObservable; Observable.just evaluates its argument immediately, so the save
        // runs on the calling thread and subscribeOn only affects delivery of the result.
        mDisposables.add(Observable.just(dataManager.updateServerEventTransaction(serverEvents))
            .subscribeOn(Schedulers.io()).subscribeBy(SelfOrderPresenterUpdateServerEventsForLoopTimeOnError,
                SelfOrderPresenterUpdateServerEventsForLoopTimeOnComplete, SelfOrderPresenterUpdateServerEventsForLoopTimeOnNext)
        )
    }

    override fun actionTimeProduct(pager: PageSelfFragment, searchPresenter: SearchSelfPresenter) {
        // A missing productId is looked up as 0.
        val subscribeTime = dataManager.getProduct(roomObject.productId ?: 0)
            .map(ActionTimeProductFirst)
            .map {
                // Every product loaded here is marked as timed before the quantity step.
                it.isTimer = true
                it
            }
            .map(ActionTimeProductSetQuantity)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        mDisposables.add(
            subscribeTime.subscribeBy(
                onError = ActionTimeProductError,
                onComplete = ActionTimeProductComplete,
                onNext = {
                    Timber.e("searchTimeProduct onNext")
                    if (it.isTimer) {
                        // Check-in is now and check-out one second later, so the timed item starts
                        // with a near-zero span, and the description is built with "0 " plus the
                        // R.string.phut text.
                        val date = Date()
                        it.description = convertToStringWhenChooseProductIsTime(
                            date, date,
                            "0 ${context.resources.getString(R.string.phut)}"
                        )

                        it.checkin = convertToTimeZone(date)

                        // calender is the same Date object as date, not a copy, so the description
                        // and check-in must be built before the seconds change; Date rolls
                        // overflow over, e.g. 10:15:59 plus one second gives 10:16:00.
                        val calender = date
                        calender.seconds = calender.seconds + 1
                        it.checkout = convertToTimeZone(calender)

                    }
                    (pager as PageSelfContract.View).addOrUpdateMenuConfirmed(it)
                }
            )
        )
    }

    override fun manyProductPrice(
        priceBookId: Int,
        sendDataChangePartner: SendDataChangePartner,
        jsonContent: JsonContent,
        doSomething: () -> Unit
    ) {

        // Prices the products of the price book for the given partner data; doSomething is handed
        // to both the error and completion callbacks.
        val manyProductPrice = dataManager.manyProductPrice(priceBookId, sendDataChangePartner)
            .map(PriceListExtractor)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        mDisposables.add(manyProductPrice
            .subscribeBy(onError = ManyProductPriceErrorCallback(doSomething),
                onComplete = ManyProductPriceCompleteCallback(doSomething),
                onNext = OrderDetailsPriceUpdater(jsonContent))
        )
    }

    override fun productPrice(priceBookId: String, product: Product, doSomething: () -> Unit) {
        // Looks up one product's price in the price book by its safeId.
        val subscribeProductPrice =
            dataManager.productPrice(priceBookId, product.safeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(subscribeProductPrice
            .subscribeBy(
                onError = ProductPriceErrorCallback(doSomething),
                onComplete = ProductPriceCompleteCallback(doSomething),
                onNext = ProductServerPriceUpdater(product)
            ))
    }

    /**
     * The events last given to handlerDataPrinter.
     */
    internal var mServerEvents: ServerEvents? = null

    /**
     * Sends the lines of the order to their kitchen printers, one ticket per printer headed by the
     * customer's number; the events are stored once a ticket went out.
     */
    override fun handlerDataPrinter(serverEvents: ServerEvents, number: String?) {
        mServerEvents = serverEvents
        // set once a ticket is sent to a printer
        val isExistWaite = Ref.BooleanRef()
        // The same BooleanRef goes to the onNext and onComplete handlers, which are separate
        // objects, so a ticket sent during onNext is visible when the stream completes; the two
        // flatMapIterable steps turn nested lists into single print jobs.
        mDisposables.add(Observable.just(serverEvents.jsonContent.orderDetails)
            .map(ProductPrinterDefaulter)
            .map(ProductPrinterSplitter)
            .map(HandlerDataPrinterMapper(serverEvents, this, number))
            .flatMapIterable(FlattenPrintCookLists)
            .flatMapIterable(FlattenPrintCooks)
            .filter(HasUnprintedProducts)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = PrintErrorLogger,
                onComplete = HandlerDataPrinterOnComplete(isExistWaite, this, number),
                onNext = HandlerDataPrinterOnNext(isExistWaite, this, number)
            )
        )
    }

    override fun pushRoomHistory(
        jsonContent: JsonContent,
        quantity: Double,
        message: String,
        product: Product
    ) {
        // The line amount is price times quantity, e.g. 25000 × 2 = 50000.
        val roomHistory = RoomHistory(
            jsonContent.safeRoomId,
            jsonContent.pos,
            quantity,
            product.price,
            product.price * quantity,
            product.safeId,
            message
        )
        val roomHistoryPush = RoomHistoryPush(listOf(roomHistory))
        // Offline, the entry goes straight to local storage; online, a failed push falls back to
        // the same local insert, so the entry is stored either way.
        if ((context.applicationContext as CashierApplication).isOnline()) {

            mDisposables.add(
                dataManager.pushRoomHistory(roomHistoryPush)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribeBy(onError = {
                        Timber.e("pushRoomHistory onError ${it.printStackTrace()}")
                        insertOfflineRoomHistory(roomHistory)

                    }, onComplete = RoomHistoryPushCompleteLogger)
            )
        } else {
            insertOfflineRoomHistory(roomHistory)
        }
    }

    override fun insertOfflineRoomHistory(roomHistory: RoomHistory) {
        mDisposables.add(dataManager.insertOfflineRoomHistory(roomHistory).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribeBy(
                onError = InsertOfflineRoomHistoryError,
                onComplete = InsertOfflineRoomHistoryComplete,
                onNext = InsertOfflineRoomHistoryNext)
        )
    }

    /**
     * Writes discount, VAT, total and change back into jsonContent and returns the total. Example
     * in percent mode: realPrice 200000 with ratio 10 gives 20000, and a 5000 voucher makes 25000;
     * adding 15000 shipping gives 190000; a vatRates of "10" adds 19000 for 209000; 250000
     * received leaves excessCash 41000.
     */
    override fun calculator(jsonContent: JsonContent, isVnd: Boolean): Double {
        val resources = context.resources
        val realPrice = jsonContent.realPrice(resources, dataManager.checkCurrencyVnd())
        // With isVnd the discount is a fixed amount; otherwise discountRatio is a percent of
        // realPrice.
        var discount = if (isVnd) {
            jsonContent.discountValue
        } else {
            (realPrice / 100) * jsonContent.discountRatio
        }
        discount = discount + jsonContent.moreAttributesLocal.pointDiscountValue + jsonContent.voucher
        // The discount is capped at the price, so the goods part cannot go below zero.
        if (discount >= realPrice) {
            discount = realPrice
        }
        var total = realPrice - discount + jsonContent.safeShippingCost
        // VAT is a percent of the total after discount and shipping; a null or empty rate gives 0.
        val vat = if (jsonContent.vatRates.isNullOrEmpty()) {
            (total / 100) * (0.0)
        } else {
            (total / 100) * (convertTextDecimalToDouble(
                jsonContent.vatRates ?: ""
            ))
        }
        total += vat
        // The total is floored at zero, e.g. -5000 becomes 0.0.
        if (total < 0) {
            total = 0.0
        }
        // Change due; it is negative when too little was received, e.g. 100000 - 209000 = -109000.
        val excessCash = jsonContent.amountReceived - total

        jsonContent.discount = discount
        jsonContent.discountToView =
            if (isVnd) discount.toString() else "${jsonContent.discountRatio}%"
        jsonContent.vat = vat
        jsonContent.total = total
        jsonContent.excessCash = excessCash

        return total
    }

    private fun loadExtraToppingFromDb() {
        mDisposables.add(dataManager.getExtraFromDb().map { extraList ->
            extraList.forEach { extra ->
                        val groupExtra = extra.extraGroup
                        // The contains check stops repeated attaches from adding the same group
                        // twice.
                        if (groupExtra?.isNotBlank() == true && !listGroupExtra.contains(groupExtra)) {
                            listGroupExtra.add(groupExtra)
                        }
                    }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onNext = ExtraToppingLoadNextLogger, onComplete = ExtraToppingLoadCompleteLogger,
                onError = ExtraToppingLoadErrorLogger
            ))
    }

    override fun searchProductFollow(productCode: String) {
        // take(1) makes this a single lookup per scanned code; timed products get check-in now and
        // check-out one second later, as in actionTimeProduct.
        val productRsp = dataManager.getOneProduct(productCode).map(SelfOrderPresenterSearchProductFollowMap).map {
            if (it.isTimer) {
                val date = Date()
                it.description = convertToStringWhenChooseProductIsTime(
                    date, date,
                    "0 ${context.getString(R.string.phut)}"
                )

                it.checkin = convertToTimeZone(date)

                // Same Date object as date, so check-in is built before the one-second bump.
                val calender = date
                calender.seconds = calender.seconds + 1
                it.checkout = convertToTimeZone(calender)

            }
            it
        }.take(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        mDisposables.add(
            productRsp.subscribeBy(
                onError = SelfOrderPresenterSearchProductFollowOnError,
                onComplete = SelfOrderPresenterSearchProductFollowOnComplete,
                onNext = {
                    Timber.e("searchProductFollow onNext $it")
                    if (it.id != null) {
                        // A product whose id is null counts as no match, so the view is only
                        // updated with a real product.
                        view.onSearchCompletedW960(it)
                        currentActivity?.showToast(it.name)
                    } else {
                        currentActivity?.showToast(R.string.ma_vach_khong_ton_tai)
                    }
                }
            ))
    }

    override fun pingSession(activity: BaseActivity, doSomething: () -> Unit) {

        // PingSessionTickCallback gets a tick every 5 seconds, the first after 5 seconds, until
        // mDisposables is cleared.
        mDisposables.add(
            Observable.interval(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribeBy(
                    PingSessionErrorLogger, PingSessionCompleteLogger, PingSessionTickCallback(doSomething))
        )
    }

    /**
     * Empty until updatePayCode runs.
     */
    internal var mPayCode = ""
    override fun updatePayCode(payResult: PayResult) {
        // Takes the part after the first dash, e.g. "ABC-123-X" gives "123"; a code without a
        // dash, or any exception, gives "KXD".
        mPayCode = try {
            val splitSession = payResult.code.split("-")
            if (splitSession.size > 1) splitSession[1] else "KXD"
        } catch (ex: Exception) {
            "KXD"
        }
    }

    override fun syncData(service: CashiersService, doAction: () -> Unit) {
        view.displayProgressDialog(true)
        // Cancels every pending subscription in mDisposables, image polling and pings included,
        // before the sync starts; the timer in mDisposablesWait keeps running.
        mDisposables.clear()
        // On success the server event map is reloaded before doAction runs; on error only the
        // progress dialog is closed and doAction is skipped.
        mDisposables.add(service.syncAllData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(onNext = SelfOrderPresenterSyncDataOnNext, onError = {
                Timber.e("syncData: onError ${it.printStackTrace()}")
                view.displayProgressDialog(false)
            }, onComplete = {
                Timber.e("syncData: onComplete")
                dataManager.getMapServerEvent(true)
                doAction()
                view.displayProgressDialog(false)
            }))
    }

    override fun runWaitImage() {
        // Clearing first leaves at most one pending timer, so each call restarts the 300-second
        // countdown, and goWaiteActivity runs only if no further call comes within that time.
        mDisposablesWait.clear()
        mDisposablesWait.add(Observable.timer(300,TimeUnit.SECONDS).
            observeOn(AndroidSchedulers.mainThread()).
            subscribeOn(Schedulers.io()).subscribeBy(SelfOrderPresenterRunWaitImageOnError, {
                Timber.e("runWaitImage: onComplete")
                view.goWaiteActivity()
            }, SelfOrderPresenterRunWaitImageOnNext))
    }

}
