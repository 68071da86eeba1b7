/*
 * Runs the cashier's background work as a bound Android service: it holds the connection to the
 * shop's SignalR sales hub, sends table orders (server events) to the other devices, applies the
 * ones they change, and uploads payments stored while offline. Orders to send either go straight
 * to the hub through sendMessageNow, or enter mPublishSubject, whose subscription (set up in
 * onCreate) feeds handlerMesage. Events that cannot be sent are marked unsent in the DataManager
 * store, and resendMessage retries them once the hub or network returns. Each subscription the
 * service makes itself is held in mDisposables or mPresentDisposables; both are disposed in
 * onDestroy, along with stopping the hub and unregistering from EventBus. DataManager, the
 * preferences and EventBus are injected in onCreate, so no member that reads them may run before
 * it.
 */
package vn.lordarel.cashiers.data

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.github.kotvertolet.youtubejextractor.YoutubeJExtractor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.Serializable
import java.util.UUID
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import com.github.signalr4j.client.ConnectionState
import com.github.signalr4j.client.ErrorCallback
import com.github.signalr4j.client.hubs.HubConnection
import com.github.signalr4j.client.hubs.HubProxy
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.data.model.RealTime
import vn.lordarel.cashiers.data.model.ServerEvents

/**
 * Reached two ways: bound through LocalBinder, or started with ACTION_NETWORK_BACK. Both ways
 * share one hub connection and the same disposables.
 */
class CashiersService : BaseService<CashierApplication>() {

    /**
     * Holds the local store of server events and payments and the server calls; every sync, send
     * flag and upload goes through it.
     */
    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var notifyFloatingManager: NotifyFloatingManager

    @Inject
    lateinit var bus: EventBus

    /** The live connection to the shop's SaleHub and its proxy; null while disconnected. */
    var mHubConnection: HubConnection? = null

    var mHubProxy: HubProxy? = null

    val gson: Gson = GsonBuilder().create()

    /** Told of every order the sales hub pushes, before the service handles it. */
    var onReceiverListener: (ServerEvents) -> Unit = {}

    val youtubeJExtractor: YoutubeJExtractor by lazy { YoutubeJExtractor() }

    /**
     * Created on first use with this service, so nothing of the hub is set up until
     * checkConnectSignalR has to start it.
     */
    private val mSignalRConnection: SignalRConnection by lazy { SignalRConnection(this) }

    /**
     * Set by a screen; only when true does a reconnect sync mark the restored events unsent, so
     * that resendMessage sends them.
     */
    private var mIsRestaurantCashier = false

    private val mBinder = LocalBinder()

    /** What a bound screen gets: the running service itself. */
    inner class LocalBinder : Binder() {
        val service: CashiersService
            get() = this@CashiersService
    }

    /**
     * Holds the send, resend, upload, real-time and notice chains; disposed in onDestroy.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Holds the subscriptions started in onCreate (queue, toast, offline-code check, second-screen
     * session) and the reconnect sync; disposed in onDestroy.
     */
    private val mPresentDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * The send queue of pairs of an event's rowKey and the event. A PublishSubject replays
     * nothing, so an event pushed before rxSendMessage subscribes is lost.
     */
    private val mPublishSubject: PublishSubject<Pair<String, Any>> by lazy { PublishSubject.create<Pair<String, Any>>() }

    /**
     * Whatever is pushed here is consumed by an empty handler; only errors are logged.
     */
    internal val mSubjectToast: PublishSubject<String> by lazy { PublishSubject.create<String>() }

    /**
     * False until a reconnect sync has stored events; from then on each queued send also logs its
     * room name.
     */
    private var justUpdate = false

    /**
     * The owning application, which carries the injection component and the online flag.
     */
    override val service: CashierApplication
        get() = getApplication() as CashierApplication

    override fun onCreate() {
        super.onCreate()
        // Injection must come first, since every later step reads dataManager, preferencesHelper
        // or bus.
        service.applicationComponent.inject(this)
        bus.register(this)
        // Subscribes the send queue before anything can call sendMessage, because the subject
        // keeps nothing for late subscribers.
        rxSendMessage()
        checkUpdateOfflineCode(true)
        // The second-screen session is resolved only when the two-screen setting is on.
        if (preferencesHelper.useTwoScreen) updateDataPresent()
    }

