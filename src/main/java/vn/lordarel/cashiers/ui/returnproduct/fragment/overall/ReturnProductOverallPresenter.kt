/*
 * Fetches return products from DataManager and reshapes each page into a newest-first list, where
 * each return date gets a header item followed by its returns. Progress, empty or list states are
 * then pushed to the view on the main thread. Text typed into a SearchView is debounced and turned
 * into a Code filter that reloads from the first page. Partner lookups hand their first result to
 * a caller lambda. Load and partner subscriptions share one CompositeDisposable, which detachView
 * clears.
 */
package vn.lordarel.cashiers.ui.returnproduct.fragment.overall

import android.content.Context
import androidx.appcompat.widget.SearchView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.GroupReturnProduct
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashiers.util.extension.convertToDate
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class ReturnProductOverallPresenter @Inject
constructor(
    private val mDataManager: DataManager,
    @ApplicationContext private val context: Context)
    : ReturnProductOverallContract.Presenter() {

    // Extra filter clause joined with +and+ after the search term; when it is empty, the search
    // clause stands alone.
    var mFilter = ""
    // Product code sent with every load that the search box triggers.
    var productCode = ""
    // clear() in detachView disposes current work but, unlike dispose(), still accepts later adds.
    private val mDisposable by lazy { CompositeDisposable() }

    override fun detachView() {
        super.detachView()
        mDisposable.clear()
    }

    override fun getListReturnProduct(offset: Int, filter: String, isLoadFirst: Boolean, productCode: String) {
        // When offline, nothing is requested and only the parent activity's internet warning is
        // shown; the cast requires the application context to be a CashierApplication.
        if ((context as CashierApplication).isOnline()) {
            // The loading indicator is shown only for a first load, because later pages pass
            // false.
            view.displayProgressLoading(isLoadFirst)
            // Errors and completion both only hide the refresh and loading indicators, so a failed
            // request shows no message.
            mDisposable.add(mDataManager
                    .getReturnProduct(SearchPage(0, offset, filter), productCode)
                    .map {
                        // newest first, grouped by return date, each group preceded by a header item
                        val listGroupByReturnDate = it.results.sortedByDescending { it.returnDate }.groupBy { if (it.returnDate.isNullOrEmpty()) "" else convertTimeZoneToDateString(it.returnDate) }.map {
                            mutableListOf<Any>().apply {
                                add(GroupReturnProduct(
                                        it.key.convertToDate(),
                                        it.value.size))
                                addAll(it.value)
                            }
                        }.flatMap {
                            // Joins the per-day groups into one flat list.
                            it
                        }
                        // The flat mixed list goes to cloneToReturnProductAny, and onNext reads
                        // its results, so the shown items mix GroupReturnProduct headers with
                        // returns.
                        it.cloneToReturnProductAny(listGroupByReturnDate)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribeBy(
                            onError = {
                                view.displayRefresh()
                                view.displayProgressLoading(false)
                            }, onComplete = {
                        view.displayRefresh()
                        view.displayProgressLoading(false)
                    }, onNext = {
                result ->
                val isNoResult: Boolean = result.results.isEmpty()
                if (isNoResult) {
                    // updateUIByResult runs after either branch, with isNoResult true when the
                    // page came back empty.
                    view.showReturnProductEmpty(isLoadFirst)
                } else {
                    view.showReturnProduct(result.results, isLoadFirst)
                }
                view.updateUIByResult(isNoResult, isLoadFirst)
            }))
        } else {
            view.parent.showMessageCheckInternet()
        }
    }

    // Each accepted query reloads from offset 0 as a first load. Example: typing ab'c with mFilter
    // set gives substringof('ab''c',Code)+and+ followed by mFilter.
    override fun searchReturnProduct(searchView: SearchView) {
        // Waits 600 ms after typing stops and skips text equal to the previous query.
        RxSearchObservable.fromView(searchView)
                .debounce(600, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                        },
                        onComplete = {
                        },
                        onNext = {
                            // single quotes are doubled so the text stays a literal in the filter
                            val query = it.replace("'", "''")
                            val key = if (mFilter.isNullOrEmpty()) {
                                "substringof('$query',Code)"
                            } else {
                                "substringof('$query',Code)+and+$mFilter"
                            }
                            getListReturnProduct(0, key, true, productCode)
                        }
                )
    }

    override fun getPartnerList(keySearch: String, offset: Int, action: (List<Partner>) -> Unit) {
        // take(1) uses only the first emission and then ends; errors appear as a toast through the
        // parent activity, and the list is copied before action receives it.
        mDisposable.add(
                mDataManager.getPartner(keySearch, offset, false)
                        .take(1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                                onError = {
                                    view.parent.showToast(getMessageError(it, view.parent), false, 1)
                                },
                                onComplete = {
                                },
                                onNext = {
                                    action.invoke(it.toMutableList())
                                })
        )
    }

}
