/*
 * Loads and searches the history of returned products. It builds a query from a search key and a
 * filter and fetches one page on an IO thread. It copies each product's images from a product
 * lookup and hands the page to the view on the main thread. Search-view input is turned into a
 * product id, which reloads the first page. Each load sets the paging counters and the accumulated
 * mHistoryResult, and every subscription goes into one shared composite that detachView clears.
 */
package vn.lordarel.cashiers.ui.history.fragment.historylist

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
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.HistoryReturnProduct
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ProductImage
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashiers.data.model.UserVendorSession
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashiers.util.extension.convertUTF8ToLatin
import vn.lordarel.cashiers.util.extension.filterProductId
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class HistoryListPresenter @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mDataManager: DataManager,
) : HistoryListContract.Presenter() {


    /**
     * Created lazily and shared by every subscription in this presenter; clear() disposes them but
     * leaves the container usable for a later attach.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Set to offset plus the size of the last page, e.g. offset 20 with 10 results gives 30, and
     * reported with totalProduct through updateCount.
     */
    var countItem = 0
    var totalProduct = 0

    var mHistoryResult = HistoryReturnProduct()
    /**
     * Holds the product id filter from the last search, or empty when no product matched.
     */
    var textSearch = ""


    /**
     * Clearing the composite stops pending streams from calling into a detached view.
     */
    public override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    override fun loadHistoryProductReturnList(
        offset: Int,
        isFirst: Boolean,
        keySearch: String,
        filter: String,
    ) {
        // Passing isFirst shows the progress indicator only for a first load; later pages pass
        // false.
        view.displayProgress(isFirst)
        // Combine the search key and the filter into one query string
        var stringFilter = ""
        // Examples: key "a" with filter "b" gives "a+and+b"; when one is empty the other is used
        // alone; when both are empty the query is empty.
        if (keySearch != "" && filter != "") {
            stringFilter = "$keySearch+and+$filter"
        } else if (keySearch == "" && filter == "") {
            stringFilter = ""
        } else if (keySearch == "" && filter != "") {
            stringFilter = filter
        } else if (keySearch != "" && filter == "") {
            stringFilter = keySearch
        }
        val mDisposable = mDataManager.getDataReturnProduct(SearchPage(offset = offset, filter = stringFilter))
            .flatMap {
                mDataManager.getDataReturnProduct(SearchPage(offset = offset, filter = stringFilter))
            }
            .map {
                // Runs on the IO thread and blocks on each product lookup by productId. When the
                // lookup returns no product, the image list falls back to an empty list, so the
                // view never gets a null list.
                for (i in it.results) {
                    val itemProduct = i.product
                    val product = mDataManager.getProduct(i.productId).blockingFirst().firstOrNull()
                    itemProduct.productImages =
                        product?.productImages ?: emptyList<ProductImage>()
                }
                it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // onNext stores the total, advances countItem and renders the page. It then accumulates: a
        // first page replaces mHistoryResult before adding, later pages append to it. On error,
        // the indicators are hidden and a toast shows the error text.
        mDisposables.add(mDisposable.subscribeBy(
            onNext = { result: HistoryReturnProduct ->
                Timber.e("loadHistoryProductReturnList onNext $result")
                totalProduct = result.count
                countItem = result.results.size + offset
                onNextLoad(result, isFirst)
                if (isFirst) mHistoryResult = HistoryReturnProduct()
                mHistoryResult.results.addAll(result.results)
            },
            onError = { error: Throwable ->
                Timber.e("loadHistoryProductReturnList onError: ${error.message}")
                view.displayProgress(false)
                view.displayRefreshing(false)
                view.getParent().showUpdateData(false)
                view.getParent().showToast(
                    error.getMessageError(context),
                    true,
                    1
                )
            },
            onComplete = {
                Timber.e("loadHistoryProductReturnList onComplete")
                view.displayProgress(false)
                view.displayRefreshing(false)
                onCompleteLoad(countItem)
            }
        ))
    }

    override fun searchHistory(searchView: SearchView, filter: String) {
        // Waits until typing pauses for 600 ms and drops repeated queries; switchMap discards a
        // lookup still running for an older query. A blank query emits an empty list. A lookup
        // error is logged and ends that query empty, so the search stream itself keeps running.
        val mDisposable = RxSearchObservable.fromView(searchView)
            .debounce(600, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .switchMap { query: String ->
                if (query.isNotBlank()) mDataManager.getProduct(0, query, 0)
                    .doOnError { e -> Timber.e(e, "SearchHistory lookup error") }
                    .onErrorResumeNext(Observable.empty())
                else Observable.just(mutableListOf<Product>())
            }
            .map {
                // Takes the first matching product, or Product(id = 0) when none, which onNext
                // treats as no match.
                it.getOrNull(0) ?: Product(id = 0)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // A match filters by its product id, while id 0 clears the key; either way the list
        // reloads from offset 0 as a first page with the given filter.
        mDisposables.add(mDisposable.subscribeBy(
            onNext = { result: Product ->
                Timber.e("SearchHistory onNext")
                textSearch =
                    if (result.id != 0) result.safeId.filterProductId() else ""
                loadHistoryProductReturnList(0, true, textSearch, filter)
            },
            onError = { error: Throwable ->
                Timber.e(error, "SearchHistory onError")
            },
            onComplete = {
                Timber.e("SearchHistory onComplete")
            }
        ))
    }

    override fun searchUser(
        listUser: List<UserVendorSession>,
        keySearch: String,
        action: (List<UserVendorSession>) -> Unit,
    ) {
        // Both each name and the key pass through convertUTF8ToLatin before a contains check, so
        // an empty key keeps every user; the filtered list reaches action on the main thread.
        mDisposables.add(Observable
            .fromArray(listUser)
            .map { list ->
                list.filter { u ->
                    convertUTF8ToLatin(u.name!!).contains(convertUTF8ToLatin(keySearch))
                }.toMutableList()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onNext = { list: MutableList<UserVendorSession> ->
                    Timber.e("searchUser onNext")
                    action(list)
                },
                onError = { error: Throwable ->
                    Timber.e("searchUser onError " + error)
                },
                onComplete = {
                    Timber.e("searchUser onComplete")
                }
            ))
    }

    override fun searchProduct(
        keySearch: String,
        offset: Int,
        action: (List<Product>) -> Unit,
    ) {
        // Results go straight to action on the main thread; errors are only logged, so action is
        // not called on failure.
        mDisposables.add(mDataManager.getProduct(0, keySearch, offset)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onNext = { list: List<Product>? ->
                    Timber.e("searchProduct onNext")
                    action(list!!)
                },
                onError = { error: Throwable ->
                    Timber.e("searchProduct onNext ${error.message}")
                },
                onComplete = {
                    Timber.e("searchProduct onComplete")
                }
            ))
    }


    /**
     * Forwards the page, whether it is empty and the server's total count to the view.
     */
    private fun onNextLoad(item: HistoryReturnProduct, isFirst: Boolean) {
        val isEmptyResults = item.results.isEmpty()
        view.showHistoryProductList(item.results, isFirst)
        view.updateUiByResult(isEmptyResults, isFirst)
        view.displayTotal(item.count)
    }

    /**
     * Called from onComplete after the counters are set, e.g. reports 30 loaded out of a total of
     * 45.
     */
    private fun onCompleteLoad(countLoaded: Int) {
        view.displayProgress(false)
        view.displayRefreshing(false)
        view.updateCount(countLoaded, totalProduct)
    }

}
