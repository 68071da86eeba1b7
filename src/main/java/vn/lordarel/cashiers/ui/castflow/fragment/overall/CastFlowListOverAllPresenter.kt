/*
 * Loads pages of cash flow entries for an account and turns each response into list rows, totals
 * and a closing balance on the view. loadCastFlow fetches on the io scheduler and delivers on the
 * main thread. Its onNext caches the response and totals in fields that reloadCastFlow replays
 * without a new request, and onCompleteLoad reports the rows loaded against the total. All
 * subscriptions share mDisposables, which detachView clears so that no callback reaches a detached
 * view.
 */
package vn.lordarel.cashiers.ui.castflow.fragment.overall

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.CastFlow
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class CastFlowListOverAllPresenter @Inject constructor(private val mDataManager: DataManager, @param:ApplicationContext private val mContext: Context) : CastFlowListOverAllContract.Presenter() {


    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }


    /**
     * Totals from the last response. totalCastFlow is the server count that updateCount compares
     * against countLoaded.
     */
    var totalCastFlow: Int = 0
    var totalPayment: Double = 0.0
    var totalReceipt: Double = 0.0
    var funBeginning: Double = 0.0
    /**
     * Closing balance is receipts minus payments plus the opening fund, each truncated to a whole
     * number before summing. For example, 1500.7, 200.9 and 50.5 give 1500 - 200 + 50 = 1350.
     */
    var totalFunBalanceMoney: Long = 0L
    /**
     * Rows shown so far, set to the page offset plus the rows in the reply. An offset of 20 with
     * 10 rows gives 30.
     */
    var countLoaded = 0


    /**
     * Last response from loadCastFlow. reloadCastFlow replays it to redraw the list without a
     * network call. It starts as an empty CastFlow.
     */
    var mCastFlow: CastFlow

    init {
        mCastFlow = CastFlow()
    }


    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    override fun loadCastFlow(offset: Int, isFirst: Boolean, filter: String, accountId: String) {
        // A first page starts the list anew, so a request still pending is dropped and its rows
        // are not added to the new list.
        if (isFirst) mDisposables.clear()
        view.displayProgress(isFirst)
        val searchPage = SearchPage(0, offset, filter)
        val observable = mDataManager.getListCastFlow(searchPage, accountId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        // On error the list gets an empty page and progress ends. The connection message is shown
        // unless the error text contains HTTP 404, and it is also shown when the error has no
        // message. onNext hands the page to the view before storing it and its totals.
        mDisposables.add(observable.subscribeBy(
                onError = {
                    Timber.e("loadCastFlow onError: ${it.message}")
                    view.showCastFlowList(emptyList())
                    onCompleteLoad(countLoaded)
                    val localizedMessage = it.localizedMessage
                    if (localizedMessage?.contains("HTTP 404") != true) {
                        view.getParent().showMessageCheckInternet()
                    }
                },
                onComplete = { onCompleteLoad(countLoaded) },
                onNext =
                {
                    view.showTotalForm(it.count)
                    onNextLoad(it, true)
                    mCastFlow = it
                    totalCastFlow = it.count
                    totalPayment = it.customVaule2
                    totalReceipt = it.customVaule1
                    funBeginning = it.customVaule3
                    totalFunBalanceMoney = totalReceipt.toLong() - totalPayment.toLong() + funBeginning.toLong()
                    view.showCastFlowInformation(totalPayment, totalReceipt, funBeginning, totalFunBalanceMoney)

                    countLoaded = offset + it.castflowResults.size
                }
        ))
    }



    override fun reloadCastFlow() {
        // Replays the cached response through the same onNextLoad path as a first page, so the
        // list and empty state are redrawn from memory. The count comes from the stored fields.
        val observable = Observable.just(mCastFlow).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        mDisposables.add(observable.subscribeBy(
                onError = {
                    val localizedMessage = it.localizedMessage

                    if (localizedMessage?.contains("HTTP 404") != true) {
                        view.getParent().showMessageCheckInternet()
                    }
                },
                onComplete = { onCompleteLoad(countLoaded) },
                onNext = { onNextLoad(it, true) }
        ))
    }


    private fun onNextLoad(item: CastFlow, isFirst: Boolean) {
        // Whether the page is empty is passed on together with isFirst, so the view can choose how
        // to show the result.
        val empty = item.castflowResults.isEmpty()
        (view as CastFlowListOverAllContract.View).showCastFlowList(item.castflowResults)
        view.updateUiByResult(empty, isFirst)

    }

    /**
     * Runs when loadCastFlow ends, whether it succeeds or fails, and when a reload completes. It
     * hides both indicators and reports the rows loaded against totalCastFlow.
     */
    private fun onCompleteLoad(countLoaded: Int) {
        view.displayProgress(false)
        view.displayRefreshing(false)
        view.updateCount(countLoaded, totalCastFlow)
    }
}
