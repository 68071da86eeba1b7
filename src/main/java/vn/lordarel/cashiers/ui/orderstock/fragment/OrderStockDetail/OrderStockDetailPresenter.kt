/*
 * Loads the detail lines of one order stock from DataManager, caches them, and lets the view
 * redisplay the cache without another request. Both paths subscribe on the IO scheduler, deliver
 * on the main thread, hand each list to onNextLoad and finish in onCompleteLoad. onCompleteLoad
 * clears the loading indicators and sets the delete button from the stored order stock's status.
 * Subscriptions are collected in one CompositeDisposable.
 */
package vn.lordarel.cashiers.ui.orderstock.fragment.OrderStockDetail

import android.content.Context

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class OrderStockDetailPresenter @Inject constructor(
        private val mDatamanager: DataManager,
        @ApplicationContext private val mContext: Context
)
    : OrderStockDetailContract.Presenter() {

    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Holds the last list received from the server with its first entry already removed, and stays
     * empty until a load emits.
     */
    var listOrderStockDetail: List<OrderStockListDetailResult> = mutableListOf()

    var orderstockResult = OrderStockResult()

    override fun loadOrderStockDetail(orderstockResult: OrderStockResult) {
        // A non-positive id makes this a no-op that leaves the previous order stock and list in
        // place.
        if (orderstockResult.id <= 0) return
        this.orderstockResult = orderstockResult
        view.displayProgress(true)
        val disposables = mDisposables
        val observable = mDatamanager.getDetailOrderStock(orderstockResult.id, 100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        disposables.add(observable.subscribeBy
        (onError = {
            onCompleteLoad(false)
        }, onComplete = {
            onCompleteLoad(true)
        }, onNext = {
            if (it != null) {
                // Drops the first returned entry in place before display and caching, so 5 results
                // from the server show as 4, and an empty list is passed on unchanged.
                if (it.results.size > 0) it.results.removeAt(0)
                onNextLoad(it.results)
                listOrderStockDetail = it.results
            }
        }))
    }

    override fun reloadOrderStockDetail() {
        val disposables = mDisposables
        val observable = Observable.just(listOrderStockDetail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        disposables.add(observable.subscribeBy
        (onError = {
            onCompleteLoad(false)
            view.showErrorLoad()
        }, onComplete = {
            onCompleteLoad(true)
        }, onNext = {
            onNextLoad(it)
        }))
    }


    private fun onNextLoad(list: List<OrderStockListDetailResult>) {
        if (list.isEmpty()) {
        } else {
        }
        view.showOrderStockListDetail(list = list)
    }

    private fun onCompleteLoad(complete: Boolean) {
        view.displayProgress(false)
        view.displayRefreshing(false)

        // The flag is inverted: a failed load passes true and a completed one passes false.
        view.updateUiByResult(!complete)
        val isShow = orderstockResult.status == 3
        view.showDeleteButton(isShow)
    }

}
