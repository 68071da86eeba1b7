/*
 * Loads an order stock's detail lines page by page and deletes order stocks, driving the view from
 * the results. Each call first checks connectivity through the application object; when offline,
 * it asks the parent activity to show an internet message instead. Network work is subscribed on
 * the io scheduler and delivered on the main thread. Each subscription goes into mDisposables so
 * that detachView can cancel it. A page load splits a summary row out from the products and keeps
 * both pieces in the public fields.
 */
package vn.lordarel.cashiers.ui.orderstockv2.fragment.detailview

import android.content.Context

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.OrderStockListDetail
import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class OrderStockDetailPresenter @Inject constructor(
        private val mDataManager: DataManager,
        @ApplicationContext private val mContext: Context
) : OrderStockDetailContract.Presenter() {

    /**
     * Page loads and the delete calls below are added here, so detachView cancels them.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Totals row from the latest page. Its quantity feeds updateCount. When a page has no such
     * row, it is reset to a default object.
     */
    var summaryItem: OrderStockListDetailResult = OrderStockListDetailResult()
    /**
     * The last page received, with the summary row already removed.
     */
    var orderStockDetail: OrderStockListDetail = OrderStockListDetail()

    override fun getOrderStockDetail(orderStockResult: OrderStockResult, skip: Int, isFirst: Boolean) {
        if ((mContext as CashierApplication).isOnline()) {
            // Only the first page shows progress, but both onError and onComplete hide it for
            // every page.
            if (isFirst) {
                view.showLoadingProgress(true)
            }
            // For later pages, updateUiByResult always gets false, so an empty later page never
            // shows the empty state. The product count comes from the response and the quantity
            // from the summary row.
            mDisposables.add(mDataManager.getDetailOrderStock(orderStockResult.id, skip)
                    .map {
                        // The row with a non-positive id holds the totals; it is taken out of the product list
                        summaryItem = it.results.firstOrNull { orderStock -> orderStock.id <= 0 }
                                ?: OrderStockListDetailResult()
                        // Example: results with ids 0, 12 and 15 leave rows 12 and 15 for display
                        // and keep row 0 as summaryItem.
                        it.results.remove(summaryItem)
                        it
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribeBy(
                            onError = {
                                Timber.e("getOrderStockDetail onError ${it.message}")
                                view.showLoadingProgress(false)
                            },
                            onComplete = {
                                Timber.e("getOrderStockDetail onComplete")
                                view.showLoadingProgress(false)
                            },
                            onNext = {
                                Timber.e("getOrderStockDetail onNext")
                                view.showProductList(it.results, isFirst)
                                view.updateUiByResult(if (isFirst) it.results.isEmpty() else false)
                                view.updateCount(it.count, summaryItem.quantity)
                                orderStockDetail = it
                            }
                    )
            )
        } else
            view.parent.showMessageCheckInternet()
    }

    /**
     * On success the view gets actionDeleteCompletely, the same call that
     * deleteCompletelyOrderStock makes. On failure the parent shows a toast with the text from
     * getMessageError.
     */
    override fun deleteOrderStock(orderStockId: Int) {
        if ((mContext as CashierApplication).isOnline()) {
            val completable = mDataManager.deleteOrderStockAction(orderStockId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            mDisposables.add(completable.subscribeBy(
                    onError = {
                        Timber.e("deleteOrderStock onError $it")
                        view.parent.showToast(getMessageError(it, view.parent), false, 1)
                    },
                    onComplete = {
                        Timber.e("deleteOrderStock onComplete")
                        view.actionDeleteCompletely()
                    }

            ))
        } else
            view.parent.showMessageCheckInternet()
    }

    /**
     * Same flow as deleteOrderStock, but it goes through the DataManager's
     * deleteCompletelyOrderStock call.
     */
    override fun deleteCompletelyOrderStock(orderStockId: Int) {
        if ((mContext as CashierApplication).isOnline()) {
            val completable = mDataManager.deleteCompletelyOrderStock(orderStockId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            mDisposables.add(completable.subscribeBy(
                    onError = {
                        Timber.e("deleteOrderStock onError $it")
                        view.parent.showToast(getMessageError(it, view.parent), false, 1)
                    },
                    onComplete = {
                        Timber.e("deleteOrderStock onComplete")
                        view.actionDeleteCompletely()
                    }

            ))
        } else
            view.parent.showMessageCheckInternet()
    }

    override fun detachView() {
        super.detachView()
        // clear disposes pending loads and deletes but leaves the composite usable for the next
        // attach, unlike dispose.
        mDisposables.clear()
    }
}
