package vn.lordarel.cashiers.data

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.Serializable
import java.util.UUID
import kotlin.jvm.internal.Ref
import microsoft.aspnet.signalr.client.ErrorCallback
import timber.log.Timber
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.data.model.ServerEvents

class CashiersService : BaseService<CasApplication>() {

    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    private val mPresentDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    private val mPublishSubject: PublishSubject<Pair<String, Any>> by lazy { PublishSubject.create<Pair<String, Any>>() }

    private val mSubjectToast: PublishSubject<String> by lazy { PublishSubject.create<String>() }

    private var justUpdate = false

    override val service: CasApplication
        get() = getApplication() as CasApplication

    fun rxSendMessage() {
        // The empty onNext only keeps this subscription alive; the subscriber's one job is to log
        // stream errors.
        mPresentDisposables.add(mSubjectToast.subscribeBy(onNext = {}, onError = ShowToastErrorLogger))
        // The filter runs before the mapper, so the cast in ServerEventPairMapper always sees a
        // ServerEvents value.
        mPresentDisposables.add(mPublishSubject.filter(ServerEventPairFilter).map(ServerEventPairMapper)
                .subscribe(this::onReceiverMessageFromServer, ServerEventPairHandlerWithContext))
    }

    fun checkUpdateOfflineCode(isStart: Boolean = false) {
        // The offline code limit is checked only on start.
        if (isStart) {
            mPresentDisposables.add(dataManager.checkLimitOfflineCode().subscribeOn(Schedulers.newThread())
                    .subscribe({}, { it.printStackTrace() }))
        }
    }

    private inner class ReconnectSyncDataMapper : Function<List<ServerEvents>, ObservableSource<out ServerEvents>> {

        private inner class ServerEventUpdater : (ServerEvents) -> Unit {
            override fun invoke(it: ServerEvents) {
                // Only a restaurant cashier marks the event as not sent. Other cashiers keep the
                // stored state.
                if(isRestaurantCashier() == false){
                    //Ignore updating
                }else{
                    dataManager.updateServerEventSent(it, false)
                }
            }
        }

        override fun apply(it: List<ServerEvents>): ObservableSource<out ServerEvents> {
            // Once set, this flag turns on the receive log in onReceiverMessageFromServer. Nothing
            // here ever resets it.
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
        mPresentDisposables.add(dataManager.getNetworkSync().subscribeOn(Schedulers.newThread())
            .flatMap(ReconnectSyncDataMapper())
            .subscribeBy(onNext = ReconnectNextLogger, onComplete = ReconnectCompleteLogger, onError = ReconnectErrorLogger))
    }

    private object CloudInvoicePassThrough : Function<Observable<List<PaymentData>>, ObservableSource<out List<PaymentData>>>{
        override fun apply(it: Observable<List<PaymentData>>): ObservableSource<out List<PaymentData>> = it
    }

    /**
     * Writes into a shared IntRef so the caller can read how many payments this batch will upload.
     */
    private class CloudInvoiceCounter(private val totalCount: Ref.IntRef) : Function<List<PaymentData>, Iterable<PaymentData>>{
        override fun apply(it: List<PaymentData>): Iterable<PaymentData>{
            // Only payments with at most 9 attempts go through. The shared counter holds the
            // filtered size: 12 payments, 3 of them at count 10, gives 9.
            val list = it.filter({ it.syncCount <= 9 })
            totalCount.element = list.count()
            return list
        }
    }

    private inner class PaymentActionMapper : Function<PaymentData, ObservableSource<out PayResult>>{

        private inner class PayErrorFallback(private val paymentData: PaymentData) : Function<Throwable, PayResult> {
            override fun apply(it: Throwable): PayResult {

                val localizedMessage = it.localizedMessage ?: ""

                // A bad request is not uploaded again
                if(localizedMessage.indexOf("HTTP 400") >= 0){
                    // A 400 response sets the count to 10, above the limit of 9 kept by
                    // CloudInvoiceCounter, so this payment is never picked up for upload again.
                    paymentData.syncCount = 10;
                }

                // The record is saved on every failure so the raised sync count (or the 10 set
                // above) outlives this run. It also stores the cleared QR flag and account id.
                updatePaymentData(paymentData)

                // A 409 yields a "Duplicate" result that carries the payment id. Any other error
                // yields a result keyed by the order code, or the fixed fallback code when there
                // is no order. Returning a result instead of rethrowing lets the rest of the batch
                // go on uploading.
                val paymentPost = if(localizedMessage.indexOf("HTTP 409") >= 0)
                    PayResult("Duplicate", 0, paymentData.id, null, false, null,null, 0, 0)
                else
                    PayResult(paymentData.order?.code ?: "OFFLINE00000000", 0, null, null, false, null,null, 0, 0)
                return paymentPost
            }
        }

        override fun apply(paymentData: PaymentData): ObservableSource<out PayResult> {
            // The count goes up before the request, so every attempt counts, failed ones included.
            // After ten attempts the filter drops the payment for good.
            paymentData.syncCount ++;
            paymentData.qrCodeEnable = false
            paymentData.order?.accountId = null
            return dataManager.paymentAction(paymentData)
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
        /**
         * Relies on ServerEventsFilter running first; any other Serializable would throw here.
         */
        override fun apply(it: Serializable): ServerEvents = it as ServerEvents
    }

    private object OrderDetailsNormalizer : Function<ServerEvents, ServerEvents>{
        override fun apply(it: ServerEvents): ServerEvents{
            val orderObject = it.jsonContent
            val orderDetailsFormatted = orderObject?.orderDetails?.map({
                // Product images are emptied in place on each detail before the order is turned
                // into a string.
                it.productImages = listOf()
                it
            })
            val offlineId = orderObject?.offlineId
            //Generate guid

            if(offlineId == null || offlineId.isEmpty()){
                orderObject?.offlineId = UUID.randomUUID().toString()
            }
            // The JSON string is rebuilt from the order object only after the images are cleared
            // and the offline id is filled, so both changes appear in it. With no order object the
            // string becomes "null".
            it.jsonContentString = "$orderObject"
            return it
        }

    }

    private fun onReceiverMessageFromServer(jsonObjectPairs: Pair<String, ServerEvents>) {
        // Exceptions are caught here, because an exception thrown from onNext would end the
        // subscription to the subject, and later server messages would be lost.
        try {
            if(this.justUpdate){Timber.e("Receive message from server: ${jsonObjectPairs.second?.tableName}")}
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
        // Both containers are disposed before the resources are released, so no running stream
        // still uses them.
        if(mDisposables.isDisposed == false){
            mDisposables.dispose()
        }
        if(mPresentDisposables.isDisposed == false){
            mPresentDisposables.dispose()
        }
        clearMemory()
        super.onDestroy()
    }

    //GROUP STATIC CLASS TO REUSE

    private object ServerEventPairFilter : Predicate<Pair<String, Any>>{
        override fun test(it: Pair<String, Any>): Boolean = it.second is ServerEvents
    }

    private object ServerEventPairMapper : Function<Pair<String, Any>, Pair<String, ServerEvents>>{
        override fun apply(it: Pair<String, Any>): Pair<String, ServerEvents> = Pair(it.first, it.second as ServerEvents)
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
            // The release runs on a worker thread, so onDestroy does not wait for it.
            CasApplication.runOnWorkerThread(kotlinx.coroutines.Runnable {
                CasApplication.releaseResourceRestaraunt()
            })

        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

}
