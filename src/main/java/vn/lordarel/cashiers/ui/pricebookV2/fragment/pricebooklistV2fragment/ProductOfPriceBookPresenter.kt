/*
 * Presents one price book's products. It loads the price book's detail, pages its products with
 * optional name filtering, saves edits to the price book, and loads partner groups with local
 * partner counts. Each request runs its work on the io scheduler and delivers results to the view
 * on the main thread. All subscriptions are held in one CompositeDisposable. The last product
 * page, the price book detail and the partner groups are kept in fields, and editText and treeView
 * must be set before a search is started.
 */
package vn.lordarel.cashiers.ui.pricebookV2.fragment.pricebooklistV2fragment

import android.content.Context
import android.widget.EditText

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.data.model.PriceBook
import vn.lordarel.cashiers.data.model.PriceBookProduct
import vn.lordarel.cashiers.data.model.PriceBookResponse
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashiers.util.extension.convertUTF8ToLatin
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

/**
 * Scoped by ConfigPersistent. Its state fields are read across calls, so loaded pages and the
 * selected tree view stay available between calls.
 */
@ConfigPersistent
class ProductOfPriceBookPresenter @Inject constructor(
    @param:ApplicationContext val mContext: Context, private val mDataManager: DataManager, private val mDatabaseHelper: DatabaseHelper) : ProductOfPriceBookContact.Presenter() {
     /**
      * Only appears in the load log here.
      */
     var treeViewId = 0
     /**
      * Must be assigned before searchProductOfPriceBook runs, or reading it throws
      * UninitializedPropertyAccessException.
      */
     lateinit var editText : EditText
    /**
     * Created on first use, so it exists by the first add.
     */
    private val mDisposables by lazy { CompositeDisposable() }
    /**
     * Tracks the current search subscription so a later call can remove it;
     * CompositeDisposable.remove also disposes it.
     */
    private var searchDisposable: Disposable? = null
    var listPartnerGroup = emptyList<PartnerGroup>()
    var partnerGroup = PartnerGroup()
    /**
     * Last page delivered by loadListProduct; reloadListProduct replays it.
     */
    var mProductOfPriceList = PriceBookProduct()
    /**
     * Its id is the price list id sent by each search-triggered load.
     */
    var treeView = TreeView(0, "", "")
    var priceBookResponse = PriceBookResponse()


    /**
     * The view is given the detail before it is stored; errors are only logged.
     */
    override fun getPriceBookDetail(id: Int) {
        mDisposables.add(mDataManager.getPriceBookDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    Timber.e("getPriceBookDetail onNext")
                    view.showPriceBookDetail(it)
                    priceBookResponse = it
                },
                onError = { Timber.e("getPriceBookDetail onError $it") },
                onComplete = { Timber.e("getPriceBookDetail onComplete") }))
    }

    /**
     * Only when online: the price book is saved remotely, and the saved result is converted with
     * toTreeView and written locally. actionDone runs only once that local update emits. Offline,
     * no request is made and the check-internet message is shown.
     */
    override fun updatePriceBook(priceBook: PriceBook, actionDone: () -> Unit) {
        if ((mContext as CashierApplication).isOnline()) mDisposables.add(


            mDataManager.addPriceBook(priceBook)
                .flatMap { mDataManager.updatePriceBookLocal(it.toTreeView()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onNext = {
                        Timber.e("updatePriceBook onNext $it")
                        actionDone()
                    },
                    onError = {
                        Timber.e("updatePriceBook onError ${it.message}")
                        (view.parent as ActivityView).showToast(it.getMessageError(mContext), true, 1)
                    },
                    onComplete = { Timber.e("updatePriceBook onComplete") }
                )) else view.parent.showMessageCheckInternet()
    }

    override fun loadListProduct(offset: Int, isFirst: Boolean, priceListId: Int, keySearch: String) {
        // On an error, onComplete never runs, so the error handler hides the indicators itself.
        view.displayProgress(isFirst)
        // Only whether a keyword exists is passed to the data layer, not the keyword itself.
        mDisposables.add(mDataManager.getListProductOfPriceListGroup(offset, priceListId, keySearch.isNotEmpty())
            .map {
                // Filtering is done here on the returned page. Both the name and the keyword go
                // through convertUTF8ToLatin, and contains is case-sensitive. For example, keyword
                // "ab" keeps "xaby" but drops "xAby", so a page can shrink or become empty.
                if (keySearch.isNotEmpty()) it.apply {
                    results = this.results.filter {
                        it.name.convertUTF8ToLatin().contains(keySearch.convertUTF8ToLatin())
                    }.toMutableList()
                }
                // The same object is returned whether or not it was filtered.
                it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onNext = {
                    Timber.e("loadPriceList onNext $treeViewId")
                    mProductOfPriceList = it
                    onNextLoad(it, isFirst)
                },
                onError = {
                    Timber.e("loadPriceList onError: $it")
                    onCompleteLoad()
                    (view.parent as ActivityView).showToast(it.getMessageError(mContext), true, 1)
                },
                onComplete = {
                    Timber.e("loadPriceList onComplete")
                    onCompleteLoad()
                }))

    }

    /**
     * Replays the cached page without showing it again. onNext only logs, and onComplete hides the
     * indicators.
     */
    override fun reloadListProduct() {
        mDisposables.add(Observable.just(mProductOfPriceList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    Timber.e("loadPriceList onNext")
                },
                onError = {
                    if (it.localizedMessage.contains("HTTP 404").not())
                        view.parent.showMessageCheckInternet()
                },
                onComplete = {
                    onCompleteLoad()
                }))
    }

    override fun loadPartnerGroupList(type: Int?) {
        // The group type is fixed at 1 here.
        mDisposables.add(mDataManager.getPartnerGroup(1).map {
            it.apply {
                onEach {
                    // Blocks on the first local count for each group; this runs on the io thread,
                    // and a null id is counted as 0.
                    it.countPartner =
                        mDatabaseHelper.countPartner(it.id ?: 0).blockingFirst()
                }
            }
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onNext = {
                    Timber.e("loadPartnerGroup onNext")
                    listPartnerGroup = it
                    view.showPartnerGroup(it)
                },
                onError = { Timber.e("loadPartnerGroup onError ${it.message}") },
                onComplete = { Timber.e("loadPartnerGroup onComplete") }))
    }

    /**
     * The emptiness flag is taken before the list goes to the view, then both are passed with
     * isFirst.
     */
    private fun onNextLoad(item: PriceBookProduct, isFirst: Boolean) {
        val isEmpty = item.results.isEmpty()


        view.showProductView(
            item.results,
            isFirst
        )
        view.updateUiByResult(isEmpty, isFirst)
    }

    /**
     * Shared end step for loads and errors, hiding both the progress and the refresh indicators.
     */
    private fun onCompleteLoad() {
        view.displayProgress(false)
        view.displayRefreshing(false)
    }

    override fun searchProductOfPriceBook() {


        // The subscription is added to the disposables and replaces any earlier one; each settled,
        // changed query restarts the list from offset 0 as a first
        // load.
        searchDisposable?.let { mDisposables.remove(it) }
        // An error ends this stream, so searching stops until this method is called again.
        searchDisposable = RxSearchObservable.fromEditText(editText)
            .debounce(600, TimeUnit.MILLISECONDS) // after a pause of 600 ms
            .distinctUntilChanged() // only if a different string
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    Timber.e("SearchProduct onNext $it")
                    loadListProduct(0, true, treeView.id, it)
                },
                onError = {
                    it.printStackTrace()
                    Timber.e("SearchProduct onError $Unit")
                },
                onComplete = {
                    Timber.e("SearchProduct onComplete")

                }
            )
            .also { mDisposables.add(it) }
    }

}
