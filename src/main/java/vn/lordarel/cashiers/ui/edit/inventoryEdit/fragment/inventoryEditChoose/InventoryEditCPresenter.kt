/*
 * Supplies the category chooser with its categories and turns search text into the set of pages to
 * show. attachView loads the full category list. initCategorie needs searchView set first; it
 * subscribes to the search text, replaces listCategorie for each settled query and tells the view
 * to rebuild its pager, which reads the new list. detachView clears the subscriptions.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit.fragment.inventoryEditChoose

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
class InventoryEditCPresenter @Inject
constructor(
        private val mDataManager: DataManager,
        private val mPreferencesHelper: PreferencesHelper,
        @param:ApplicationContext private val mContext: Context
) : InventoryEditCContract.Presenter() {
    companion object {
        const val PAGE_LIMIT = 1
    }


    lateinit var searchView: SearchView
    // Holds the search subscription so that detachView can dispose of it.
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    var listCategorie: MutableList<Categorie> = mutableListOf()
    override fun attachView(mvpView: InventoryEditCContract.View) {
        super.attachView(mvpView)
        // Loaded here so that the fragment's first initViewPager, called from onCreateOptionsMenu,
        // has data before any search text arrives.
        listCategorie = mDataManager.getFullCategory().toMutableList()

    }

    override fun detachView() {
        super.detachView()
        if (mDisposables != null) mDisposables.clear()
    }

    override fun initCategorie(pageLimit: Int) {
        // debounce waits for 300 ms without input, so typing "ca" and then "cak" within that time
        // yields only "cak". distinctUntilChanged then drops a query that equals the previous one.
        mDisposables.add(RxSearchObservable.fromView(searchView)
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap<Any> { key ->
                    if (key.isEmpty()) {
                        // An empty query brings back the full category list.
                        listCategorie = mDataManager.getFullCategory().toMutableList()
                        Observable.fromArray(mDataManager.getFullCategory())

                    } else {
                        // A single pseudo-category that carries the search term
                        listCategorie = mutableListOf<Categorie>(Categorie(0, "${mContext.getString(R.string.tim_kiem)}: $key", -1, true, key))
                        // listCategorie is assigned before this emission. onNext ignores the
                        // emitted value and rebuilds the pager from the field, so the field and
                        // not the emitted list decides the pages.
                        Observable.fromArray(listCategorie)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = { t: Throwable -> (Timber.e("initCategorie Error: %s", t)) },
                        onComplete = { Timber.e("initCategorie Complete") },
                        onNext = {view!!.initViewPager(pageLimit)}
                )
        )
    }
}