    override fun onBind(intent: Intent): IBinder = mBinder

    /**
     * Started with ACTION_NETWORK_BACK by NetworkChangeReceiver: the payments saved offline are
     * uploaded, the server events synced again and the events not yet sent are sent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An intent that is null or carries another action does nothing here.
        if (intent?.action == ACTION_NETWORK_BACK) {
            // The ping decides whether the server is really reachable. Only when it succeeds is
            // the app marked online and the three catch-up jobs started, each on its own chain.
            mDisposables.add(pingSession().subscribeOn(Schedulers.io()).subscribeBy(
                    onSuccess = {
                        service.isOnline = true
                        uploadPaymentData()
                        reconnectSyncData()
                        resendMessage()
                    },
                    onError = { Timber.e("network back: server not reached ${it.message}") }))
        }
        // The system does not restart the service after killing it; the next network change starts
        // it again.
        return START_NOT_STICKY
    }

    /** An order another device wrote to the LAN sync gateway (CashierApplication.sendSyncGateway). */
    @Subscribe
    fun onSyncGateway(realTime: RealTime) {
        updateRealTime(realTime)
    }

    fun setRestaurantCashier(isRestaurantCashier: Boolean) {
        mIsRestaurantCashier = isRestaurantCashier
    }

    fun isRestaurantCashier(): Boolean = mIsRestaurantCashier

    /**
     * Emits the first ping result, or fails if the ping errors or ends without emitting.
     */
    fun pingSession(): Single<String> = dataManager.ping().firstOrError()

    /**
     * The SaleHub address, beside the API of the shop's server (the address the run sets in
     * cashiers.api.url, as ApiModule reads it, or the shop's host).
     */
    fun signalRUrl(): String =
            (System.getProperty("cashiers.api.url")?.takeIf { it.isNotBlank() } ?: "https://${preferencesHelper.hostName}").trimEnd('/') + "/signalr"

    /**
     * Opens the connection to the shop's SaleHub when it is not open; emits once either way.
     */
    fun checkConnectSignalR(): Observable<out Any> {
        // An open connection answers at once without starting. Otherwise the start must complete,
        // and then the stored unsent event is resent.
        return if (mHubConnection?.state == ConnectionState.Connected) Observable.just(true)
        else mSignalRConnection.start().doOnComplete { resendMessage() }
    }

    /** Opens the connection to the sales hub again (after a branch change). */
    fun startSignalR(isRunLoop: Boolean): Observable<Any> {
        return Observable.create(StartSignalRSubscriber(this, isRunLoop))
    }

    fun stopSignalRRun() {
        // The fields are cleared before stopping, so a queued send from now on finds no connection
        // and marks its event unsent instead of using the closing one.
        val connection = mHubConnection
        mHubConnection = null
        mHubProxy = null
        if (connection == null) return
        // stop() runs on an io thread, on the connection captured above, so the caller is not held
        // up.
        mDisposables.add(Observable.fromCallable { connection.stop() }
                .subscribeOn(Schedulers.io())
                .subscribeBy(onNext = StopSignalRRunOnNext, onError = StopSignalRRunOnError, onComplete = StopSignalRRunOnComplete))
    }

    /**
     * Rooms, categories, products and extras, partners and the server events, since the last sync.
     * An admin gets everything; another user what his read permissions allow.
     */
    fun syncAllData(): Observable<Any> {
        // The last sync time and the admin check are both read when syncAllData is called, not
        // when its result is subscribed.
        val latestSync = preferencesHelper.latestSync
        val syncAll: () -> Observable<Any> = if (preferencesHelper.sessionSetting.currentUser.isAdmin) SyncAllDataFull(this, latestSync)
                else SyncAllDataByPermission(this, latestSync)
        // defer runs the chosen sync only on subscription, and again for each new subscriber.
        return Observable.defer { syncAll() }
    }

    /** Room groups, then their rooms; a shop has none. */
    fun syncRoomAndRoomGroup(latestSync: String): Observable<Any> {
        // A shop emits through SyncAllDataZeroFirst instead of asking for rooms.
        return dataManager.handlerTypeScreen(
                restaurant = { Observable.concat(dataManager.syncRoomGroup(latestSync), dataManager.syncRoom(latestSync)) },
                shop = SyncAllDataZeroFirst)
    }

