/*
 * Loads product categories from DataManager and pushes them to the attached view, first once on
 * attach and then again whenever the search-box text changes. attachView calls initCategory, which
 * puts an id-0 entry named by R.string.tat_ca in front of the list before handing it to the view.
 * loadCategory then replaces that list as the query changes. listCategory holds whichever list was
 * last delivered, and both subscriptions are released in detachView.
 */
package vn.lordarel.cashiers.ui.menuv2.overall

import android.annotation.SuppressLint
import android.content.Context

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

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashierspos365.injection.ApplicationContext

class MenuOverAllPresenter @Inject constructor(
    private val mDataManager: DataManager,
    @ApplicationContext private val mContext: Context
) : MenuOverAllContract.Presenter() {

    companion object {
        private const val PAGE_LIMIT = 1
    }

    /**
     * Must be assigned before loadCategory is called, otherwise the lateinit access throws.
     */
    lateinit var searchView: SearchView

    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Kept apart from mDisposables so each loadCategory call can drop only the previous search
     * stream.
     */
    private var mSearchDisposable: Disposable? = null

    /**
     * Overwritten on every onNext of either stream, so it mirrors what the view was last given,
     * including the synthetic entry at index 0.
     */
    var listCategory :  List<Categorie> = listOf()

    override fun attachView(view: MenuOverAllContract.View) {
        super.attachView(view)
        // Loading starts right after super.attachView, so view is set before the callbacks use it.
        initCategory(PAGE_LIMIT)
    }

    override fun initCategory(pagerLimit: Int) {
        // The list is copied into a mutable one so the id-0 entry can be inserted at index 0.
        // Every emission from getCategory repeats this insertion and calls initViewPager again
        // with pagerLimit.
        mDisposables.add(mDataManager.getCategory().map { it.toMutableList() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onNext = { list ->
                    Timber.e("initCategory onNext")
                    val item = Categorie(
                        id = 0,
                        name = mContext.getString(R.string.tat_ca),
                        isExpanded = true
                    )
                    list.add(0, item)
                    listCategory = list
                    view.initViewPager(pagerLimit)
                    view.showCategory(list)
                },
                onComplete = {
                    Timber.e("initCategory onComplete")
                },
                onError = {
                    it.printStackTrace()
                    Timber.e("initCategory onError ${it}")
                }
                ))
    }

    @SuppressLint("CheckResult")
    override fun loadCategory() {
        // Disposing first means repeated calls keep at most one search subscription alive.
        mSearchDisposable?.dispose()
        // Keystrokes arriving within 100 ms collapse into one query, and the same text twice in a
        // row does not reload. switchMap drops a pending category load once a newer query arrives.
        mSearchDisposable = RxSearchObservable.fromView(searchView)
            .debounce(100, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            // An empty query reloads all categories; otherwise a single search entry carries the query
            .switchMap { keyWord ->
                if (keyWord.isEmpty()) {
                    // Unlike the entry built in initCategory, this one also carries sort = -1.
                    mDataManager.getCategory().map { it.toMutableList() }.map {
                        it.add(
                            index = 0,
                            element = Categorie(
                                id = 0,
                                name = mContext.getString(R.string.tat_ca),
                                isExpanded = true,
                                sort = -1
                            )
                        )
                        it
                    }
                }else{
                    Observable.fromArray<MutableList<Categorie>>(
                        mutableListOf(
                            Categorie(
                                id = 0,
                                name = mContext.getString(R.string.tim_kiem),
                                isExpanded = true,
                                sort = -1,
                                search = keyWord
                            )
                        )
                    )
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onNext = { list ->
                    Timber.e("loadCategory onNext")
                    listCategory = list
                    (view as MenuOverAllContract.View).showCategorySearch(list)
                },
                onComplete = {
                    Timber.e("loadCategory onComplete")
                },
                onError = {
                    it.printStackTrace()
                    Timber.e("loadCategory onError ${it}")
                }
            )
    }

    override fun detachView() {
        super.detachView()
        // clear disposes the subscriptions but leaves the container usable, so a later attachView
        // can add new ones.
        mDisposables.clear()
        mSearchDisposable?.dispose()
    }
}
