/*
 * Loads the stored offline payments, groups them by purchase date with a header for each date, and
 * uploads all of them to the server when the device is online. loadPaymentData reads one page,
 * reverses it and groups it, then hands the view a mixed list of headers and items.
 * uploadPaymentData posts every stored payment, deletes each accepted one and reloads the first
 * page. searchOrders feeds debounced query text into loadPaymentData. Subscriptions live in two
 * CompositeDisposable sets that detachView clears, and count is written by both the load and
 * upload streams, so whichever wrote last is what updateTitleBar shows.
 */
package vn.lordarel.cashiers.ui.cloud.overall

import android.content.Context
import androidx.appcompat.widget.SearchView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.GroupOrder
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashiers.util.extension.convertToDate
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class CloudOverallPresenter @Inject
constructor(private val mDataManager: DataManager,
            private val mPreferencesHelper: PreferencesHelper,
            @ApplicationContext private val mContext: Context)
    : CloudOverallContract.Presenter() {

    // Holds the number of payments, headers excluded, from the latest load, or the full stored
    // total while an upload is flattening its list.
    private var count = 0
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable() // Lazy, only initialized when first needed
    }
    // The search box listener, kept apart so a sync clearing mDisposables leaves it running.
    private val mDisposablesSearch: CompositeDisposable by lazy { CompositeDisposable() }
    // Clearing rather than disposing leaves both sets usable, so new subscriptions work if a view
    // attaches again.
    override fun detachView() {
        super.detachView()
        mDisposables.clear()
        mDisposablesSearch.clear()
    }

    // isLoadFirst is passed unchanged to every view callback, while isLoadMore suppresses the
    // progress indicator at both start and finish, so paging shows none.
    override fun loadPaymentData(isLoadFirst: Boolean, isLoadMore: Boolean, offset: Int, keySearch: String?) {
        if (!isLoadMore)
            view.displayProgress(isLoadFirst, true)
        // take(1) keeps only the first list the source emits, so the stream completes after one
        // result.
        val payData = mDataManager.getOfflinePayData(offset, keySearch)
                .take(1).map { list ->
                    list.reversed()
                }.map { list ->
                    count = list.size
                    // Items with a null or empty purchaseDate are grouped under the empty-string
                    // key; groupBy keeps keys in first-seen order, so groups follow the reversed
                    // list.
                    list.groupBy { item ->
                        var date = if (item.order?.purchaseDate.isNullOrEmpty().not())
                            item.order?.purchaseDate?.convertTimeZoneToDateString()
                                ?: "" else ""
                        date
                    }
                }.map { map ->
                    // Each date group is preceded by a header with its order count and total
                    val list = mutableListOf<Any>()
                    // Reset for each date key, so each header holds only its own group's sum, with
                    // a null order or total adding 0.0. For example, orders of 10.0 and 25.5 on
                    // one date give GroupOrder(date, 2, 35.5) followed by those two items.
                    var valueD = 0.0
                    map.keys.forEach {
                        valueD = 0.0
                        val date = it.convertToDate()
                        map.getValue(it).forEach {
                            valueD += (it.order?.total ?: 0.0)
                        }
                        list.add(GroupOrder(date, map.getValue(it).size, valueD))
                        list.addAll(map.getValue(it))
                    }
                    list
                }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        mDisposables.add(payData
                .subscribeBy(
                        onError = { t ->
                            t.printStackTrace()
                            Timber.e("loadPaymentData onError " + Unit)
                            if (!isLoadMore)
                                view.displayProgress(isLoadFirst, false)
                        },
                        onComplete = {
                            Timber.e("loadPaymentData onComplete")
                            if (!isLoadMore)
                                view.displayProgress(isLoadFirst, false)
                        },
                        onNext = {
                            Timber.e("loadPaymentData onNext $it")
                            val isEmpty = it.isEmpty()
                            if (isEmpty) {
                                // The list is empty only when no stored payment matched, because
                                // every date group adds a header plus at least one item.
                                view.showPaymentDataEmpty(isLoadFirst)
                            } else {
                                view.showPaymentData(it.toMutableList(), isLoadFirst)
                            }
                            view.updateUiByResult(isEmpty, isLoadFirst)
                            view.updateTitleBar(count)
                        }
                ))
    }

    // countD and countF tally accepted and failed uploads for the final toast shown on completion.
    override fun uploadPaymentData() {
        view.displayProgress(true, true)
        val project = mContext.applicationContext as CashierApplication
        var countD = 0
        var countF = 0
        if (project.isOnline()) {
            // Cancels every running subscription, including a pending load, but not the search
            // listener, which is held apart.
            mDisposables.clear()
            // The single list from getOfflinePayDataAll is flattened into one emission per
            // payment, and each payment is sent with paymentAction. Because flatMap may run
            // requests concurrently, results can arrive in any order.
            val upPayList = Observable
                    .fromArray(mDataManager.getOfflinePayDataAll().take(1))
                    .flatMap { it }
                    .flatMapIterable { list ->
                        count = list.size
                        list
                    }.flatMap { payData ->
                        payData.qrCodeEnable = false
                        payData.order?.accountId = null
                        mDataManager.paymentAction(payData).onErrorReturn { error ->
                            val r = error.localizedMessage ?: ""
                            // A failure whose message contains "HTTP 409" becomes a result coded
                            // Duplicate, which onNext counts as done rather than failed.
                            if (r.indexOf("HTTP 409") >= 0) PayResult(code = "Duplicate", id = payData.id)
                            else {
                                // Any other failure yields an empty code, so onNext counts it as
                                // failed and the stored record is kept for the next sync.
                                PayResult("")
                            }
                        }
                    }.observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
            // onError fires only for failures outside the per-payment requests, such as reading
            // stored data, because paymentAction errors are already turned into results.
            mDisposables.add(upPayList
                    .subscribeBy(
                            onError = { t ->
                                t.printStackTrace()
                                Timber.e("uploadPaymentData onError " + Unit)
                                view.showToastNotConnectInternet()
                                view.displayProgress(true, false)
                            },
                            onComplete = {
                                Timber.e("uploadPaymentData onComplete")
                                view.showToastSyncSuccess(countD, countF)
                                view.displayProgress(true, false)
                            },
                            onNext = {
                                Timber.e("uploadPaymentData onNext $it")
                                if (it.code.isNullOrEmpty())
                                    countF += 1
                                else {
                                    countD += 1
                                    // Each deletion that succeeds starts a fresh first-page load,
                                    // so n accepted uploads can start up to n reloads, each added
                                    // to mDisposables alongside the upload.
                                    if (mDataManager.deletePayData(it.code))
                                        loadPaymentData(true, false, 0, null)
                                }
                            }
                    ))


        } else {
            // When offline, no request is made, and the progress indicator shown above is hidden
            // at once.
            view.showToastNotConnectInternet()
            view.displayProgress(true, false)
        }
    }

    // Each call adds another listener to mDisposablesSearch without removing any earlier one.
    override fun searchOrders(searchView: SearchView) {
        // Emits only after typing pauses for 300 ms, and drops empty text and repeats of the last
        // query. For example, typing "ab", deleting to "a" and retyping "ab" within 300 ms causes
        // no reload, and clearing the box does not reload the unfiltered list.
        val isSearch = RxSearchObservable.fromView(searchView)
                .debounce(300, TimeUnit.MILLISECONDS)
                .filter { it.length > 0 }
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        mDisposablesSearch.add(isSearch
                .subscribeBy(
                        onError = { t ->
                            t.printStackTrace()
                            Timber.e("searchVoucher onError " + Unit)
                        },
                        onComplete = {
                            Timber.e("searchVoucher onComplete")
                        },
                        onNext = {
                            Timber.e("searchVoucher onNext $it")
                            loadPaymentData(true, false, 0, it)
                        }
                ))
    }
}