    /** Products before categories, which count them, then the extras of a restaurant. */
    fun syncCategoriesAndProductExtra(latestSync: String): Observable<Any> {
        // concat subscribes each source only after the previous one completes, which keeps
        // products ahead of categories and extras last.
        return Observable.concat(dataManager.syncProduct(latestSync), dataManager.syncCategories(latestSync),
                dataManager.handlerTypeScreen(restaurant = { dataManager.syncExtra() }, shop = SyncAllDataZeroSecond))
    }

    /**
     * Hands an order (a table's server event) to the other devices through the hub. isSendNow and
     * isSend send it at once; the others (a plain change, a sync, a print) go through the queue.
     */
    fun sendMessage(serverEvents: ServerEvents, isSync: Boolean = false, isSend: Boolean = false,
                    isSendNow: Boolean = false, isPrint: Boolean = false) {
        // Either flag skips both the queue and the connection check in handlerMesage.
        if (isSendNow || isSend) {
            sendMessageNow(serverEvents)
        } else {
            // The queue subscription set up in rxSendMessage turns this pair into a call to
            // handlerMesage.
            mPublishSubject.onNext(Pair(serverEvents.rowKey, serverEvents))
        }
    }

    private fun sendMessageNow(serverEvents: ServerEvents) {
        // The event is filtered, cast and mapped by the SendMessageNow objects; the mapped value's
        // text is then sent to the hub on an io thread.
        mDisposables.add(Observable.just<Any>(serverEvents)
                .filter(SendMessageNowFilter)
                .map(SendMessageNowCast)
                .map(SendMessageNowMapper)
                .map { sendNotify(METHOD_SEND, it.toString()) }
                .subscribeOn(Schedulers.io())
                .subscribeBy(onNext = SendMessageNowOnNext, onError = SendMessageNowOnError, onComplete = SendMessageNowOnComplete))
    }

    /**
     * The queued send. Without a connection the event is marked as not sent, so resendMessage
     * sends it once the hub is back.
     */
    private fun handlerMesage(serverEvents: ServerEvents) {
        // A null connection counts as not connected as well.
        if (mHubConnection?.state != ConnectionState.Connected) {
            // Stored as unsent so resendMessage can find it later; nothing is sent to the hub.
            dataManager.updateServerEventSent(serverEvents, false)
            return
        }
        // Uses the same RxSendMessageMapper as resendMessage, so a queued send and a resend put
        // the event in one form.
        mDisposables.add(Observable.just(Pair(serverEvents.rowKey, serverEvents))
                .map(RxSendMessageMapper)
                .map { sendNotify(METHOD_SEND, it.second.toString()) }
                .subscribeOn(Schedulers.io())
                .subscribeBy(onNext = RxSendMessageOnNext, onError = RxSendMessageOnError, onComplete = RxSendMessageOnComplete))
    }

    private fun sendNotify(methodName: String, content: String) {
        // This chain has no scheduler of its own, so it runs on the calling chain's thread, with
        // mHubProxy read at the moment of the call.
        mDisposables.add(Observable.just(content)
                .map(SendNotifyMapper<String, Boolean>(mHubProxy, methodName, content))
                .subscribeBy(onNext = SendNotifyOnNext, onError = SendNotifyOnError, onComplete = SendNotifyOnComplete))
    }

    /** Sends the event left unsent while the hub was away. */
    private fun resendMessage() {
        mDisposables.add(Observable.fromCallable {
            // Only one unsent event is taken per call. It is marked sent only when the hub
            // confirms; it stays unsent if the call fails or there is no proxy.
            dataManager.selectServerEventSendErrorNonRx()?.let { serverEvents ->
                mHubProxy?.invoke(METHOD_SEND, RxSendMessageMapper.apply(Pair(serverEvents.rowKey, serverEvents)).second.toString())
                        ?.onError(ResendErrorCallback)
                        ?.done { dataManager.updateServerEventSent(serverEvents, true) }
            }
            // fromCallable must not return null, and the let above yields null when nothing is
            // unsent or there is no proxy, so Unit is returned instead.
            Unit
        }
                .subscribeOn(Schedulers.io())
                .subscribeBy(onNext = ResendNextLogger, onError = ResendErrorLogger, onComplete = ResendCompleteLogger))
    }

