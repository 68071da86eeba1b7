/*
 * Loads pages of serve history for a list screen. Each entry gets its product images and unit,
 * plus a "date,server" key, and entries are then sorted newest-first. A GroupServeHistory header
 * is inserted before each run of entries that share a key. The mapping runs on the io scheduler
 * and results arrive on the main thread. There, onNext updates the counters, hands the page to the
 * view and appends it to mServeHistoryResult; detachView clears pending subscriptions so nothing
 * is delivered to a detached view.
 */
package vn.lordarel.cashiers.ui.historyOrder.fragment.historylist

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.GroupServeHistory
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashiers.data.model.ServeHistoryAny
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class HistoryOrderListPresenter @Inject constructor(@ApplicationContext private val context: Context, private val mDataManager: DataManager) :
        HistoryOrderListContract.Presenter() {
    /**
     * Offset plus the number of results in the latest page; for example, offset 20 with a 10-item
     * page gives 30.
     */
    var countItem = 0
    /**
     * Collects the results of every page since the last first load, and is replaced with a new
     * instance when isFirst is true.
     */
    var mServeHistoryResult: ServeHistoryAny = ServeHistoryAny()
    /**
     * The count reported with the latest page.
     */
    var totalProduct = 0

    /**
     * Created lazily and only cleared, never disposed, so the same container keeps accepting
     * subscriptions after a later load.
     */
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    /**
     * When isFirst is true the view replaces its list and the collected results restart; otherwise
     * the page is appended.
     */
    override fun loadHistoryProductReturnList(offset: Int, isFirst: Boolean)  {

        view?.displayProgress(isFirst)
        mDisposables.add(
            mDataManager.getServeHistory(SearchPage(offset = offset))
                .map { result ->
                    val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
                    result.results.forEach { serveHistoryAny ->
                        val mProduct = mDataManager.getProduct(serveHistoryAny.productId).blockingFirst().firstOrNull()
                        if (mProduct != null) {
                            serveHistoryAny.productImages = mProduct.productImages
                            serveHistoryAny.unit = if (serveHistoryAny.isLargeUnit) {
                                mProduct.largeUnit
                            } else {
                                mProduct.unit
                            }
                        }
                        // The key is the creation time to the second plus the server name. Entries
                        // without createdDate get an empty key and are later listed without a
                        // header.
                        serveHistoryAny.dateAndServeByName = if(serveHistoryAny.createdDate.isNullOrEmpty()) ""
                        else "${sdf.format(serveHistoryAny.createdDate.convertTimeZoneToDateTime())},${serveHistoryAny.servebyName}"
                    }
                    if( result.results.size > 1) {
                        // The sort compares the raw createdDate strings, so the order is that of
                        // string comparison.
                        result.results.sortByDescending { it.createdDate }
                    }
                    // groupBy keeps keys in first-seen order, so the groups stay in the sorted
                    // order.
                    val mapOrderList = result. results.groupBy({ it -> it.dateAndServeByName ?: "" }, { it })
                    val groupServeHistoryList = mutableListOf<Any>()
                    val sdfCompare = SimpleDateFormat("dd/MM/yyyy HH:mm")
                    // Each group gets a header (date, server name, room[position]) followed by its items
                    mapOrderList.entries.forEach { groupItem ->
                        if (groupItem.key.isEmpty()) {
                            groupServeHistoryList.addAll(groupItem.value)
                            return@forEach
                        }
                        // The part before the first comma is the date and the next part is the
                        // server name. A name containing a comma is cut at that comma.
                        val subInfo = groupItem.key.split(",")
                        groupServeHistoryList.add( GroupServeHistory(
                                sdfCompare.parse(subInfo[0]), subInfo[1],  "${  groupItem.value[0].roomName}[${  groupItem.value[0].position}]"))
                        groupServeHistoryList.addAll( groupItem.value)
                    }

                     // The result is rebuilt around the mixed list of headers and entries.
                     result.cloneToServeHistoryAny(groupServeHistoryList)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { error ->
                        Timber.e("loadHistoryProductReturnList onError: " + error.message)
                        view?.displayProgress(false)
                        view?.displayRefreshing(false)
                        // An empty page takes the load-more placeholder away.
                        if (!isFirst) (view as? HistoryOrderListContract.View)?.showServeHistoryList(emptyList(), false)
                        view?.getParent()?.showUpdateData(false)
                        (view?.getParent() as ActivityView).showToast(error.getMessageError(context), true, 1)
                    },
                    onComplete = {
                        Timber.e("loadHistoryProductReturnList onComplete")
                        view?.displayProgress(false)
                        view?.displayRefreshing(false)
                        onCompleteLoad(countItem)
                    },
                    onNext = {
                        Timber.e("loadHistoryProductReturnList onNext $it")
                        totalProduct = it.count
                        countItem = offset + it.results.size
                        onNextLoad(it, isFirst)
                        if (isFirst){
                            // The reset happens before the add, so a first load replaces rather
                            // than extends the collected results.
                            mServeHistoryResult = ServeHistoryAny()
                        }
                        mServeHistoryResult.results.addAll(it.results)
                    }
                )
        )
    }
    private fun onNextLoad(result: ServeHistoryAny, isFirst: Boolean) {
        // An empty page tells the view there is nothing more to load.
        val isLoadAll = result.results.isEmpty()
        (view as HistoryOrderListContract.View).showServeHistoryList(result.results, isFirst)
        view?.updateUiByResult(isLoadAll, isFirst)
        // Shows the count carried by this page.
        view?.displayTotal(result.count)
    }
    private fun onCompleteLoad(countLoaded: Int) {
        // This runs right after onComplete has already hidden both indicators, so hiding them
        // again has no further effect.
        view?.displayProgress(false)
        view?.displayRefreshing(false)
    }

}
