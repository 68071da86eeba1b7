/*
 * Keeps the category list behind the menu overview pager and turns typing in the search box into a
 * new pager. attachView loads the full category list. initCategorie then listens to the
 * SearchView, which the fragment sets first. Each settled query either reloads all categories or
 * yields one search placeholder category. The result replaces listCategorie, and the view is told
 * which kind of pager to build. detachView clears the subscriptions.
 */
package vn.lordarel.cashiers.ui.edit.menu.overall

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

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class MenuOverallPresenter @Inject constructor(private val mDataManager: DataManager,
                                               private val mPreferencesHelper: PreferencesHelper,
                                               @ApplicationContext private val mContext: Context
): MenuOverallContract.Presenter() {
    /**
     * Uses clear() rather than dispose(), so the container stays usable after a detach and
     * reattach.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * The fragment reads this when it builds each adapter. It is replaced by attachView and by
     * every search result.
     */
    var listCategorie : List<Categorie> = emptyList()
    lateinit var searchView : SearchView

    override fun attachView(view: MenuOverallContract.View) {
        super.attachView(view)
        // Loaded here so the fragment's first initViewPager has data before any search event.
        listCategorie = mDataManager.getFullCategory()
    }

    override  fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    override fun initCategorie(pageLimit : Int) {
        // Text only passes after 100 ms with no change. Typing "ab" then deleting back to "a"
        // quickly emits "a" once, and a repeat of the same text is dropped.
        val searchObservable : Observable<List<Categorie>>  = RxSearchObservable.fromView(searchView).debounce(100L, TimeUnit.MILLISECONDS) // Pass Milliseconds into Debounce
            .distinctUntilChanged() // If text has not changed, do not invoke the observable sequence
            .switchMap { query: String ->
                val list: List<Categorie>
                // An empty query (the box is cleared) restores the full category list.
                if(query.isEmpty()){
                    list = mDataManager.getFullCategory()
                }else{
                    // A single placeholder category carrying the search text
                    list = mutableListOf(Categorie(0, mContext.getString(R.string.tim_kiem), -1, true, query))
                }
                // fromArray with one argument emits the whole list as a single item.
                Observable.fromArray(list)
            }
            .observeOn(AndroidSchedulers.mainThread())

        // onNext runs on the main thread because of the observeOn above, so it can touch the view.
        mDisposables.add(searchObservable.subscribeOn(Schedulers.io()).subscribeBy(
            onError = {
                Timber.e("initMenuGroup: onError $it")
            },
            onComplete = {
                Timber.e("initMenuGroup: onComplete")
            },
            onNext = {
                Timber.e("initMenuGroup: onNext")
                listCategorie = it
                val firstCategory = listCategorie.first()
                if(firstCategory.name == mContext.getString(R.string.tat_ca)){
                    // The branch is chosen by the first category's name. A name equal to
                    // R.string.tat_ca builds the full pager, a name equal to R.string.tim_kiem
                    // builds the search pager, and any other name leaves the pager as it is. An
                    // empty list makes first() throw.
                    view.initViewPager(pageLimit)
                }else if(firstCategory.name == mContext.getString(R.string.tim_kiem)){
                    view.initViewPagerSearch()
                }
            }
        ))
    }

    companion object {
        /**
         * Passed by the fragment as the pager's off-screen page limit.
         */
        const val PAGE_LIMIT = 1
    }
}
