/*
 * Loads the lines of one product return page by page, and cancels or deletes that return, each
 * only when the application reports being online. Requests run on the io scheduler, deliver on the
 * main thread and are held in one CompositeDisposable that detachView clears. Each loaded page has
 * its summary entry moved into summaryItem before it reaches the view; cancel and delete report
 * their outcome through the caller's callback.
 */
package vn.lordarel.cashiers.ui.returnproduct.fragment.detail

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.ResultReturnProduct
import vn.lordarel.cashiers.data.model.ResultReturnProductDetail
import vn.lordarel.cashiers.data.model.ReturnProductDetail
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class ReturnProductDetailPresenter @Inject constructor(private val mDataManager: DataManager
                                                       , @ApplicationContext private val context: Context) : ReturnProductDetailContract.Presenter() {
    /**
     * Holds every request started here so detachView can stop them all at once; created on first
     * use.
     */
    private val mDisposable: CompositeDisposable by lazy {  CompositeDisposable()  }
    /**
     * Last page delivered by onNext, with the summary entry already removed; each page replaces
     * the previous one rather than adding to it.
     */
    var resultProductDetail: ReturnProductDetail = ReturnProductDetail()
    /**
     * Entry split off from the latest page; stays a default object when that page has no entry
     * with id zero or below.
     */
    var summaryItem: ResultReturnProductDetail = ResultReturnProductDetail()
    /**
     * clear() disposes pending requests so no callback reaches a detached view, yet leaves the
     * container usable if the view attaches again.
     */
    override fun detachView() {
        super.detachView()
        mDisposable.clear()
    }

    /**
     * Only the first page shows the progress indicator; later offsets load silently. Example:
     * results [id 0, id 5] become summaryItem id 0 and list [id 5], so updateUiByResult(false); a
     * first page of only [id 0] leaves an empty list and passes true.
     */
    override fun getListReturnProductDetail(resultReturnProduct: ResultReturnProduct, offset: Int, isFirst: Boolean) {
        if((context as CashierApplication).isOnline()){
            if(isFirst)
                getView().displayProgress(true)
            mDisposable.add(
                    mDataManager.getReturnProductDetail(resultReturnProduct.id, SearchPage(offset= offset))
                            .map {
                                // The first entry without a positive id is split off as the summary item
                                summaryItem = it.results.firstOrNull { f-> f.id <= 0}?: ResultReturnProductDetail()
                                // Removes the summary so the view gets only positive-id lines; if
                                // none matched, the fresh default is removed only where an element
                                // equals it.
                                it.results -= summaryItem
                                return@map it
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                    onError = {
                                        getView().displayProgress(false)
                                    },
                                    onComplete = {
                                        getView().displayProgress(false)
                                    },
                                    onNext = { result->
                                        getView().showTotalItem(result.count)
                                        getView().showReturnProductDetail(result, isFirst)
                                        getView().updateUiByResult(if(isFirst) result.results.isEmpty() else false)
                                        resultProductDetail = result
                                    }
                            ))
        }else{
            // Offline, nothing is requested and the progress indicator is never shown.
            getView().getParent().showMessageCheckInternet()
        }
    }

    /**
     * On success the view's actionDeleteCompletely runs before action(true); an error calls only
     * action(false), and when offline action is never called.
     */
    override fun cancelReturnProduct(resultReturnProduct: ResultReturnProduct, action: (status: Boolean) -> Unit) {
        if((context as CashierApplication).isOnline()){
            mDisposable.add(
                    mDataManager.cancelReturnProductDetail(resultReturnProduct.id)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                    onError = {
                                        action(false)
                                    },
                                    onComplete = {
                                        getView().actionDeleteCompletely()
                                        action(true)
                                    }
                            ))
        }else{
            getView().getParent().showMessageCheckInternet()
        }
    }

    /**
     * Same flow as cancelReturnProduct, but against the delete endpoint; neither shows a progress
     * indicator.
     */
    override fun deleteReturnProduct(resultReturnProduct: ResultReturnProduct, action: (status: Boolean) -> Unit) {
        if((context as CashierApplication).isOnline()){
            mDisposable.add(
                    mDataManager.deleteReturnProductDetail(resultReturnProduct.id)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                    onError = {
                                        action(false)
                                    },
                                    onComplete = {
                                        getView().actionDeleteCompletely()
                                        action(true)
                                    }
                            ))
        }else{
            getView().getParent().showMessageCheckInternet()
        }
    }
}
