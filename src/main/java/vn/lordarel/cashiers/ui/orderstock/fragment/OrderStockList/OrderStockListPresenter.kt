/*
 * Loads pages of order stock from DataManager on the io scheduler, delivers them on the main
 * thread and pushes them into the view in order: total count, then rows and empty state, then the
 * loaded count once the stream completes. The last page, its total and the number of items loaded
 * so far are kept in fields, so reloadOrderStock can redraw that page without a new request. Every
 * subscription goes into one CompositeDisposable, which detachView clears.
 */
package vn.lordarel.cashiers.ui.orderstock.fragment.OrderStockList

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.OrderStock
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class OrderStockListPresenter @Inject constructor(
        private val mdatamanager: DataManager,
        @ApplicationContext private val mContext: Context)
    : OrderStockListContract.Presenter() {
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }
    /**
     * Written only in loadOrderStock's onNext and read by onCompleteLoad and reloadOrderStock;
     * before the first load, a reload replays an empty default OrderStock with both counts at 0.
     */
    var totalItem = 0
    var countLoaded = 0
    var mOrderStock: OrderStock = OrderStock()
    override fun detachView() {
        super.detachView()
        // clear() disposes pending loads so no callback reaches the detached view, yet leaves the
        // container usable after a later attach, which dispose() would not.
        mDisposables.clear()
    }

    /**
     * The progress indicator shows only when isFirst is true; it is hidden again in
     * onCompleteLoad or, with the refresh indicator, when the load fails.
     */
    override fun loadOrderStock(offset: Int, isFirst: Boolean, filter: String) {
        getView().displayProgress(isFirst)
        val orderStockObservable = mdatamanager.getListOrderStock(SearchPage(offset = offset, filter = filter), "").
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        mDisposables.add( orderStockObservable.subscribeBy (
        onError = {
            getView().displayProgress(false)
            getView().displayRefreshing(false)
            // A 404 just means there is nothing to show; anything else is treated as a connection problem
            if (it.localizedMessage?.contains("HTTP 404") != true)
            {
                getView().getParent().showMessageCheckInternet()
            }
        },
        onComplete = {
            onCompleteLoad(countLoaded)
        },
        onNext = {
            getView().showTotalItem(it.count)
            onNextLoad(it, true)
            mOrderStock=it
            totalItem = it.count
            countLoaded = (offset+it.results.size)
        }))
    }

   /**
    * The empty flag lets the view switch to its empty state; both callers pass true for isFirst.
    */
   private fun onNextLoad(item: OrderStock, isFirst: Boolean){
        val lsorder = item.results.isEmpty()
        getView().showOrderStockList (item.results)
       getView().updateUiByResult(lsorder,isFirst)
    }

    private fun onCompleteLoad(countLoaded: Int){
        getView().displayProgress(false)
        getView().displayRefreshing(false)
        getView().updateCount(countLoaded, totalItem)
    }

    override fun reloadOrderStock() {
        // Replays the cached page through the same scheduler path, so rows, empty state and count
        // are redrawn without calling DataManager.
        val orderStockObservable = Observable.just(mOrderStock).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        mDisposables.add( orderStockObservable.subscribeBy (
                onError = {
                    if (!it.localizedMessage.contains("HTTP 404"))
                    {
                        getView().getParent().showMessageCheckInternet()
                    }
                },
                onComplete = {
                    onCompleteLoad(countLoaded)
                },
                onNext = {
                    onNextLoad( it, true)
                }))
    }
}
