/*
 * Loads price books from DataManager as TreeView items on the io scheduler, keeps only those whose
 * start and end dates bracket the current time, marks the default one as chosen and delivers the
 * list to the view on the main thread. A second call starts a sync whose results are only logged.
 * Both subscriptions go into one CompositeDisposable that is cleared in detachView, so pending
 * results stop reaching the view after detach.
 */
package vn.lordarel.cashiers.ui.priceBook

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Date
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class PriceBookPresenter @Inject constructor(private val mDataManager: DataManager) :
    PriceBookContract.Presenter() {
    /**
     * clear() disposes current subscriptions but still accepts new ones, so the presenter can be
     * attached and load again.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    override fun loadTreeView(keySearch: String, idTreeViewDefault: Int, offset: Int) {
        // Written in map on the io thread and read in onNext on the main thread.
        var isLoadmore = false;
        val dataDisposable = mDataManager.getPriceBookTreeView(keySearch,offset)
            .map {
                // Counted before the date filters, so 20 raw items with 3 expired show 17 items
                // with load-more still true.
                isLoadmore = it.size >= 20
                //bool to check if the pricebook is still available for sale
                val mapListPriceBook = it.filter {
                    // A blank endDate keeps the item, and so does a date that converts to null;
                    // otherwise the end must be after now.
                    if (it.endDate.isNullOrEmpty()) {
                        true
                    } else {
                        val endDate = it.endDate?.convertTimeZoneToDateTime()
                        endDate?.after(Date())?:true
                    }
                }
                // This second filter's result is what the map returns; the start must already be
                // before now.
                mapListPriceBook.filter {
                    if (it.startDate.isNullOrEmpty()) {
                        true
                    } else {
                        val endDate = it.startDate?.convertTimeZoneToDateTime()
                        endDate?.before(Date())?:true
                    }
                }
            }
            .map {
                // Every item's flag is set in place, true only where id equals idTreeViewDefault,
                // and the same list is passed on.
                priceBook ->
                setChooseStateListTreeView(priceBook,idTreeViewDefault)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    Timber.e("loadTreeView onError: ${it.message}")
                },
                onComplete = {
                    Timber.e("loadTreeView onComplete")
                },
                onNext = {
                    Timber.e("loadTreeView onNext")
                    if(it.isEmpty()){
                        // offset <= 0 tells the view that this is the first page rather than a
                        // later page.
                        view.showPriceBookTreeViewEmpty((offset <= 0))
                    }else{
                        view.showPriceBookTreeView(it, isLoadmore)
                    }
                    view.updateUIBySearch(it.isEmpty(), (offset <= 0))
                }
            )
        mDisposables.add(dataDisposable)
    }

    override fun setChooseStateListTreeView(treeView: List<TreeView>,idTreeViewDefault: Int):List<TreeView>{
        treeView.forEach{it->
            it.isChooseState = idTreeViewDefault == it.id
        }
        return treeView;
    }

    override fun loadOnlineTreeView() {
        // The synced data is not pushed to the view here; each emission is only logged.
        val dataDisposable = mDataManager.syncPriceBookTreeView()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    Timber.e("loadOnlineTreeView onError: $it")
                },
                onComplete = {
                    Timber.e("loadOnlineTreeView onComplete")
                },
                onNext = {
                    Timber.e("loadOnlineTreeView onNext")
                }
            )
        mDisposables.add(dataDisposable)
    }

}
