/*
 * Loads suppliers page by page from the data manager on an IO thread and hands each emitted page
 * to the view on the main thread. It switches the progress and refresh indicators around each
 * request. Text typed into a SearchView is debounced and turned into a filter that restarts the
 * list at offset zero. Supplier groups are fetched separately and kept in a public field. Every
 * subscription goes into one composite disposable, which is cleared when the view detaches.
 */
package vn.lordarel.cashiers.ui.supplier.fragment.overall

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
import vn.lordarel.cashiers.data.model.GroupMember
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashiers.data.model.Suppliers
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class SupplierListPresenter @Inject constructor(private val mDataManager: DataManager, @ApplicationContext private val context: Context) : SupplierListContract.Presenter() {

    private val mDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Stays empty until getSupplierGroup emits, and is replaced as a whole on each emission, so
     * anything read before then sees no groups.
     */
    var supplierGroup: List<GroupMember> = emptyList()

    override fun getSupplierList(offset: Int, isFirst: Boolean, filter: String, groupId: Int?) {

        // The spinner is shown only for a first-page load. Completion and error both hide it
        // again.
        view.displayProgress(isFirst)
        // This cast only succeeds when the injected application context is the CashierApplication
        // instance.
        if ((context as CashierApplication).isOnline() ) {
            // Offset and filter travel together in a SearchPage. The groupId may be null, which is
            // what search passes.
            val disposable = mDataManager.getSupplierList(search = SearchPage(offset = offset, filter = filter), type = 2, groupId = groupId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            onError = {
                                Timber.e("onError getSupplier ${it.message}")
                                view.getParent().showToast(it.getMessageError(view.getParent()), false, 1)
                                view.displayProgress(false)
                                view.displayRefresh(false)
                            },
                            onComplete = {
                                Timber.e("onComplete getSupplier")
                                onCompleteLoad()
                            },
                            onNext = {
                                Timber.e("onNext getSupplier $it")
                                onNextLoad(it, only = isFirst)
                            }
                    )
            mDisposable.add(disposable)
        } else {
            // When offline, no request is sent and the parent activity shows its connectivity
            // message instead.
            view.getParent().showMessageCheckInternet()
        }
    }

    override fun searchSupplier(searchView: SearchView) {

        // The 600 ms debounce waits for typing to pause, and distinctUntilChanged drops a query
        // equal to the previous one, so a burst of keystrokes leads to a single reload.
        val disposable = RxSearchObservable.fromView(searchView)
                .debounce(600, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Timber.e("searchSupplier onError ${Unit}")
                        },
                        onComplete = {
                            Timber.e("searchSupplier onComplete")
                        },
                        onNext = { string ->
                            Timber.e("searchSupplier onNext $string")
                            // Single quotes are doubled so the text stays inside the filter literal
                            val escaped = string.replace("'", "''")
                            val filterString = "(substringof('$escaped',Code)+or+substringof('$escaped',Phone)+or+substringof('$escaped',Name))"
                            getSupplierList(offset = 0, isFirst = true, filter = filterString, groupId = null)
                        }
                )
        mDisposable.add(disposable)
    }

    override fun getSupplierGroup() {

        if ((context as CashierApplication).isOnline()) {
            val disposable = mDataManager.getSupplierGroup(SearchPage(offset = 0), 2, true)
                    // The first group stays on top, the rest are sorted by id descending
                    .map {
                        // For example, groups with ids [0, 3, 7, 5] become [0, 7, 5, 3]. The head
                        // is removed, the rest are sorted, and the original head is put back at
                        // index 0.
                        val group = mutableListOf<GroupMember>()
                        group.addAll(it)
                        group.removeAt(0)
                        if (group.size > 1) {
                            group.sortByDescending { it.id }
                        }
                        group.add(0, it[0])
                        group
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(
                            onError = {
                                Timber.e("loadSupplierGroup onError ${it.message}")
                            },
                            onComplete = {
                                Timber.e("loadSupplierGroup onComplete")
                            },
                            onNext = {
                                Timber.e("loadSupplierGroup onNext $it")
                                this.supplierGroup = it
                            }
                    )
            mDisposable.add(disposable)
        } else {
            view.getParent().showMessageCheckInternet()
        }

    }

    private fun onNextLoad(item: Suppliers, only: Boolean) {

        // The empty flag reflects only this page, so an empty later page also reports empty to the
        // view.
        val isEmptyList = item.supplierResult.isEmpty()
        view.showSupplierList(item.supplierResult, only)
        this.view.updateUiByResult(isEmptyList,only)
    }

    /**
     * This runs only on normal completion. The onError handler hides the same indicators itself.
     */
    private fun onCompleteLoad() {
        view.displayProgress(false)
        view.displayRefresh(false)
    }

    override fun detachView() {
        super.detachView()
        // clear disposes the current subscriptions but leaves the container usable, so a
        // reattached view can load again.
        mDisposable.clear()
    }
}
