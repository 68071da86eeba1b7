/*
 * Runs the shop screen's order work as RxJava pipelines: it loads a table's server event and price
 * book, reprices order lines, recalculates totals, saves edited server events, builds kitchen
 * print items, records room history online or offline, and polls for images and session pings.
 * Most pipelines do their work on the io scheduler, deliver results on the Android main thread,
 * and are added to mDisposables, which detachView and syncData clear. Edits go through
 * updateServerEvents into mPublishSubject. rxHandlerDataPrinter, subscribed in attachView,
 * debounces them and passes them to createDataObservable, which stamps and saves each one.
 * roomObject must be assigned before actionTimeProduct runs.
 */
package vn.lordarel.cashiers.ui.shop

import android.app.Activity
import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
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
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomHistory
import vn.lordarel.cashiers.data.model.RoomHistoryPush
import vn.lordarel.cashiers.data.model.SendDataChangePartner
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.TemporaryPrint
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.search.SearchPresenter
import vn.lordarel.cashiers.ui.shop.fragment.PageShopFragment
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.convertToStringTimestampFormat
import vn.lordarel.cashiers.util.extension.convertToStringWhenChooseProductIsTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.random
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * Dependencies come in through constructor injection. context supplies string resources, and
 * pushRoomHistory casts its application context to CashierApplication to read the online flag.
 */
