/*
 * Drives the payment screen for one table order: it loads the order's server event from the local
 * database, works out discount, tax, total and change for the view, and submits the payment online
 * or, when offline or the request fails, saves it locally under a generated code. A finished
 * payment flows from payDone to updateOnHandAfterPay (stock per product) to updateServerEvents
 * (cleared order persisted, then sent on). serverEvents must be loaded by getServerEventFromDB
 * before the payment, print and partner paths that read it. calculator must run before
 * updateExcessCash. pay stores the jsonContentTemp snapshot that printTemp and handlerDataPrinter
 * print from. Subscriptions go into mDisposables, which detachView, clearLoopCheckTime and
 * clearDisposables clear.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import retrofit2.HttpException
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.ErrorResponse
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.data.model.SendChangePayment
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.TemporaryPrint
import vn.lordarel.cashiers.print.EscPosManager
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.convertToStringTimestampFormat
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashiers.util.extension.random
import vn.lordarel.cashiers.util.extension.roundDownUnit
import vn.lordarel.cashiers.util.extension.roundDownUnitK
import vn.lordarel.cashiers.util.extension.roundUpUnit
import vn.lordarel.cashiers.util.extension.roundUpUnitK
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * Every Rx chain below subscribes on the io scheduler and observes on the main thread, so the view
 * calls inside subscribeBy callbacks run on the UI thread.
 */
