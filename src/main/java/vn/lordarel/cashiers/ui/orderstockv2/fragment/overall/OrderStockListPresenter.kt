/*
 * Fetches pages of order stock from DataManager on an io thread and regroups each page by creation
 * date into one flat list of date headers, each followed by its entries. It then pushes that list
 * to the view on the main thread. A SearchView stream restarts loading at offset zero with a Code
 * filter, and supplier lookups pass their page to a callback given by the caller. Each loaded page
 * updates orderStock, orderStockAny, totalItem and countLoaded for paging. Load and supplier
 * subscriptions share one CompositeDisposable that detachView clears. Both requests show a
 * connectivity message instead when offline.
 */
package vn.lordarel.cashiers.ui.orderstockv2.fragment.overall

import android.content.Context
import androidx.appcompat.widget.SearchView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.GroupOrderStock
import vn.lordarel.cashiers.data.model.OrderStock
import vn.lordarel.cashiers.data.model.OrderStockAny
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashiers.util.extension.convertToDate
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext

class OrderStockListPresenter @Inject constructor(private val mDataManager: DataManager, @ApplicationContext private val mContext: Context) : OrderStockListContract.Presenter() {

    /**
     * Offset plus the size of the last page, set in onNext; for example, offset 20 with 15 results
     * gives 35.
     */
    var countLoaded = 0
    /**
     * Total count reported with the last page, read from the mapped result's count.
     */
    var totalItem: Int = 0

    private val mDisposables by lazy { CompositeDisposable() }

    var listSupplier = mutableListOf<SupplierResult>()

    /**
     * Last raw response, assigned inside map before onNext reads its results for countLoaded.
     */
    var orderStock = OrderStock()

    private var orderStockAny = OrderStockAny()

    override fun detachView() {
        super.detachView()
        // Pending loads are dropped with the view, so none calls back into a closed screen;
        // clear() keeps the container usable for a later attach.
        mDisposables.clear()
    }

    /**
     * isFirst controls whether the progress indicator shows and is passed on to the view with the
     * results.
     */
    override fun loadOrderStock(offset: Int, isFirst: Boolean, productCode: String?, filter: String) {
        view.showProgress(isFirst)
        // The cast requires the application context to be a CashierApplication.
        if ((mContext as CashierApplication).isOnline()) {
            val condition = "${filter}"
            val pageSearch = SearchPage(offset = offset, filter = condition)
            val observableOrderStock = mDataManager.getListOrderStock(pageSearch, productCode ?: "")
                    .map {
                        orderStock = it
                        // Group results by creation date, each group headed by a GroupOrderStock
                        val body = mutableListOf<Any?>()
                        // A linked map keeps dates in first-seen order, so results dated A, B, A
                        // give the list [header A (count 2), a1, a3, header B (count 1), b2].
                        val mapResult = linkedMapOf<String, MutableList<OrderStockResult>>()
                        it.results.forEachIndexed { index, value ->
                            val key = if (value.createdDate.isNullOrEmpty()) "" else convertTimeZoneToDateString(value.createdDate)
                            // The group list is created the first time its key appears.
                            if (mapResult[key].isNullOrEmpty()) {
                                mapResult[key] = mutableListOf()
                            }
                            mapResult[key]!!.add(value)
                        }
                        mapResult.forEach { (s, mutableList) ->
                            body.add(GroupOrderStock(date = convertToDate(s), count = mutableList.size))
                            body.addAll(mutableList)
                        }
                        // The flattened header-and-entry list goes to cloneToOrderStockAny, whose
                        // result is what onNext receives.
                        it.cloneToOrderStockAny(body)
                    }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            // Progress is cleared in both onComplete and onError.
            observableOrderStock.subscribeBy(
                    onError = {
                        onCompleteLoad()
                        it.printStackTrace()
                        Timber.e("loadOrderStock onError: ${it.message}")
                        view.parent.showToast(it.getMessageError(view.parent), false, 1)
                    },
                    onComplete = {
                        Timber.e("loadOrderStock onComplete")
                        onCompleteLoad()
                    },
                    onNext = {
                        Timber.e("loadOrderStock onNext")
                        onNextLoad(it, isFirst)
                        orderStockAny = it
                        totalItem = it.count
                        countLoaded = orderStock.results.count() + offset
                    }
            ).let {
                // Tracked so that detachView can cancel a load still in flight.
                mDisposables.add(it)
            }
        } else {
            // No request starts, so the indicators are reset right away.
            onCompleteLoad()
            view.parent.showMessageCheckInternet()
        }
    }

    /**
     * Queries are emitted only after 600 ms without typing, and a repeat of the previous query is
     * skipped. Single quotes are doubled for the OData literal, so O'Brien becomes O''Brien. Each
     * query reloads from offset 0 as a first page.
     */
    override fun searchOrderStock(searchView: SearchView) {
        val observableSearch = RxSearchObservable.fromView(searchView).debounce(600, TimeUnit.MILLISECONDS)
                .distinctUntilChanged().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observableSearch.subscribeBy(
                onError = {
                    Timber.e("searchOrderStock onError ${it.message}")
                },
                onComplete = {
                    Timber.e("searchOrderStock onComplete")
                },
                onNext = {
                    Timber.e("searchOrderStock onNext")
                    val search = it.replace("'", "''")
                    loadOrderStock(0, true, null, "substringof('$search',Code)")
                }
        )
    }

    /**
     * The result reaches actionDone on the main thread. Errors show a toast, and the offline path
     * never calls actionDone.
     */
    override fun loadSupplierList(keySearch: String, offset: Int, actionDone: (MutableList<SupplierResult>) -> Unit) {
        if ((mContext as CashierApplication).isOnline()) {
            // The filter is a match on Code, Name or Phone, for example "ab" gives
            // substringof('ab',Code)+or+substringof('ab',Name)+or+substringof('ab',Phone); an
            // empty key sends no filter.
            val condition = if (keySearch != "") {
                val search = keySearch.replace("'", "''")
                "substringof('${search}',Code)+or+substringof('${search}',Name)+or+substringof('${search}',Phone)"
            } else {
                ""
            }
            val pageSearch = SearchPage(offset = offset, filter = condition)
            val observableSupplier = mDataManager.getSupplierList(pageSearch, 2, null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            val subscription = observableSupplier.subscribeBy(
                    onError = {
                        Timber.e("onError getSupplier ${it.message}")
                        view.parent.showToast(it.getMessageError(view.parent), false, 1)
                    },
                    onComplete = {
                        Timber.e("onComplete getSupplier")
                    },
                    onNext = {
                        Timber.e("onNext getSupplier")
                        actionDone.invoke(it.supplierResult.toMutableList())
                    }
            )
            mDisposables.add(subscription)
        } else {
            view.parent.showMessageCheckInternet()
        }
    }

    /**
     * The list is empty only when the page had no results, because every date header comes with at
     * least one entry.
     */
    private fun onNextLoad(items: OrderStockAny, isFirst: Boolean) {
        val isEmpty = items.result.isEmpty()
        @Suppress("UNCHECKED_CAST")
        view.showOrderStockList(items.result as MutableList<Any>, isFirst)
        view.updateUiByResult(isEmpty, isFirst)
    }

    /**
     * Called on completion, on error and when offline, so both indicators are reset in every case.
     */
    private fun onCompleteLoad() {
        view.showProgress(false)
        view.showRefreshing(false)
    }
}