@ConfigPersistent
class ShopPresenter @Inject constructor(
        private val dataManager: DataManager,
        private val databaseHelper: DatabaseHelper,
        val preferencesHelper: PreferencesHelper,
        @ApplicationContext val context: Context
) : ShopContract.Presenter() {

    /**
     * Nullable, so the toasts in checkWeightAndSearchProductFollow are skipped while no activity
     * is assigned.
     */
    var currentActivity: BaseActivity? = null
    /**
     * Stop flag read by takeUntil in loadImageSession. takeUntil still passes on the tick that
     * first sees true, so setting it triggers one last image fetch before the loop completes.
     */
    var isOffLoadSession = false
    /**
     * Created on first use. It gathers subscriptions so they can all be disposed together by
     * detachView or syncData.
     */
    private val mDisposables: CompositeDisposable by lazy(DisposablesFactory)
    /**
     * A PublishSubject only delivers to current subscribers, so events sent before
     * rxHandlerDataPrinter subscribes are lost.
     */
    private val mPublishSubject: PublishSubject<ServerEvents> by lazy(PublishSubjectFactory)
    /**
     * Holds the event last passed to handlerDataPrinter; it is reassigned on every call.
     */
    var mServerEvents: ServerEvents? = null
    /**
     * lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
     * actionTimeProduct reads its productId.
     */
    lateinit var roomObject: Room
    /**
     * Computed once, on first read. checkWeightAndSearchProductFollow reads it inside
     * Observable.just on the calling thread, so that first lookup does not run on io.
     */
    val weightPair by lazy { dataManager.getElectronicWeight() }

    /**
     * The debounced save pipeline is subscribed on attach, so updateServerEvents has a listener.
     */
    override fun attachView(view: ShopContract.View) {
        super.attachView(view)
        rxHandlerDataPrinter()
    }

    override fun detachView() {
        super.detachView()
        // clear() disposes every added subscription but leaves the composite usable for later
        // additions, unlike dispose().
        mDisposables.clear()
    }

    /**
     * interval does not emit at time zero, so the first image comes 30 s after the call. flatMap
     * lets a slow fetch overlap the next tick. Each result list yields one random item whose link
     * is sent to the view.
     */
    override fun loadImageSession(activity: Activity) {
        // Reset first so a flag left true by an earlier stop does not end the new loop on its
        // first tick.
        isOffLoadSession = false
        Observable.interval(30, TimeUnit.SECONDS)
                .takeUntil { _: Long -> isOffLoadSession }
                .flatMap { dataManager.getListImageOnline(activity) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(onNext =
                { enterImage ->
                    Timber.e("loadImageSession onNext")
                    val index = (0 until enterImage.size).random()
                    val item = enterImage[index]
                    view.setImageSession(item.link)
                },
                        onComplete = LoadImageSessionOnComplete,
                        onError = LoadImageSessionOnError)
                .addTo(mDisposables)

    }


    /**
     * The same action is handed to both the completion and the error wrappers. The subscription is
     * not added to mDisposables, so detachView does not cancel it.
     */
    override fun logout(action: () -> Unit) {
        dataManager.logout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onComplete = LogoutOnComplete(action),
                        onError = LogoutOnError(action)
                )
    }

    override fun loadJsonContent(
            roomId: Int,
            position: String,
            doSomething: (serverEvents: ServerEvents) -> Unit,
            updateTreeViewName: (treeView: TreeView?) -> Unit
    ) {
        // Each server event found for the room and position is given to doSomething first. Then
        // its safePriceBookId drives loadTreeViewFollowId, so one tree-view lookup starts per
        // emitted event.
        dataManager.getOneServerEvent(roomId, position)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = {
                            // Đã tìm thấy serverEvents theo pos hoặc mã bàn
                            Timber.e("loadJsonContent onNext")
                            doSomething(it)
                            loadTreeViewFollowId(it.jsonContent.safePriceBookId, updateTreeViewName)
                        },
                        onError = LoadJsonContentOnError,
                        onComplete = LoadJsonContentOnComplete
                )
                .addTo(mDisposables)
    }


    override fun loadTreeViewFollowId(priceBookId: Int, updateTreeViewName: ((treeView: TreeView?) -> Unit)) {
        // take(1) keeps only the first tree view and then completes, which ends the underlying
        // stream.
        dataManager.getPriceBookTreeView(priceBookId)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        // Đã tìm thấy bảng giá
                        onNext = LoadTreeViewFollowIdOnNext(updateTreeViewName),
                        onError = LoadTreeViewFollowIdOnError,
                        onComplete = LoadTreeViewFollowIdOnComplete
                )
                .addTo(mDisposables)
    }


    /**
     * Mutates the given object in place before saving it. For example, roomId 12 with position "A"
     * gives the rowKey "12_A". The eTag is a weak-ETag-style string that wraps the current time.
     */
    override fun createDataObservable(serverEvents: ServerEvents): Observable<Boolean> {
        return Observable.just(serverEvents)
                .map {
                    it.version = it.version + 1
                    it.partitionKey = dataManager.getPartitionKey()
                    it.timestamp = Date().convertToStringTimestampFormat()
                    it.eTag = "W/\"datetime'${Date().convertToTimeZone()}'\""
                    it.rowKey = "${it.roomId}_${it.position}"
                    it
                }.switchMap {
                    Observable.just(dataManager.updateServerEventTransaction(it))
                }
    }

    override fun rxHandlerDataPrinter() {
        // Only the last event of a burst is saved: updates at 0, 100 and 250 ms produce one save,
        // with the 250 ms event, at about 550 ms. Events for different tables in the same burst
        // are also collapsed. debounce emits on RxJava's computation scheduler, so the saves run
        // there; subscribeOn(io) only affects the subscription to the subject.
        mPublishSubject.debounce(300, TimeUnit.MILLISECONDS)
                .flatMap { result ->
                    return@flatMap createDataObservable(result)
                }
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = RxHandlerDataPrinterOnNext,
                        onError = RxHandlerDataPrinterOnError,
                        onComplete = RxHandlerDataPrinterOnComplete)

    }

    override fun updateServerEvents(serverEvents: ServerEvents) {
        // The content is serialized now, before the debounce. Later changes to jsonContent are not
        // in the saved string until this method is called again.
        serverEvents.jsonContentString = serverEvents.jsonContent.toString()
        mPublishSubject.onNext(serverEvents)
    }

    override fun updateServerEventsForLoopTime(serverEvents: ServerEvents) {
        serverEvents.jsonContentString = serverEvents.jsonContent.toString()
        // Bypasses the debounce. Observable.just evaluates its argument immediately, so the save
        // runs on the caller's thread. subscribeOn only moves delivery of the Boolean result.
        Observable.just(dataManager.updateServerEventTransaction(serverEvents))
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = LoopTimeSaveNextLogger,
                        onError = LoopTimeSaveErrorLogger,
                        onComplete = LoopTimeSaveCompleteLogger)
                .addTo(mDisposables)


    }


    override fun actionTimeProduct(pager: PageShopFragment, searchPresenter: SearchPresenter) {
        // A null productId is looked up as 0.
        dataManager.getProduct(roomObject.productId ?: 0)
                .map(ActionTimeProductFirst)
                .map(ActionTimeProductQuantity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = { product ->
                            // Đã tìm thấy Product
                            Timber.e("searchTimeProduct onNext")
                            if (product.isTimer) {
                                val dateNow = Date()
                                // For timer products the description starts at zero minutes.
                                // checkin and the description use dateNow before the apply below
                                // changes it.
                                product.description = dateNow.convertToStringWhenChooseProductIsTime(
                                        dateNow,
                                        "0 " + context.resources.getString(R.string.phut)
                                )
                                product.checkin = dateNow.convertToTimeZone()

                                // apply mutates dateNow itself, so checkout is one second after
                                // checkin. Date normalises overflow, so 10:15:59 becomes 10:16:00.
                                product.checkout = dateNow.apply { seconds += 1 }.convertToTimeZone()

                            }
                            pager.addOrUpdateMenuConfirmed(product)
                        },
                        onError = ActionTimeSearchError,
                        onComplete = ActionTimeSearchComplete
                )
                .addTo(mDisposables)
    }


    override fun manyProductPrice(
            priceBookId: Int,
            sendDataChangePartner: SendDataChangePartner,
            jsonContent: JsonContent,
            isChangePriceBook: Boolean,
            doSomething: () -> Unit
    ) {
        // Without a price book (id 0 or negative) no request is made. Each order line takes
        // basePriceCustomAndTopping when the book is being changed, and getPriceCustomAndTopping()
        // otherwise. doSomething then runs synchronously.
        if (priceBookId <= 0) {
            jsonContent.orderDetails.forEach {
                it.price = if (isChangePriceBook) it.basePriceCustomAndTopping else it.getPriceCustomAndTopping()
            }
            doSomething()
            return
        }
        // With a price book, the fetched prices go to the onNext wrapper together with jsonContent
        // and the change flag. doSomething is handed to both the error and completion wrappers.
        dataManager.manyProductPrice(priceBookId, sendDataChangePartner)
                .map(ManyProductPriceMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = ManyProductPriceOnNext(jsonContent, isChangePriceBook),
                        onError = ManyProductPriceOnError(doSomething),
                        onComplete = ManyProductPriceOnComplete(doSomething)
                )
                .addTo(mDisposables)
    }

    override fun productPrice(priceBookId: String, product: Product, doSomething: () -> Unit) {
        // Here the price book id is a String, while the other price-book methods take an Int.
        dataManager.productPrice(priceBookId, product.safeId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = ProductPriceOnNext(product),
                        onError = ProductPriceOnError(doSomething),
                        onComplete = ProductPriceOnComplete(doSomething)
                )
                .addTo(mDisposables)


    }


    override fun handlerDataPrinter(serverEvents: ServerEvents) {
        mServerEvents = serverEvents
        // Set once a kitchen ticket is printed, so completion tells a sent order from one already
        // done.
        val isExistWaite = Ref.BooleanRef()
        // The whole order-detail list is a single emission. After three mapping steps, two
        // flatMapIterable calls unpack nested lists into single print items, which the filter then
        // narrows before each is handled on the main thread.
        Observable.just(serverEvents.jsonContent.orderDetails)
                .map(ProductPrinterDefault)
                .map(ProductPrinterSplitter)
                .map(PrinterGroupMapper(serverEvents, this))
                .flatMapIterable(PrintCookListFlattener)
                .flatMapIterable(PrintCookFlattener)
                .filter(PrintCookPendingFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = PrintCookCallback(isExistWaite, this),
                        onComplete = PrintCookCompleteAction(isExistWaite, this),
                        onError = HandlerDataPrinterOnError
                )
                .addTo(mDisposables)
    }

    override fun pushRoomHistory(jsonContent: JsonContent, quantity: Double, message: String, product: Product) {
        // The line total is price × quantity; for example, price 25000 and quantity 2 give 50000.
        val roomHistory = RoomHistory(
                jsonContent.safeRoomId,
                jsonContent.pos,
                quantity,
                product.price, product.price * quantity,
                product.safeId,
                message
        )
        // The push API takes a wrapper around a list, so the single entry is placed in a one-item
        // list.
        val roomHistories = listOf<RoomHistory>(roomHistory)
        val result = RoomHistoryPush(roomHistories)

        val isOnline = (context.applicationContext as CashierApplication).isOnline
        if (!isOnline) {
            // When offline there is no network attempt; the record goes straight to local storage.
            insertOfflineRoomHistory(roomHistory)
            return
        }
        // On a push error the same record goes through insertOfflineRoomHistory, just as in the
        // offline branch.
        dataManager.pushRoomHistory(result)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onComplete = PushRoomHistoryOnComplete,
                        onError = {
                            Timber.e("pushRoomHistory onError ${it.printStackTrace()}")
                            insertOfflineRoomHistory(roomHistory)
                        }
                )
                .addTo(mDisposables)
    }

    override fun insertOfflineRoomHistory(roomHistory: RoomHistory) {
        dataManager.insertOfflineRoomHistory(roomHistory)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = InsertOfflineRoomHistoryOnNext,
                        onError = InsertOfflineRoomHistoryOnError,
                        onComplete = InsertOfflineRoomHistoryOnComplete
                )
                .addTo(mDisposables)

    }

    override fun calculator(
            jsonContent: JsonContent,
            isVnd: Boolean,
            realPrice: Double?,
            getRealPrice: (realPrice: Double) -> Unit
    ): Double {
        // Worked case: realPrice 200000, ratio mode with discountRatio 10 gives valueDiscount
        // 20000. Point discount 5000 and voucher 0 give newDiscount 25000. Shipping 10000 gives
        // 185000, and vatRates "10" gives vat 18500, so total is 203500. With amountReceived
        // 250000, excessCash is 46500.
        val realPriceTemp = realPrice ?: jsonContent.realPrice(context.resources, dataManager.checkCurrencyVnd())
        var valueDiscount = if (isVnd) jsonContent.discountValue else realPriceTemp / 100 * jsonContent.discountRatio
        // jsonContent.voucher is read after sumVoucher(realPriceTemp) runs, so this call must stay
        // before the discount sum.
        jsonContent.sumVoucher(realPriceTemp)
        var newDiscount = jsonContent.moreAttributesLocal.pointDiscountValue + valueDiscount + jsonContent.voucher
        // The discount is capped at the pre-discount price, so realPriceTemp − newDiscount is
        // never negative.
        if (newDiscount >= realPriceTemp) {
            newDiscount = realPriceTemp
        }
        val realPriceAfterDiscount = (realPriceTemp - newDiscount) + jsonContent.safeShippingCost
        // Tổng thanh toán được tính ở client
        val vatRates = jsonContent.vatRates
        val vat = realPriceAfterDiscount / 100 *
                (if (vatRates.isNullOrEmpty()) 0.0 else vatRates.convertTextDecimalToDouble())
        var total = realPriceAfterDiscount + vat
        // The total is floored at 0.
        total = if (total < 0) {
            0.0
        } else {
            total
        }
        // excessCash is negative when the amount received is less than the total.
        val excessCash = jsonContent.amountReceived - total


        jsonContent.discount = newDiscount
        if (isVnd) {
            // When realPriceTemp is zero the ratio is stored as zero.
            jsonContent.discountRatio = if (realPriceTemp != 0.0) valueDiscount / realPriceTemp * 100 else 0.0
        } else {
            jsonContent.discountValue = valueDiscount
        }
        // Fixed-amount mode shows the combined discount; ratio mode shows the ratio followed by
        // "%".
        jsonContent.discountToView =
                if (isVnd) newDiscount.toString() else jsonContent.discountRatio.toString() + "%"
        jsonContent.vat = vat
        jsonContent.total = total
        jsonContent.excessCash = excessCash
        // The callback gets the pre-discount price after all jsonContent fields are updated.
        getRealPrice(realPriceTemp)
        return total
    }

    override fun checkWeightAndSearchProductFollow(barcode: String, actionComplete: (product: Product, quantity: Double?) -> Unit) {
        var barCodeAndQuantity: Double? = null
        Observable.just(weightPair)
                .map {
                    // Both weight settings must be present. checkElectronicWeight then returns a
                    // product code, falling back to the scanned barcode, and an optional quantity.
                    if (it.first != null && it.second != null) {
                        val pair = dataManager.checkElectronicWeight(barcode, it.first!!, it.second!!)
                        // Written on io and read in onNext on the main thread. Stream order
                        // ensures this write happens before that read.
                        barCodeAndQuantity = pair.second
                        pair.first ?: barcode
                    } else {
                        barcode
                    }
                }
                .flatMap { barCode ->
                    dataManager.getOneProduct(barCode)
                }
                .map { product ->
                    if (product.isTimer) {
                        val dateNow = Date()
                        product.description = dateNow.convertToStringWhenChooseProductIsTime(dateNow, "0 " + context.getString(R.string.phut))
                        product.checkin = dateNow.convertToTimeZone()
                        // As in actionTimeProduct, checkout is set after the other fields because
                        // apply shifts dateNow forward by one second.
                        product.checkout = dateNow.apply { seconds += 1 }.convertToTimeZone()
                    }
                    product
                }
                .map(FollowProductCopy)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { product ->
                            // Đã tìm thấy Product

                            Timber.e("searchProductFollow onNext")
                            if (product.id != null) {
                                actionComplete(product, barCodeAndQuantity)
                                currentActivity?.showToast(product.name)
                            } else {
                                currentActivity?.showToast(R.string.ma_vach_khong_ton_tai)
                            }
                        },
                        onError = FollowSearchError,
                        onComplete = FollowSearchComplete
                )


    }


    override fun pingSession(activity: BaseActivity, doSomething: () -> Unit) {
        // doSomething is wrapped for every tick. Ticks arrive every 15 s, the first 15 s after the
        // call, until mDisposables is cleared.
        Observable.interval(15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = PingSessionOnNext(doSomething),
                        onError = PingSessionOnError,
                        onComplete = PingSessionOnComplete
                )
                .addTo(mDisposables)

    }

    override fun syncData(service: CashiersService, doAction: () -> Unit) {
        view.displayProgressDialog(true)
        // Clearing disposes every running subscription, including image polling and pings, before
        // the sync starts.
        mDisposables.clear()
        service.syncAllData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = SyncDataOnNext,
                        onError = {
                            Timber.e("syncData: onError ${it.printStackTrace()}")
                            view.displayProgressDialog(false)
                        }, onComplete = {
                    Timber.e("syncData: onComplete")
                    dataManager.getMapServerEvent(true)
                    syncTreeView()
                    doAction()
                }
                )
                .addTo(mDisposables)
    }

    override fun syncTreeView() {
        // Both terminal paths close the progress dialog that syncData opened.
        dataManager.syncPriceBookTreeView()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = SyncTreeViewOnNext,
                        onError = {
                            Timber.e("syncTreeView: onError ${it.printStackTrace()}")
                            view.displayProgressDialog(false)
                        }, onComplete = {
                    Timber.e("syncTreeView: onComplete")
                    view.displayProgressDialog(false)
                }
                )
                .addTo(mDisposables)
    }

    override fun updateServerEventsPrintProvisional(cashiersService: CashiersService, serverEvents: ServerEvents?) {
        // A null event is ignored.
        if (serverEvents == null) return
        // Only the version is bumped here. The keys, timestamp and eTag set by
        // createDataObservable are not refreshed.
        serverEvents.version = serverEvents.version + 1
        val jsonContentObject = serverEvents.jsonContent
        jsonContentObject.printed = true

        val provisional = TemporaryPrint(Date().convertToTimeZone(), jsonContentObject.total)

        // The list is copied, extended and assigned back, so each provisional print appends one
        // TemporaryPrint holding the time and current total.
        val list = jsonContentObject.moreAttributesLocal.temporaryPrints.toMutableList()
        list.add(provisional)
        jsonContentObject.moreAttributesLocal.temporaryPrints = list
        serverEvents.jsonContentString = jsonContentObject.convertMoreAttributesLocalToString().toString()

        // Observable.just runs the save immediately on the caller's thread. A copy of the event is
        // sent to the service only when the save returns true.
        Observable.just(dataManager.updateServerEventTransaction(serverEvents)).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = {
                            Timber.e("updateServerEventsPrintProvisional onNext:")
                            if (it) {
                                cashiersService.sendMessage(serverEvents = serverEvents.copy())
                            }

                        },
                        onError = ProvisionalPrintSaveErrorLogger,
                        onComplete = ProvisionalPrintSaveCompleteLogger
                )
                .addTo(mDisposables)
    }

    override fun countPendingOrder() {
        // The shown count adds offline payments to the stored result count; for example, 3 results
        // plus 2 offline payments shows 5. blockingFirst waits inside map on the io thread.
        databaseHelper.countPayResult()
                .map {
                    // Cộng thêm các đơn thanh toán offline
                    it + dataManager.getOfflinePayDataAll().blockingFirst().size
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = {
                            Timber.e("countPendingOrder onNext $it")
                            view.showCountPendingOrder(it)
                        },
                        onError = PendingOrderError,
                        onComplete = PendingOrderComplete
                )
                .addTo(mDisposables)
    }
}
