/*
 * Feeds a search box into the category pager. attachView loads the full category list.
 * initCategorie maps each search text either to that full list or to a single search entry, then
 * asks the view to rebuild its pager. searchView must be assigned before initCategorie runs. Every
 * subscription goes into one disposable set that detachView clears, which stops search handling
 * when the view detaches.
 */
package vn.lordarel.cashiers.ui.edit.orderstockEdit.fragment.OrderStockEditChoose

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.widget.SearchView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.ArrayList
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

@SuppressLint("CheckResult")
 class OrderStockEditChoosePresenter @Inject constructor(private val mDataManager: DataManager, private val mPreferencesHelper: PreferencesHelper,
                                                         @ApplicationContext private val mContext: Context
) : vn.lordarel.cashiers.ui.edit.orderstockEdit.fragment.OrderStockEditChoose.OrderStockEditChooseContract.Presenter() {

    companion object {
        const val PAGE_LIMIT = 1
    }

    /**
     * Replaced on attach and on every search emission, always before the view is asked to rebuild
     * the pager.
     */
    var listCategorie: List<Categorie> = ArrayList()
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Must be set before initCategorie, which reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchView: SearchView

    override fun attachView(view: vn.lordarel.cashiers.ui.edit.orderstockEdit.fragment.OrderStockEditChoose.OrderStockEditChooseContract.View) {
        super.attachView(view)
        listCategorie = mDataManager.getFullCategory()
    }

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }



    @SuppressLint("CheckResult")
    override fun initCategorie(pageLimit:Int) {
        // With the 100 ms debounce, typing "a" then "ab" quickly emits only "ab".
        // distinctUntilChanged drops a repeated text, and switchMap uses only the latest query.
        val searchObservableCategory: Observable<List<Categorie>> =   RxSearchObservable.fromView(searchView)
                .debounce(100, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap {
                    // An empty text, for example after the box is cleared, restores the full
                    // category list. The list is fetched twice: once for the field and once for
                    // the emission.
                    if (it.isEmpty()) {
                        listCategorie = mDataManager.getFullCategory()
                        Observable.fromArray(mDataManager.getFullCategory())
                    } else{
                        // A search query is shown as a single pseudo-category holding the key
                        listCategorie = mutableListOf(Categorie(0,"${mContext.resources.getString(R.string.tim_kiem)}: $it",-1,true,  it))
                        Observable.fromArray(listCategorie)

                    }
                }
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())

        // The emitted list is not used; only the limit passed in reaches the view.
        mDisposables.add(searchObservableCategory.subscribeBy(
                onError = { Timber.e("initCategorie Error: $it") },
                onComplete = {   Timber.e("initCategorie Complete")},
                onNext = { data ->
                    view.initViewPager(pageLimit)
                }
        ))
    }

}