@ConfigPersistent
class PaymentPresenter @Inject constructor(private val dataManager: DataManager,
                                           private val databaseHelper: DatabaseHelper,
                                           internal val preferencesHelper: PreferencesHelper,
                                           @ApplicationContext internal val context: Context,
                                           private val escPosManager: EscPosManager
) : PaymentContract.Presenter() {
    /**
     * Last total produced by calculator. updateExcessCash subtracts from it, so it stays 0.0 until
     * calculator has run once.
     */
    private var mEndPrice: Double = 0.0
    /**
     * clear() disposes the current subscriptions but leaves the container usable, so the presenter
     * can subscribe again after detachView.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Created once, on first use, so every offline purchase date stamped by this presenter carries
     * that same instant.
     */
    private val mDate: Date by lazy { Date() }
    /**
     * Assigned in the onNext of getServerEventFromDB. payDone, updateOnHandAfterPay,
     * updateServerEventsPrintProvisional and handlerDataPrinter read it directly and throw if it
     * was never loaded; only getJsonContent checks first.
     */
    lateinit var serverEvents: ServerEvents
    /**
     * Evaluated once per presenter; later currency changes are not picked up.
     */
    val isCurrencyVnd: Boolean by lazy { dataManager.checkCurrencyVnd() }
    /**
     * Part of the code after the first dash, set by updatePayCode; empty until an online payment
     * succeeds, and then used in the temporary print label.
     */
    private var mPayCode = ""
    /**
     * Snapshot of the order taken at the start of pay, held apart from the order that payDone
     * clears, so receipts can still be printed afterwards.
     */
    var jsonContentTemp: JsonContent? = null
    var isPayClick = false

    /**
     * Clearing here stops pending callbacks from reaching a view that is going away.
     */
    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    /**
     * When stock control is off, action runs at once with no request. Otherwise the server checks
     * the quantities: an HTTP 400 blocks the sale and shows the server's message, and completion
     * or any other error runs action.
     */
    override fun checkQuantityAvailabilities(jsonContent: JsonContent, action: () -> Unit) {
        if (!preferencesHelper.stockControlWhenSelling) {
            action()
            return
        }
        val observable = dataManager.checkQuantityAvailabilities(jsonContent.convertToQuantityAvailabilities())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(observable.subscribeBy(
                onError = {
                    Timber.e("checkQuantityAvailabilities: onError: ${it.message}")
                    if (it.localizedMessage.orEmpty().indexOf("HTTP 400") >= 0) {
                        // Reads the message from the server's error body, which is shown instead
                        // of running action.
                        val error = getDataOnHandError(it)
                        view?.updateStateUIButtonPrint(true)
                        view?.showMessagePayResultHttp400(error, true)
                    } else {
                        // Other failures, such as no connection, still let the sale proceed.
                        action()
                    }
                },
                onComplete = {
                    Timber.e("checkQuantityAvailabilities: onComplete")
                    action()
                }
        ))
    }


    /**
     * Online, the order is sent to the server and the PayResult goes to doSomething. An HTTP 400
     * shows the server's message. Any other error falls back to the offline path. Offline, stock
     * is checked locally first when stock control is on.
     */
    override fun pay(context: Context,
                     paymentData: PaymentData,
                     doSomething: (PayResult) -> Unit
    ) {
        // The copy is wrapped so a failure cannot stop the payment; jsonContentTemp then keeps
        // whatever it held before.
        try {
            jsonContentTemp = paymentData.order?.copy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Shared by the callbacks so doSomething or the offline fallback runs at most once per
        // call. For example, if onNext fires and a non-400 error follows, the error only passes
        // true to updateStateUIButtonPrint instead of also saving offline.
        var isPaid = false
        if ((context.applicationContext as CashierApplication).isOnline()) {
            view?.displayProgressLoading(true)
            val observable = dataManager.paymentAction(paymentData)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
            mDisposables.add(observable.subscribeBy(
                    onError = {
                        Timber.e("paymentAction: onError: ${it.message}")
                        if (it.localizedMessage.orEmpty().indexOf("HTTP 400") >= 0) {
                            val error = getDataOnHandError(it)
                            view?.updateStateUIButtonPrint(true)
                            view?.showMessagePayResultHttp400(error, true)
                        } else {
                            if (isPaid) {
                                view?.updateStateUIButtonPrint(true)
                            } else {
                                isPaid = true
                                // Non-400 failures, such as a timeout, save the payment locally
                                // under an offline code (barcode payments excepted).
                                handleWhenOffline(paymentData, doSomething)
                            }
                        }
                    },
                    onNext = {
                        jsonContentTemp?.code = it.code
                        if (isPaid) {
                            view?.updateStateUIButtonPrint(true)
                        } else {
                            isPaid = true
                            Timber.e("paymentAction: onNext")
                            // Called before doSomething, so a printTemp triggered from that
                            // callback already has the pay code suffix.
                            updatePayCode(it)
                            doSomething(it)
                        }
                    },
                    onComplete = {
                        Timber.e("paymentAction: onComplete")
                    }
            ))
        } else {
            // Uses the onHand values already in the order lines, because the server cannot be
            // asked.
            val (isError, error) = checkOnHandError(paymentData)
            if (isError) {
                view?.updateStateUIButtonPrint(true)
                view?.showMessagePayResultHttp400(error)
            } else {
                handleWhenOffline(paymentData, doSomething)
            }
        }

    }

    /**
     * Payments for which checkIsBarcode is true are refused with a no-connection toast instead of
     * being stored; all others go to the offline save.
     */
    private fun handleWhenOffline(paymentData: PaymentData,
                                  doSomething: (PayResult) -> Unit
    ) {
        if (paymentData.checkIsBarcode()) {
            view?.updateStateUIButtonPrint(true)
            view?.showToastNotConnectInternet()
        } else {
            payActionFollowState(false, paymentData, doSomething)
        }
    }

    /**
     * Reads stock control from the session settings, while checkQuantityAvailabilities reads
     * preferencesHelper.stockControlWhenSelling.
     */
    private fun checkOnHandError(paymentData: PaymentData): Pair<Boolean, String> {
        return if (preferencesHelper.getSessionSetting().settings.stockControlWhenSelling) {
            getDataOnHandError(paymentData)
        } else Pair(false, "")
    }

    /**
     * Returns the name of the first line that would go below zero; for example onHand 2 and
     * quantity 3 give -1, so (true, name). Lines after it are not checked, and a null order or
     * null details give (false, "").
     */
    private fun getDataOnHandError(paymentData: PaymentData): Pair<Boolean, String> {
        paymentData.order?.orderDetails?.forEach { product ->
            if (product.onHand - product.quantity < 0) {
                return Pair(true, product.nameDisplay)
            }
        }
        return Pair(false, "")
    }

    /**
     * Callers reach this only after the message test for "HTTP 400"; the cast assumes the
     * throwable is a Retrofit HttpException.
     */
    private fun getDataOnHandError(throwable: Throwable): String {
        return with((throwable as HttpException).response()) {
            // With no response, an empty string is handed to ErrorResponse.convertStringToObject.
            val errorBody = if (this == null) "" else {
                errorBody()?.string()
            }
            ErrorResponse
                    .convertStringToObject(errorBody.orEmpty())
                    .responseStatus.message
        }
    }

    /**
     * With false, a local order code is made and the order is stamped and saved offline. With
     * true, the customer message is sent instead, which also ends in payDone.
     */
    private fun payActionFollowState(isPaySuccess: Boolean,
                                     paymentData: PaymentData,
                                     doSomething: (PayResult) -> Unit
    ) {
        if (isPaySuccess) {
            paymentSendMessage(context, paymentData.order)
        } else {
            val offlineCode = createOfflineCode()
            // doSomething receives the offline code before the save starts, so the caller gets it
            // even if the save later fails.
            doSomething(PayResult(code = offlineCode))
            paymentData.order?.code = offlineCode
            paymentData.order?.purchaseDate = mDate.convertToTimeZone()
            paymentData.dontSetTime = false
            // dontSetTime is set to false before saving. The save's onNext then runs payDone,
            // which clears the order and updates stock.
            saveOfflinePaymentData(paymentData)
            view?.showMessageSaveOffline()
        }
    }

    override fun calculatorDisCount(jsonContent: JsonContent, isVnd: Boolean, disCount: String) {
        // An empty field counts as 0.0.
        calculatorDisCount(jsonContent, isVnd, if (disCount.isEmpty()) 0.0 else disCount.convertTextDecimalToDouble())
    }

    /**
     * Converts between a percentage and an amount. With isVnd, disCount is a percent of the real
     * price: 10 on 200000 gives 20000, rounded up by roundUpUnit. Without it, disCount is an
     * amount: 20000 on 200000 gives 10.0. Values not above zero show 0.0, as does a NaN from 0/0.
     */
    override fun calculatorDisCount(jsonContent: JsonContent, isVnd: Boolean, disCount: Double) {
        val realPrice = jsonContent.realPrice(context.resources, isCurrencyVnd)
        val discountRatio = if (isVnd) ((realPrice / 100.0) * disCount).roundUpUnit(isCurrencyVnd) else 100.0 * (disCount / realPrice)
        view?.setDisCountEditText(if (discountRatio > 0) discountRatio else 0.0)
    }

    override fun loadJsonContent(roomId: Int, position: String) {
        val pointToValue = dataManager.getPointToValue()
        // The point-to-value rate is read before the load, so it can be stamped onto the loaded
        // order.
        getServerEventFromDB(roomId, position, pointToValue)
    }

    /**
     * take(1) uses only the first event, even if the database source keeps emitting. serverEvents
     * is assigned before initPaymentView runs.
     */
    override fun getServerEventFromDB(roomId: Int, position: String, pointToValue: Float) {
        val observable = dataManager.getOneServerEvent(roomId, position)
                .map { serverEvent -> serverEvent.apply { jsonContent.pointToValue = pointToValue } }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(observable.subscribeBy(
                onError = {
                    Timber.e("loadJsonContent onError: ${it.message}")
                    view?.apply {
                        // On a load failure, updateStateUIButtonPrint receives false, while a
                        // successful load passes true.
                        updateStateUIButtonPrint(false)
                        showToastNotConnectInternet()
                    }
                },
                onNext = {
                    Timber.e("loadJsonContent onNext")
                    serverEvents = it
                    view?.apply {
                        initPaymentView()
                        updateStateUIButtonPrint(true)
                    }

                },
                onComplete = {
                    Timber.e("loadJsonContent onComplete")
                }
        ))
    }

    /**
     * Worked case: real price 100000 in percent mode with ratio 10 gives d=10000. Adding 5000 of
     * point discount and no voucher gives 15000. With 20000 shipping the base is 105000. VAT "10"
     * adds 10500, so endPrice is 115500. The view gets VND values rounded by roundUpUnitK, but the
     * stored and returned total is unrounded.
     */
    override fun calculator(jsonContent: JsonContent, isVnd: Boolean): Double {
        val realPrice = jsonContent.realPrice(context.resources, isCurrencyVnd)
        val d =
                if (isVnd) jsonContent.discountValue
                else ((realPrice / 100.0) * jsonContent.discountRatio)

        // Manual discount, point discount and voucher are summed before the cap.
        var discount = d + jsonContent.moreAttributesLocal.pointDiscountValue + jsonContent.voucher

        //Discount
        if (discount >= realPrice) {
            // Capping at the real price keeps the pre-shipping amount from going negative.
            discount = realPrice
        }

        view?.setTotalDiscount(if (isCurrencyVnd) discount.roundUpUnitK() else discount)


        // Shipping is added after the discount, so the discount never eats into shipping, and tax
        // is charged on shipping too.
        val realPriceAfterDiscount = (realPrice - discount) + jsonContent.safeShippingCost

        //Tax
        val tax = (realPriceAfterDiscount / 100.0) * (if (jsonContent.vatRates.isNullOrEmpty()) 0.0 else jsonContent.vatRates!!.convertTextDecimalToDouble())
        // A negative sum is shown and stored as 0.0.
        val endPrice = (if (realPriceAfterDiscount + tax < 0) 0.0 else realPriceAfterDiscount + tax)
        view?.setTotalTax(tax, jsonContent.vatRates ?: "")
        // Kept for updateExcessCash, which recomputes change without rerunning this method.
        mEndPrice = endPrice
        view?.setTotalPriceTextView(if (isCurrencyVnd) endPrice.roundUpUnitK() else endPrice)

        //Amount receive
        jsonContent.calculateAmountReceive()
        val totalPayment =
                with(jsonContent.moreAttributesLocal.paymentMethods) {
                    // With zero or one payment method, the amount paid shown is the whole total.
                    // With several, it is the first method's value, or 0.0 if that value is null.
                    if (isNullOrEmpty() || size <= 1) {
                        if (isCurrencyVnd) endPrice.roundUpUnitK()
                        else endPrice
                    } else {
                        this?.get(0)?.value ?: 0.0
                    }
                }
        view?.setPaymentPaid(totalPayment)

        //Excess cash
        val excessCash = (jsonContent.amountReceived - endPrice).let {
            // Tiny negative remainders from floating-point error are set to zero; for example
            // -0.0004 becomes 0.0, while -0.01 stays.
            if (it < 0 && it > -0.001) 0.0 else it
        }
        // Change is rounded down for display, but the unrounded value is stored below.
        view?.setExcessCash(excessCash.roundDownUnit(isCurrencyVnd))

        //Save object
        jsonContent.discount = discount
        // In amount mode the ratio is cleared. In percent mode discountValue is overwritten with
        // the computed amount d.
        if (isVnd) jsonContent.discountRatio = 0.0 else jsonContent.discountValue = d
        // Text such as "15000.0" in amount mode or "10.0%" in percent mode.
        jsonContent.discountToView = if (isVnd) discount.toString() else "${jsonContent.discountRatio}%"
        jsonContent.vat = tax
        jsonContent.total = endPrice
        jsonContent.excessCash = excessCash
        // Returns the unrounded total that was also stored in jsonContent.total.
        return endPrice
    }

    override fun paymentSendMessage(context: Context, jsonContent: JsonContent?, isCheckNetwork: Boolean) {
        // When isCheckNetwork is true and the device is offline, it returns at once and payDone is
        // not called from here.
        if (isCheckNetwork && !(context.applicationContext as CashierApplication).isOnline()) return
        val roomName = jsonContent?.roomName ?: ""
        // The message is a localized prefix followed by the formatted total, or 0 when the order
        // or its total is null.
        val content = "${context.getString(R.string.khach_thanh_toan)} ${jsonContent?.total?.numberFormat() ?: 0}"
        val observable = dataManager.paymentSendMessage(roomName, content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add((observable.subscribeBy(
                onError = {
                    it.printStackTrace()
                    Timber.e("paymentSendMessage: onError: ${Unit}")
                    payDone(jsonContent)
                },
                onComplete = {
                    Timber.e("paymentSendMessage: onComplete")
                    payDone(jsonContent)
                }
        )))
    }

    override fun updateExcessCash(jsonContent: JsonContent) {
        // Worked case: totalPayment 120000 minus a stored total of 115500 gives 4500. Unlike
        // calculator, tiny negatives are not set to zero here.
        val excessCash = jsonContent.totalPayment - mEndPrice
        view?.setExcessCash(excessCash.roundDownUnit(isCurrencyVnd))
        jsonContent.excessCash = excessCash
    }

    /**
     * With more than one payment method, the values are summed with null counted as 0; for example
     * 50000, null and 30000 give 80000, shown with true. Otherwise 0.0 is shown with false.
     */
    override fun updateAmountRecieve(jsonContent: JsonContent) {
        jsonContent.calculateAmountReceive()
        with(jsonContent.moreAttributesLocal.paymentMethods) {
            if (!isNullOrEmpty() && size > 1) {
                var paidValue = 0.0
                this?.forEach { pay ->
                    paidValue += pay.value ?: 0.0
                }
                view?.setAmountReceive(paidValue, true)
            } else {
                view?.setAmountReceive(0.0, false)
            }
        }

    }

    override fun updateServerEvents(serverEvents: ServerEvents) {
        // The version is raised by 10 here, but only by 1 in updateServerEventsPrintProvisional.
        serverEvents.version = serverEvents.version + 10
        if (serverEvents.partitionKey.isNullOrEmpty()) {
            serverEvents.partitionKey = dataManager.getPartitionKey()
        }
        if (serverEvents.timestamp.isNullOrEmpty()) {
            serverEvents.timestamp = Date().convertToStringTimestampFormat()
        }
        if (serverEvents.eTag.isNullOrEmpty()) {
            serverEvents.eTag = "W/\"datetime'${Date().convertToTimeZone()}'\""
        }
        if (serverEvents.rowKey.isNullOrEmpty()) {
            // Example: room 5 at position "A1" gives the row key "5_A1".
            serverEvents.rowKey = "${serverEvents.roomId}_${serverEvents.position}"
        }
        // Filled from onNext and read in onComplete, so the event is forwarded only when the
        // transaction reported true.
        var isUpdateSuccess = false
        // fromCallable runs the transaction on subscription, so on the io scheduler, and a thrown
        // error reaches onError.
        val observable = Observable.fromCallable { dataManager.updateServerEventTransaction(serverEvents) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(observable.subscribeBy(
                onError = {
                    Timber.e("updateServerEvents onError: $it")
                    try {
                        // Exceptions thrown by the view calls are caught and printed, so they do
                        // not escape the callback.
                        view?.apply {
                            displayProgressLoading(false)
                            showToastNotConnectInternet()
                        }
                    }catch (exception:Exception){
                        exception.printStackTrace()
                    }
                },
                onComplete = {
                    Timber.e("updateServerEvents onComplete")
                    try {
                        view?.apply {
                            displayProgressLoading(false)
                            if (isUpdateSuccess) {
                                // Runs after the progress indicator is hidden, and only when the
                                // local write succeeded.
                                sendDataFromClientToServer(serverEvents)
                            }
                        }
                    }catch (exception:Exception){
                        exception.printStackTrace()
                    }

                },
                onNext = {
                    isUpdateSuccess = it
                }
        ))
    }

    /**
     * Observable.just evaluates its argument immediately, so the transaction runs on the caller's
     * thread when this method is called. Only its Boolean result travels through the schedulers,
     * and true sends serverEvents through cashiersService.
     */
    override fun updateServerEventsOffline(cashiersService: CashiersService, serverEvents: ServerEvents) {
        val observable = Observable.just(dataManager.updateServerEventTransaction(serverEvents))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(observable.subscribeBy(
                onError = {
                    Timber.e("updateServerEventsOffline onError: $it")
                },
                onNext = {
                    if (it) {
                        cashiersService.sendMessage(serverEvents = serverEvents)
                    }
                },
                onComplete = {
                    Timber.e("updateServerEventsOffline onComplete")
                }
        ))
    }

    override fun updateServerEventsPrintProvisional(cashiersService: CashiersService) {
        // Bumps the version on the loaded event, so serverEvents must already be loaded.
        serverEvents.version = serverEvents.version + 1
        getJsonContent()?.apply {
            this.printed = true
            // Records when the temporary bill was printed and the order total at that moment.
            val temporaryPrint = TemporaryPrint(Date().convertToTimeZone(), total)
            val temporaryPrints = moreAttributesLocal.temporaryPrints
            // A new list is built and assigned back, so the existing list is not added to in
            // place.
            val mutableList = temporaryPrints.toMutableList()
            mutableList.add(temporaryPrint)
            this.moreAttributesLocal.temporaryPrints = mutableList
            // The serialized content with the new print record replaces the event's JSON before
            // the write.
            serverEvents.jsonContentString = this.convertMoreAttributesLocalToString().toString()
            val observable = Observable.just(dataManager.updateServerEventTransaction(serverEvents))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
            mDisposables.add(observable.subscribeBy(
                    onError = {
                        Timber.e("updateServerEventsPrintProvisional onError: $it")
                    },
                    onComplete = {
                        Timber.e("updateServerEventsPrintProvisional onComplete")
                    },
                    onNext = {
                        Timber.e("updateServerEventsPrintProvisional onNext:")
                        if (it) {
                            // A copy is sent, so later changes to serverEvents' own properties do
                            // not alter the event handed to the service.
                            val event = serverEvents.copy()
                            cashiersService.sendMessage(serverEvents = event)
                        }
                    }
            ))
        }
    }

    fun checkServerEvent(): Boolean {
        // Guards the lateinit property; reading it directly before assignment would throw.
        return this::serverEvents.isInitialized
    }

    override fun getJsonContent(): JsonContent? {
        // Returns null until getServerEventFromDB has delivered an event.
        return if (checkServerEvent()) {
            serverEvents.jsonContent.convertMoreAttributesToObject()
        } else {
            null
        }
    }

    override fun createOfflineCode(): String {
        // "OFFLINE" followed by a number the project's random extension takes from 10000000 until
        // 99999999.
        return "OFFLINE" + (10000000 until 99999999).random()
    }

    override fun saveOfflinePaymentData(paymentData: PaymentData) {
        val observable = dataManager.saveOfflinePayData(paymentData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        // onNext finishes the order with the saved data's order, which leads to the stock update.
        // Errors only hide progress and show an error toast.
        mDisposables.add(observable.subscribeBy(
                onError = {
                    Timber.e("saveOfflinePaymentData onError $it")
                    view?.displayProgressLoading(false)
                    view?.displayToastError()
                },
                onNext = {
                    Timber.e("saveOfflinePaymentData onNext")
                    payDone(it.order)
                },
                onComplete = {
                    Timber.e("saveOfflinePaymentData onComplete")
                }
        ))
    }

    private fun payDone(jsonContent: JsonContent?) {
        // The order is cleared and written back only after every stock update succeeds. A failed
        // update leaves serverEvents untouched.
        updateOnHandAfterPay {
            jsonContent?.clearData()
            // A null order is stored as "{}" and replaced by an empty JsonContent.
            serverEvents.jsonContentString = jsonContent?.toString() ?: "{}"
            serverEvents.jsonContent = jsonContent ?: JsonContent()
            updateServerEvents(serverEvents)
        }
    }

    /**
     * Uses the order lines in serverEvents, not the order passed to payDone. Each product is
     * updated with take(1), and flatMap lets the updates run concurrently. action runs only after
     * all complete. A null list becomes empty and completes at once, so action still runs. Any
     * error stops the chain and skips action.
     */
    override fun updateOnHandAfterPay(action: () -> Unit) {
        val observable = Observable.fromArray(serverEvents.jsonContent.orderDetails)
                .map { orderDetails -> orderDetails.orEmpty() }
                .flatMapIterable { it }
                .flatMap { product -> dataManager.updateProductFollowId(product).take(1) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(observable.subscribeBy(
                onError = {
                    it.printStackTrace()
                    Timber.e("updateOnHandAfterPay onError ${Unit}")
                    view?.displayProgressLoading(false)
                    view?.displayToastError()
                },
                onNext = {
                    Timber.e("updateOnHandAfterPay onNext $it")
                },
                onComplete = {
                    action()
                }
        ))
    }

    override fun sendChangePayment(activity: BaseActivity, sendChangePayment: SendChangePayment, action: () -> Unit) {
        // The UI is switched to the paid state before the request is sent.
        view?.handlerUIAfterPayDone(activity, true)
        val observable = dataManager.sendChangePayment(sendChangePayment)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        // This subscription is not added to mDisposables, so clearing them does not cancel it. On
        // completion the local pay result is deleted and action runs; on error neither happens.
        observable.subscribeBy(
                onError = {
                    Timber.e("sendChangePayment onError $it")
                },
                onComplete = {
                    Timber.e("sendChangePayment onComplete")
                    deletePayment(sendChangePayment.id)
                    action()
                }
        )
    }

    override fun getStatusPayment(activity: BaseActivity, sendChangePayment: SendChangePayment) {
        // Polls every 10 seconds, with the first check after 10 seconds. Each tick reads the
        // stored pay result and a success moves the UI to the paid state. Polling continues until
        // mDisposables is cleared, for example by clearLoopCheckTime.
        val observable = Observable.interval(10, TimeUnit.SECONDS)
                .flatMap { databaseHelper.selectPayResult(sendChangePayment.id) }
                .map { payResult -> payResult.isSuccess }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(observable.subscribeBy(
                onError = {
                    Timber.e("getStatusPayment onError $it")
                },
                onNext = {
                    Timber.e("getStatusPayment onNext")
                    if (it) {
                        view?.handlerUIAfterPayDone(activity, true)
                    }
                },
                onComplete = {
                    Timber.e("getStatusPayment onComplete")
                }
        ))

    }

    override fun printTemp(number: String?) {
        // Nothing prints until pay has stored jsonContentTemp, or when the printer setting is
        // NO_PRINT.
        jsonContentTemp?.let { json ->
            val temp = preferencesHelper.getPrinterSetting().temp
            val tempPrint = preferencesHelper.getTempPrint()
            if (temp.id != PrintType.NO_PRINT.value) {
                escPosManager.apply {
                    printTemp(json,
                            "${json.roomName}.${mPayCode}".replace(" ", ""),
                            number,
                            tempPrint) {
                        // The qualified context is the presenter's injected application context,
                        // passed to the view's print service together with the printer's result.
                        view?.printServ?.startActionPrintTemp(this@PaymentPresenter.context, it)
                    }
                }
            }
        }
    }

    override fun addDataQRCode(payResult: PayResult, action: (PayResult) -> Unit) {
        // action receives the PayResult emitted by the insert.
        val observable = databaseHelper.insertPayResult(payResult)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(observable.subscribeBy(
                onError = {
                    Timber.e("addDataQRCode onError $it")
                },
                onNext = {
                    action(it)
                },
                onComplete = {
                    Timber.e("addDataQRCode onComplete")
                }
        ))
    }

    override fun deletePayment(id: Long) {
        // Like Observable.just elsewhere, the delete runs on the caller's thread when this is
        // called; only its result is delivered on the main thread.
        val observable = Observable.just(databaseHelper.deletePayResult(id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(observable.subscribeBy(
                onError = {
                    Timber.e("deletePayment onError $it")
                },
                onNext = {
                    Timber.e("deletePayment onNext $it")
                },
                onComplete = {
                    Timber.e("deletePayment onComplete")
                }
        ))
    }

    override fun updatePartner(jsonContent: JsonContent) {
        // The settings are read on the caller's thread. The division and the database update run
        // on io, and points are the order total divided by valueToPoint, passed through
        // roundDownUnitK.
        val observable = Observable.just(dataManager.getSessionLocal().settings)
                .map { settings -> jsonContent.total / settings.valueToPoint }
                .map {
                    databaseHelper.updatePartner(jsonContent, it.roundDownUnitK())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(observable.subscribeBy(
                onError = {
                    Timber.e("updatePartner onError $it")
                },
                onNext = {
                    Timber.e("updatePartner onNext $it")
                },
                onComplete = {
                    Timber.e("updatePartner onComplete")
                }
        ))
    }

    override fun clearLoopCheckTime() {
        // Clears every subscription, not only the status polling.
        mDisposables.clear()
    }


    /**
     * Takes the second dash-separated part of the code: "HD-000123" gives "000123" and "A-B-C"
     * gives "B". A code without a dash, or any exception, gives "KXD".
     */
    override fun updatePayCode(payResult: PayResult) {
        mPayCode = try {
            payResult
                    .code
                    .split("-")
                    .let {
                        if (it.size > 1) it[1] else "KXD"
                    }
        } catch (e: Exception) {
            "KXD"
        }

    }

    override fun setNewPartner(partner: Partner) {
        // Works on the object from getJsonContent and does nothing when no event is loaded. Point
        // discounts are reset to zero. A partner's bestDiscount becomes the discount ratio;
        // without one the room's current discount is restored.
        getJsonContent()?.apply {
            partnerId = partner.id
            this.partner = partner
            moreAttributesLocal.apply {
                pointDiscount = 0.0
                pointDiscountValue = 0.0
            }
            this.convertMoreAttributesLocalToString()
            if (partner.bestDiscount == null) {
                setDiscountToDefault(this)
            } else {
                partner.bestDiscount?.let { discountRatio = it }
            }
            // The Boolean tells the view whether the partner supplied its own discount.
            view?.updatePartnerUI(this, partner.bestDiscount != null)
        }
    }

    private fun setDiscountToDefault(jsonContent: JsonContent) {
        // A room missing from the map, or no event in it at the position, leaves the discount
        // unchanged.
        val orderInstance = dataManager.currentMapServerEvent[jsonContent.safeRoomId]?.filter {
            it.position == jsonContent.pos
        }?.firstOrNull()?.jsonContent
        orderInstance?.let {
            jsonContent.discountRatio = it.discountRatio
            jsonContent.discountValue = it.discountValue
            // Amount mode is inferred: ratio 0 with value 20000 gives true, while ratio 5 gives
            // false. calculator then recomputes and pushes the totals to the view.
            val isVnd = !(it.discountRatio > 0) && it.discountValue != 0.0
            calculator(jsonContent, isVnd)
        }
    }

    override fun handlerDataPrinter(actionDone: () -> Unit) {
        // Nothing happens when pay has not stored a snapshot, and actionDone is not called in that
        // case.
        jsonContentTemp?.apply {
            // The loaded event is copied with the paid snapshot as its content, so kitchen tickets
            // show the order as it was paid; serverEvents must already be loaded.
            val youOwnInstance = serverEvents.copy(jsonContent = this)
            var isPrinted = false
            // Order lines are grouped by their printer field. printKitchen runs once per group,
            // the two flatMapIterable steps flatten its results into single print items, and empty
            // items are dropped.
            val observable = Observable.just(youOwnInstance.jsonContent.orderDetails)
                    .map { orderDetails -> orderDetails.orEmpty() }
                    .map { products -> products.groupBy { it.printer } }
                    .map { productsByPrinter ->
                        productsByPrinter.map { (printer, products) ->
                            escPosManager.printKitchen(youOwnInstance, this, printer, products)
                        }
                    }
                    .flatMapIterable { it }
                    .flatMapIterable { it }
                    .filter { it.isNotEmpty() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
            // Each item is queued on the view's print service. actionDone runs once, on completion
            // or on error.
            mDisposables.add(observable.subscribeBy(
                    onError = {
                        it.printStackTrace()
                        Timber.e("handlerDataPrinter onError: ${Unit}")
                        actionDone()
                    },
                    onNext = {
                        isPrinted = true
                        view?.printServ?.startActionEnqueuePrint(context, it)
                    },
                    onComplete = {
                        Timber.e("handlerDataPrinter onComplete: $isPrinted")
                        actionDone()
                    }
            ))
        }
    }

    override fun deleteOrder(sendChangePayment: SendChangePayment) {
        // On server success, the local pay result is deleted in doOnComplete on the io thread,
        // before the view hears of it on the main thread.
        val observable = dataManager.deleteOrder(sendChangePayment.id)
                .doOnComplete {
                    Timber.e("deleteOrder doOnComplete ")
                    databaseHelper.deletePayResult(sendChangePayment.id)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        // The view is told true on completion and false on any error.
        mDisposables.add(observable.subscribeBy(
                onError = {
                    view?.handleDeleteOrder(false)
                    Timber.e("deleteOrder onError ${it.message}")
                },
                onComplete = {
                    view?.handleDeleteOrder(true)
                    Timber.e("deleteOrder onComplete")
                }
        ))
    }

    fun clearDisposables() {
        // Same effect as clearLoopCheckTime: every tracked subscription is disposed.
        mDisposables.clear()
    }
}
