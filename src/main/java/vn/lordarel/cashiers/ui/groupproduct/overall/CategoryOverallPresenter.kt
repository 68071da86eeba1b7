/*
 * Loads categories for a view from the data manager, optionally filters them by a search key, sets
 * each one's product count, and delivers the list to the view on the main thread. Text typed into
 * a SearchView is debounced and fed back into the same loading path. A new category is first
 * passed to addNewCategory, and that result to insertCategory, but only when the application
 * reports it is online. All subscriptions share one CompositeDisposable, which is cleared when the
 * view detaches.
 */
package vn.lordarel.cashiers.ui.groupproduct.overall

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
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext

class CategoryOverallPresenter @Inject constructor(private val mDataManager: DataManager, @ApplicationContext private val context: Context) : CategoryOverallContract.Presenter() {

    /**
     * Created lazily on first use; clear() rather than dispose() keeps it usable, so subscriptions
     * can be added again after a later attach.
     */
    private val mDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    override fun detachView() {
        super.detachView()
        // Clearing drops pending loads and searches, so no callback reaches a view that has
        // detached.
        mDisposable.clear()
    }

    override fun getCategoryList(keySearch: String) {
        // The spinner is hidden again in onNext or onError.
        view.showProgressLoading(true)

        mDisposable.add(
                mDataManager.getCategory(true)
                        .map { initData ->
                            // search from list local
                            var categoryList = initData
                            // An empty key keeps the full list; otherwise matching is a
                            // case-insensitive substring test, so "dri" keeps "Drinks".
                            if (keySearch.isNotEmpty()) {
                                categoryList = initData.filter { it.name.toLowerCase().contains(keySearch.toLowerCase()) }.toMutableList()
                            }
                            categoryList
                        }
                        .map { categoryList ->
                            // get product in category
                            for (categorie in categoryList) {
                                // blockingFirst waits for the first product list on the io thread,
                                // so N categories mean N product queries run one after another
                                // before anything reaches the view.
                                val productList = mDataManager.getProduct(categorie.id, "", 0).blockingFirst()
                                // Sets the count on the category objects themselves, which are
                                // then sent on to the view.
                                categorie.countProduct = productList.size
                            }
                            categoryList
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeBy(

                                onError = {
                                    Timber.e("loadCategory onError ${it.printStackTrace()}")
                                    view.showProgressLoading(false)
                                },
                                onComplete = {
                                    Timber.e("loadCategory onComplete")
                                },
                                onNext = { data ->
                                    Timber.e("loadCategory onNext")
                                    view.loadCategoryList(data)
                                    view.updateUiByResult(data)
                                    view.showProgressLoading(false)
                                }
                        )
        )
    }

    override fun addNewCategory(categorie: Categorie, actionDone: (Categorie) -> Unit) {
        // The cast succeeds only if the injected application context is a CashierApplication; any
        // other type throws ClassCastException here.
        if ((context as CashierApplication).isOnline()) {
            mDisposable.add(
                    mDataManager.addNewCategory(categorie)
                            .flatMap { data -> mDataManager.insertCategory(data) }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                    onError = {
                                        Timber.e("addCategory onError $it")
                                        view.parent.showToast(it.getMessageError(view.parent), false, 1)
                                    },
                                    onComplete = {
                                        Timber.e("addCategory onComplete")
                                    },
                                    onNext = { data ->
                                        Timber.e("addCategory onNext $data")
                                        actionDone(data)
                                    }
                            )
            )
        } else {
            // When offline, no request is made and actionDone is never called.
            view.parent.showMessageCheckInternet()
        }
    }

    override fun searchCategory(searchView: SearchView) {
        // Each call adds another subscription to the same SearchView. The debounce emits only
        // after 600 ms without new text, and distinctUntilChanged skips a repeat. For example, if
        // the user types "tea", pauses, then adds and deletes a letter within 600 ms, "tea" is
        // searched only once.
        mDisposable.add(
                RxSearchObservable.fromView(searchView)
                        .debounce(600, TimeUnit.MILLISECONDS)
                        .distinctUntilChanged()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                                onError = {
                                    Timber.e("searchInvoice onError ${it.message}")
                                },
                                onComplete = {
                                    Timber.e("searchInvoice onComplete")
                                },
                                onNext = { data ->
                                    Timber.e("searchInvoice onNext $data")
                                    getCategoryList(data)
                                }
                        )
        )
    }
}
