/*
 * Loads pages of inventory records from DataManager when the device is online, regroups each page
 * by creation date into one flat list where each date's records follow a GroupInventory header,
 * and hands that list to the view. Search text from a SearchView is debounced and turned into a
 * Code filter that reloads from offset 0. Network work runs on the io scheduler and results reach
 * the view on the main thread. The inventory and user loads are held in mDisposables, which
 * detachView clears. mInventory keeps the last grouped page.
 */
package vn.lordarel.cashiers.ui.inventoryv2.fragment.overall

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
import vn.lordarel.cashiers.data.model.GroupInventory
import vn.lordarel.cashiers.data.model.InventoryAny
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashiers.data.model.UserDetail
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashiers.util.extension.convertToDate
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class InventoryListPresenter @Inject constructor(private val mDataManager: DataManager, @ApplicationContext private val mContext: Context) : InventoryListContract.Presenter() {

    /**
     * Lazy, so the composite is only created on the first add.
     */
    private val mDisposables by lazy { CompositeDisposable() }

    var mInventory : InventoryAny = InventoryAny()

    override fun loadInventory(offset: Int, isFirst : Boolean, filter : String) {

        // Assumes the injected application context is a CashierApplication; when offline, no
        // request is made and the parent shows its internet message instead.
        if ((mContext as CashierApplication).isOnline()) {

            mDisposables.add(mDataManager.getListInventory(SearchPage(offset = offset, filter = filter))
                    .map {
                        // Group results by created date; each group is preceded by a GroupInventory header
                        val groupedBy = it.results.groupBy {
                            // Records with a null or empty createdDate all share one group under
                            // the empty key.
                            if (!it.createdDate.isNullOrEmpty())
                                it.createdDate.convertTimeZoneToDateString()
                            else ""
                        }.map {
                            val groupDate = it.key.convertToDate()
                            val size = it.value.size
                            // groupBy keeps keys in first-seen order, so records dated A, A, B
                            // give [header(A, 2), a1, a2, header(B, 1), b1].
                            arrayListOf<Any>(GroupInventory(groupDate, size)) + it.value
                        }
                        val obj = ArrayList <Any>()
                        groupedBy.forEach {
                            obj.addAll(it)
                        }
                        // count is the response's own total, so the header rows are not counted in
                        // it.
                        InventoryAny(it.count, obj)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            onError = {
                                onCompleteLoad()
                                Timber.e("loadInventory error: $it")
                            },
                            onComplete = {
                                onCompleteLoad()
                                Timber.e("loadInventory complete")
                            },
                            onNext = {
                                onNextLoad(it, isFirst)
                                mInventory = it
                            }

                    ))

        } else {
            // Nothing is loaded here, so the progress and refresh indicators are left as they are.
            view.parent.showMessageCheckInternet()
        }
    }

    override fun searchInventories(searchView: SearchView) {
        // Emits only after 600 ms without typing, and skips a query equal to the previous one;
        // each accepted query reloads from offset 0 as a first page, e.g. ab'c becomes
        // substringof('ab''c',Code).
        RxSearchObservable.fromView(searchView)
                .debounce(600, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            Timber.e("searchInventories onError ${it.message}")
                        },
                        onComplete = {
                            Timber.e("searchInventories onComplete")
                        },
                        onNext = { it ->
                            Timber.e("searchInventories onNext")
                            // Single quotes are doubled to stay inside the OData string literal
                            loadInventory(0, true, "substringof('${it.replace("'", "''")}',Code)")
                        }
                )
    }

    /**
     * action runs on the main thread with the results of each emission; on error it is never
     * called and the error is only logged.
     */
    override fun loadUsers(action: (userDetail: List<UserDetail>) -> Unit) {
        if ((mContext as CashierApplication).isOnline()) {

            mDisposables.add(mDataManager.getDataUserName()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            onError = {
                                Timber.e("loadUsers error: ${it.message}")
                            },
                            onComplete = {
                                Timber.e("loadUsers complete")
                            },
                            onNext = {
                                Timber.e("loadUsers onNext")
                                action(it.results)
                            }
                    ))
        } else {
            view.parent.showMessageCheckInternet()
        }
    }

    override fun detachView() {
        super.detachView()
        // clear() disposes the running loads but leaves the composite usable for later adds.
        mDisposables.clear()
    }

    private fun onNextLoad(inventory: InventoryAny, isFirst: Boolean) {

        // Header rows count as items, so the list is empty only when the page had no records.
        val isEmpty = inventory.results.isEmpty()
        view.showInventory(inventory.results, isFirst)
        view.updateUiByResult(isEmpty, isFirst)
    }

    private fun onCompleteLoad() {
        // Runs on both completion and error, so the spinner and pull-to-refresh stop either way.
        view.displayProgress(false)
        view.displayRefreshing(false)
    }

}
