/*
 * Presents the category list to the view, filtered by a search key, along two paths.
 * loadGroupBook(isLoadFirst) listens to searchView text, waits 300 ms after the last change, drops
 * repeated keys and maps each key to a filtered list of dataManager.getFullCategory().
 * loadGroupBook(keySearch, isLoadFirst) runs a single query for a given key. searchView must be
 * assigned before the listening path starts, or the lateinit access throws. The listening
 * subscription lives in searchDisposable and single queries live in mDisposables; detachView
 * releases both.
 */
package vn.lordarel.cashiers.ui.groupbook.overall

import androidx.appcompat.widget.SearchView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class GroupBookOverallPresenter @Inject
constructor(private val dataManager: DataManager) : GroupBookOverallContract.Presenter() {


    lateinit var searchView: SearchView
    // clear() rather than dispose() is used on this set, so it keeps accepting new subscriptions
    // after a detach and reattach.
    private val mDisposables: CompositeDisposable? by lazy { CompositeDisposable() }
    private var searchDisposable: Disposable? = null

    override fun detachView() {
        super.detachView()
        mDisposables?.clear()
        searchDisposable?.dispose()
    }

    override fun loadGroupBook(isLoadFirst: Boolean) {
        val observable: Observable<List<Categorie>> = RxSearchObservable.fromView(searchView)
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap { key ->
                    if (key.isEmpty()) {
                        // An empty key emits the whole list as one item without the id filter the
                        // single-query path applies, so an entry with id 0 still appears here.
                        return@switchMap Observable.fromArray( dataManager.getFullCategory())
                    } else {
                        // Matching ignores case and trims both sides, so the key " ab " matches
                        // "Cab". switchMap drops the result of an older key once a newer one
                        // arrives.
                        return@switchMap Observable.fromIterable(dataManager.getFullCategory())
                                .filter { it.name.toUpperCase().trim().contains(key.toUpperCase().trim()) }
                                .toList().toObservable()
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        // The subscription is kept apart from mDisposables so keyword queries do not cancel it;
        // each call replaces the previous one and detachView disposes it.
        searchDisposable?.dispose()
        // On error the handler calls loadGroupBook(true) again, which disposes this subscription
        // and subscribes to the search view afresh.
        searchDisposable = observable.subscribeBy(
                onError = {
                    Timber.e("loadGroupBook onError: ${it.printStackTrace()}")
                    view.displayProgress(isLoadFirst, false)
                    // Restart listening to the search view after a failure
                    loadGroupBook(true)
                },
                onComplete = {
                    Timber.e("loadGroupBook onComplete")
                    view.displayProgress(isLoadFirst, false)
                },
                onNext = {
                    Timber.e("loadGroupBook onNext: $it")
                    if (it.isEmpty()) {
                        view.showGroupBookEmpty()
                    } else
                        view.showGroupBook(it)

                    view.updateUIBySearch(it.isEmpty())
                    view.displayProgress(isLoadFirst, false)
                }
        )


    }

    // Clearing first cancels any earlier query still in flight, so only the latest key's result
    // reaches the view.
    override fun loadGroupBook(keySearch: String, isLoadFirst: Boolean) {
        view.displayProgress(isLoadFirst, true)
        mDisposables?.clear()
        // fromArray emits the whole list as a single item; flatMap then splits it into single
        // categories for filtering.
        mDisposables?.add(Observable.fromArray( dataManager.getFullCategory())
                .flatMap {
                    Observable.fromIterable(it)
                }.filter { it.id != 0 }
                .filter {
                    // Lower-casing both sides makes the match case-insensitive without trimming,
                    // so "tea" matches "Green Tea" and an empty key matches every category with a
                    // nonzero id.
                    it.name.toLowerCase().contains(keySearch.toLowerCase())
                }.toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            Timber.e("onError: ${it.printStackTrace()}")
                            view.displayProgress(isLoadFirst, false)
                        },
                        onSuccess = {
                            Timber.e("loadGroupBook onSuccess $it")
                            view.displayProgress(isLoadFirst, false)
                            if (it.isEmpty()) {
                                // The view gets the empty state here and, next, a flag telling it
                                // whether the search found nothing.
                                view.showGroupBookEmpty()
                            } else
                                view.showGroupBook(it.toMutableList())
                            view.updateUIBySearch(it.isEmpty())
                        }
                ))

    }
}
