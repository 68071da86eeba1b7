/*
 * Fetches a page of orders, groups its invoices under per-day GroupOrder headers that carry a
 * count and a total, and hands the mixed list to the view. A debounced SearchView stream restarts
 * that load with a filter on Code. Results are observed on the main thread. Both subscriptions go
 * into one CompositeDisposable that detachView clears. Progress is shown and hidden only for loads
 * that are not load-more.
 */
package vn.lordarel.cashiers.ui.invoice.fragment.invoiceListFragment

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
import vn.lordarel.cashiers.data.model.GroupOrder
import vn.lordarel.cashiers.data.model.Order
import vn.lordarel.cashiers.data.model.OrderAny
import vn.lordarel.cashiers.data.model.Result
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashiers.util.extension.convertToDate
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class InvoiceListPresenter @Inject constructor(private val mDataManager: DataManager, @ApplicationContext private val mContext: Context) :
    InvoiceListContract.Presenter() {
    /**
     * Created on first use. clear() disposes the current subscriptions but leaves the container
     * usable, so a later attach can add new ones.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    override fun loadInvoice(currentList: MutableList<in Any>, isLoadFirst: Boolean, isLoadMore: Boolean, offset: Int, filter: String) {
        // Load-more skips the progress indicator here and in every callback, so each show is
        // matched by a hide.
        if (!isLoadMore)
            getView().displayProgress(isLoadFirst, true)
        // check internet
        if ((mContext as CashierApplication).isOnline()) {
            // offset selects the page. Each page is regrouped on its own before being merged with
            // what is shown.
            val observable: Observable<OrderAny> = mDataManager.getListOrder(SearchPage(0, offset, filter = filter)).map { order: Order ->
                // group the results by purchase date, keeping the server order
                val map = mutableMapOf<String, MutableList<Result>>()
                order.results.forEach { invoice: Result ->
                    val date: String = if (invoice.purchaseDate.isNotEmpty())
                        convertTimeZoneToDateString(invoice.purchaseDate)
                    else ""
                    // mutableMapOf keeps the order in which dates are first seen. For dates A, A,
                    // B, A, the groups are A(3) then B(1), so the late A invoice moves up beside
                    // the others.
                    map.getOrPut(date) { mutableListOf() }.add(invoice)
                }
                val result = mutableListOf<Any>()
                // Only the last header already shown can be continued. Searches and first loads
                // pass an empty list, so every group gets a new header.
                val lastGroup: GroupOrder? =
                    if (currentList.isNotEmpty()) {
                        currentList.filterIsInstance<GroupOrder>().lastOrNull()
                    } else
                        null
                for (item in map) {
                    val date = convertToDate(item.key)
                    val count = item.value.size
                    var total = 0.0
                    item.value.forEach { invoice: Result -> total += invoice.total }
                    // same day as the last group already shown: merge into it instead of adding a new header
                    if (lastGroup != null && lastGroup.date == date) {
                        lastGroup.count += count
                        lastGroup.total += total
                    } else {
                        result.add(GroupOrder(date, count, total))
                    }
                    // Invoices follow their new header, or continue below the merged header's
                    // earlier rows.
                    result.addAll(item.value)
                }
                // The grouped list replaces the raw results. It mixes GroupOrder and Result items.
                order.cloneToOrderAny(result)
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

            mDisposables.add(
                observable.subscribeBy(
                    onError = {
                        Timber.e("loadInvoice onError: ${it.message}")
                        if (!isLoadMore)
                            getView().displayProgress(isLoadFirst, false)
                    },
                    onComplete = {
                        Timber.e("loadInvoice onComplete")
                        if (!isLoadMore)
                            getView().displayProgress(isLoadFirst, false)

                    },
                    onNext = { it: OrderAny ->
                        Timber.e("loadInvoice onNext: ${it}")
                        val isResult = it.results.isEmpty()
                        getView().showTotalItem(it.count)
                        if (isResult)
                            getView().showInvoiceEmpty(isLoadFirst)
                        else
                            getView().showInvoice(it.results.filterNotNull(), isLoadFirst)
                        getView().updateUiByResult(isResult, isLoadFirst)
                    }
                )
            )
        } else {
            // When offline, no request is made and the progress shown above is hidden again.
            if (!isLoadMore)
                getView().displayProgress(isLoadFirst, false)
            // Offline loads make no request and only ask the host activity to show its message.
            getView().getParent().showMessageCheckInternet()
        }
    }

    override fun searchInvoice(searchView: SearchView) {
        val searchViewObservable = RxSearchObservable
            .fromView(searchView)

        // Text is emitted only after it stays unchanged for 600 ms. A query equal to the last
        // emitted one is dropped.
        val observable = searchViewObservable
            .debounce(600, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Each query starts a fresh first load at offset 0 with an empty list. For example, O'Neil
        // becomes substringof('O''Neil',Code).
        mDisposables.add(
            observable.subscribeBy(
                onError = {
                    Timber.e("searchInvoice onError ${it.message}")
                },
                onComplete = {
                    Timber.e("searchInvoice onComplete")
                },
                onNext = {
                    Timber.e("searchInvoice onNext $it")
                    // single quotes are doubled so the text stays inside the filter literal
                    loadInvoice(mutableListOf(), true,false,0, "substringof('${it.replace("'", "''")}',Code)")
                }
            )
        )
    }


}