    /**
     * An order changed on another device: it is stored unless the stored one is newer, and the
     * table map is told.
     */
    fun updateRealTime(realTime: RealTime) {
        // first() throws on an empty list, so realTime must carry at least one event; only the
        // first one is used.
        val serverEventServer = realTime.serverEventList.first()
        // The stored event at the same room and position is read once and passed, together with
        // the incoming version, to the ServerEventsToObservable step.
        mDisposables.add(dataManager.getServerEvent(serverEventServer.roomId, serverEventServer.position)
                .take(1)
                .flatMapIterable(EmptyServerEventsFallback)
                .flatMap(ServerEventsToObservable(UpdateRealTimeObservable(this), realTime, serverEventServer, serverEventServer.version))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = UpdateStateTableOnEvent(this), onError = { Timber.e("updateRealTime onError ${it.message}") },
                        onComplete = EmptyServerEventCallback))
    }

    /** A notice from the server, shown in the floating bubble. */
    fun showNotify(message: String) {
        // observeOn moves the bubble update to the main thread, whatever thread showNotify was
        // called from.
        mDisposables.add(Observable.just(message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { notifyFloatingManager.addNotify(it) }, onError = ShowNotifyOnError, onComplete = ShowNotifyOnComplete))
    }

    /**
     * Uploads the payments saved offline. Refused ones stay stored for the next try (see
     * PaymentActionMapper).
     */
    fun uploadPaymentData() {
        // A mutable int holder, so CloudInvoiceCounter can write the number of payments it lets
        // through.
        val totalCount = Ref.IntRef()
        // Only the first list the store emits is used; CloudInvoicePassThrough flattens this
        // nested observable.
        mDisposables.add(Observable.just(dataManager.getOfflinePayDataAll().take(1))
                .flatMap(CloudInvoicePassThrough)
                .flatMapIterable(CloudInvoiceCounter(totalCount))
                .concatMap(PaymentActionMapper())
                .subscribeOn(Schedulers.io())
                .subscribeBy(onNext = UploadNextLogger, onComplete = UploadCompleteLogger, onError = UploadErrorLogger))
    }

    private fun updatePaymentData(paymentData: PaymentData) {
        // Stores the payment again with its raised sync count, so the next upload sees that count.
        mDisposables.add(dataManager.updatePaymentData(paymentData)
                .subscribeBy(onNext = UpdatePaymentDataOnNext, onError = UpdatePaymentDataErrorLogger, onComplete = UpdatePaymentDataOnComplete))
    }

    /** Resolves the second monitor's link of the session (a YouTube page to its stream). */
    private fun updateDataPresent() {
        // The session resolved by UpdateDataPresentSession replaces the stored session setting.
        mPresentDisposables.add(dataManager.getSession()
                .flatMap { UpdateDataPresentSession(this).invoke(it) }
                .subscribeOn(Schedulers.io())
                .subscribeBy(onNext = { preferencesHelper.putSessionSetting(it) }, onError = UpdateDataPresentOnError,
                        onComplete = UpdateDataPresentOnComplete))
    }

    fun rxSendMessage() {
        // Called from onCreate. A second call would add second subscribers, so each queued event
        // would then be handled twice.
        mPresentDisposables.add(mSubjectToast.subscribeBy(onNext = {}, onError = ShowToastErrorLogger))
        mPresentDisposables.add(mPublishSubject.filter(ServerEventPairFilter).map(ServerEventPairMapper)
                .subscribe(this::onReceiverMessageFromServer, ServerEventPairHandlerWithContext))
    }

    /**
     * Does nothing unless isStart is true; onCreate passes true.
     */
    fun checkUpdateOfflineCode(isStart: Boolean = false) {
        if (isStart) {
            mPresentDisposables.add(dataManager.checkLimitOfflineCode().subscribeOn(Schedulers.newThread())
                    .subscribe({}, { it.printStackTrace() }))
        }
    }

    /**
     * Applied to each list the reconnect sync returns: it raises justUpdate and stores the events
     * with ServerEventUpdater.
     */
    private inner class ReconnectSyncDataMapper : Function<List<ServerEvents>, ObservableSource<out ServerEvents>> {

        private inner class ServerEventUpdater : (ServerEvents) -> Unit {
            override fun invoke(it: ServerEvents) {
                // A shop cashier leaves the sent flags as they are; a restaurant cashier marks
                // each event unsent, so resendMessage sends it to the hub again.
                if(isRestaurantCashier() == false){
                    //Ignore updating
                }else{
                    dataManager.updateServerEventSent(it, false)
                }
            }
        }

        override fun apply(it: List<ServerEvents>): ObservableSource<out ServerEvents> {
            justUpdate = true
            return dataManager.insertOrUpdateServerEventWhenChangTable(it, ServerEventUpdater())
        }
    }

    private object ReconnectNextLogger : (ServerEvents) -> Unit {
        override fun invoke(p1: ServerEvents) {
            Timber.e("reconnectSyncData: onNext")
        }
    }

    private object ReconnectCompleteLogger : () -> Unit {
        override fun invoke() {
            Timber.e("reconnectSyncData: onComplete")
        }
    }

    private object ReconnectErrorLogger : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            it.printStackTrace()
            Timber.e("reconnectSyncData: onError ${Unit}")
        }
    }

    private fun reconnectSyncData() {
        // Runs on a new thread; every stored event is only logged.
        mPresentDisposables.add(dataManager.reconnectSyncServerEvent().subscribeOn(Schedulers.newThread())
            .flatMap(ReconnectSyncDataMapper())
            .subscribeBy(onNext = ReconnectNextLogger, onComplete = ReconnectCompleteLogger, onError = ReconnectErrorLogger))
    }

    /**
     * Identity function: combined with flatMap, it unwraps the observable wrapped by
     * Observable.just, so the payment lists themselves flow on.
     */
    private object CloudInvoicePassThrough : Function<Observable<List<PaymentData>>, ObservableSource<out List<PaymentData>>>{
        override fun apply(it: Observable<List<PaymentData>>): ObservableSource<out List<PaymentData>> = it
    }

    private class CloudInvoiceCounter(private val totalCount: Ref.IntRef) : Function<List<PaymentData>, Iterable<PaymentData>>{
        override fun apply(it: List<PaymentData>): Iterable<PaymentData>{
            // Payments tried 10 or more times are left out. For example, syncCount 9 passes, apply
            // raises it to 10, and if that upload fails, the stored 10 keeps the payment out of
            // every later upload.
            val list = it.filter({ it.syncCount <= 9 })
            totalCount.element = list.count()
            return list
        }
    }

    /**
     * Uploads one payment. Success deletes it from the store; failure becomes a result, so the
     * concatMap goes on with the next payment.
     */
    private inner class PaymentActionMapper : Function<PaymentData, ObservableSource<out PayResult>>{

        private inner class PayErrorFallback(private val paymentData: PaymentData) : Function<Throwable, PayResult> {
            override fun apply(it: Throwable): PayResult {

                // The statuses are found by searching the message text; a throwable without a
                // message counts as neither 400 nor 409.
                val localizedMessage = it.localizedMessage ?: ""

                // A bad request is not uploaded again
                if(localizedMessage.indexOf("HTTP 400") >= 0){
                    // 10 is above CloudInvoiceCounter's limit of 9.
                    paymentData.syncCount = 10;
                }

                // Every failure stores the raised sync count, whatever the status.
                updatePaymentData(paymentData)

                // A 409 gives a result named Duplicate carrying the payment id. Any other failure
                // gives one with the order code, or the fixed code when there is no order.
                val paymentPost = if(localizedMessage.indexOf("HTTP 409") >= 0)
                    PayResult("Duplicate", 0, paymentData.id, null, false, null,null, 0, 0)
                else
                    PayResult(paymentData.order?.code ?: "OFFLINE00000000", 0, 0, null, false, null,null, 0, 0)
                return paymentPost
            }
        }

        override fun apply(paymentData: PaymentData): ObservableSource<out PayResult> {
            // Raised before the request; PayErrorFallback stores the new count only if the request
            // fails.
            paymentData.syncCount ++;
            paymentData.qrCodeEnable = false
            paymentData.order?.accountId = null
            // A payment the server took is removed, so it is not uploaded again (CloudOverallPresenter's deletePayData).
            return dataManager.paymentAction(paymentData)
                .doOnNext { dataManager.deletePayData(it.code) }
                .onErrorReturn(PayErrorFallback(paymentData))
        }
    }

    private object UploadNextLogger : (PayResult?) -> Unit {
        override fun invoke(p1: PayResult?) {
            Timber.e("uploadPaymentData onNext ")
        }
    }

    private object UploadCompleteLogger : () -> Unit {
        override fun invoke() {
            Timber.e("uploadPaymentData onComplete")
        }
    }

    private object UploadErrorLogger : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            Timber.e("uploadPaymentData onError ${it.message}")
        }
    }

    private object ServerEventsFilter : Predicate<Serializable>{
        override fun test(it: Serializable): Boolean = it is ServerEvents
    }

    private object ServerEventsCast : Function<Serializable, ServerEvents>{
        override fun apply(it: Serializable): ServerEvents = it as ServerEvents
    }

    private object OrderDetailsNormalizer : Function<ServerEvents, ServerEvents>{
        override fun apply(it: ServerEvents): ServerEvents{
            val orderObject = it.jsonContent
            orderObject?.orderDetails?.map({
                it.productImages = listOf()
                it
            })
            val offlineId = orderObject?.offlineId
            //Generate guid

            if(offlineId == null || offlineId.isEmpty()){
                orderObject?.offlineId = UUID.randomUUID().toString()
            }
            it.jsonContentString = "$orderObject"
            return it
        }

    }

    private fun onReceiverMessageFromServer(jsonObjectPairs: Pair<String, ServerEvents>) {
        // The catch keeps exceptions out of the queue subscription, which an error would end, so
        // no later queued event would be sent.
        try {
            if(this.justUpdate){Timber.e("Receive message from server: ${jsonObjectPairs.second?.roomName}")}
            this.handlerMesage(jsonObjectPairs.second)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private object ResendNextLogger : (Unit) -> Unit {
        override fun invoke(p1: Unit) {
            Timber.e("resendMessage: onNext")
        }

    }

    private object ResendCompleteLogger : () -> Unit {
        override fun invoke() {
            Timber.e("resendMessage: onComplete")
        }
    }

    private object ResendErrorCallback : ErrorCallback{
        override fun onError(exception: Throwable) {
            exception.printStackTrace()
            Timber.e("Resend ERROR! ${Unit}")
        }
    }

    private object ResendErrorLogger : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            it.printStackTrace()
            Timber.e("resendMessage: onError: ${Unit}")
        }

    }

    override fun onDestroy() {
        // Each composite is disposed once, ending every chain it holds before the connection is
        // stopped.
        if(mDisposables.isDisposed == false){
            mDisposables.dispose()
        }
        if(mPresentDisposables.isDisposed == false){
            mPresentDisposables.dispose()
        }
        // Stopped on the calling thread here, unlike in stopSignalRRun.
        mHubConnection?.stop()
        bus.unregister(this)
        // Releases the restaurant's resources on a worker thread before the service ends.
        clearMemory()
        super.onDestroy()
    }

    //GROUP STATIC CLASS TO REUSE

    private object ServerEventPairFilter : Predicate<Pair<String, Any>>{
        /**
         * Guards the cast in ServerEventPairMapper: a pair whose value is not a ServerEvents is
         * dropped.
         */
        override fun test(it: Pair<String, Any>): Boolean = it.second is ServerEvents
    }

    private object ServerEventPairMapper : Function<Pair<String, Any>, Pair<String, ServerEvents>>{
        override fun apply(it: Pair<String, Any>): Pair<String, ServerEvents> = Pair(it.first, it.second as ServerEvents)
    }

    /**
     * The send queue's error handler; once it runs, the queue takes no more events.
     */
    private object ServerEventPairHandlerWithContext : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            it.printStackTrace()
            Timber.e("receive message: onError: ${Unit}")
        }
    }

    private object ShowToastErrorLogger : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            it.printStackTrace()
            Timber.e("showtoast: onError: ${Unit}")
        }
    }

    fun clearMemory() {
        try {
            println("onTerminate")
            // Posted to a worker thread; an exception thrown while posting is only printed.
            CashierApplication.runOnWorkerThread(kotlinx.coroutines.Runnable {
                CashierApplication.releaseResourceRestaraunt()
            })

        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    companion object {
        /**
         * The action NetworkChangeReceiver starts the service with; onStartCommand acts on no
         * other action.
         */
        const val ACTION_NETWORK_BACK = "vn.lordarel.cashiers.action.NETWORK_BACK"
        /** The hub method that takes an order and hands it to the other devices of the branch. */
        const val METHOD_SEND = "SendServerEvent"
    }

}
