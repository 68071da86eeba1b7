/*
 * Fetches an order's line items on the IO scheduler and delivers them on the main thread, driving
 * the attached view's progress, empty and list states. All three operations share one
 * CompositeDisposable, and both loaders clear it first, so starting either one cancels whatever is
 * still in flight. Printing needs jsonContent to be assigned before loadDataPrinter runs, because
 * the fetched lines are stored into it and the HTML is built from it on completion.
 */
package vn.lordarel.cashiers.ui.invoice.fragment.InvoiceDetail

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Result
import vn.lordarel.cashiers.data.model.ResultItem
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

@ConfigPersistent
class InvoiceDetailPresenter @Inject constructor(
        private val mDataManager: DataManager,
        @ApplicationContext private val context: Context)
    : InvoiceDetailContract.Presenter() {
    /**
     * This print payload is set from outside. When it is null, loadDataPrinter still fetches the
     * lines but neither stores them nor prints.
     */
    var jsonContent: JsonContent? = null

    private val mDisposables by lazy { CompositeDisposable() }

    override fun detachView() {
        super.detachView()
        mDisposables?.clear()
        jsonContent = null
    }


    /**
     * Emits the order's line items followed by the order itself. If no ResultItem remains, the
     * view shows the empty state, otherwise the list. For example, an empty response yields just
     * [result] and shows the empty state. updateUiByResult runs in both cases.
     */
    override fun loadOrderProduct(isLoadFirst: Boolean, isLoadMore: Boolean, result: Result, offset: Int) {
        // Paging calls leave the progress indicator untouched; only non-paged loads switch it on
        // and later off.
        if(!isLoadMore) getView().displayProgress(isLoadFirst,true)
        // Disposes any earlier load or print still running, so a stale response cannot arrive
        // after this one.
        mDisposables?.clear()

        // Each call fetches up to 100 items starting at the given offset.
        mDisposables.add(mDataManager.getListOrderProduct(result.id, SearchPage(100,offset))
                .map {
                    // The first entry of the results is skipped
                    val tempList = it.results.toMutableList()
                    if(it.results.isNotEmpty()) {
                        tempList.removeAt(0)
                    }
                    // Writes the server subtotal onto the caller's own Result instance, so the
                    // change is visible wherever that object is held.
                    result.subTotal = it.subTotal
                    // For a response of 5 items, 4 lines remain after the first is dropped. With
                    // the order appended, the emitted list has 5 entries, and the last one is the
                    // Result.
                    ArrayList<Any>().apply {
                        this.addAll(tempList)
                        this.add(result)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = {
                            Timber.e("loadOrderProduct onNext")
                            if (it.filterIsInstance<ResultItem>().isEmpty())
                                getView().showOrderProductEmpty(isLoadFirst)
                            else getView().showOrderProduct(it)

                            getView().updateUiByResult(false,isLoadFirst)
                        },
                        onError = {
                            Timber.e("loadOrderProduct onError: $it")
                            if(!isLoadMore) getView().displayProgress(isLoadFirst,false)
                        },
                        onComplete = {
                            Timber.e("loadOrderProduct onComplete")
                            if(!isLoadMore) getView().displayProgress(isLoadFirst,false)
                        }
                )
        )

    }

    /**
     * Fetches all lines of the order, drops the first, and clones each with cloneProduct. It
     * stores the clones in jsonContent, then on completion renders HTML through the activity and
     * hands it to the view's printServ. Progress is shown as a first load throughout.
     */
    override fun loadDataPrinter(activity: BaseActivity, orderId: Int) {
        getView().displayProgress(true,true)
        mDisposables?.clear()
        mDisposables.add(mDataManager.getListOrderProductAll(orderId)
                .map {
                    it.results
                }
                .map {
                    it.toMutableList().apply {
                        this.removeAt(0)
                    }
                }
                .map {
                    it.map {
                        it.cloneProduct()
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = {
                            Timber.e("loadDataPrinter onNext")
                            if (it.isNotEmpty()) {
                                // An empty list leaves any earlier orderDetails in place, but the
                                // print on completion still goes ahead.
                                jsonContent?.orderDetails = it
                            }
                        },
                        onError = {
                            it.printStackTrace()
                            Timber.e("loadDataPrinter onError: $it")
                            getView().displayProgress(true,false)
                        },
                        onComplete = {
                            Timber.e("loadDataPrinter onComplete")
                            getView().displayProgress(true,false)
                            jsonContent?.let { json ->
                                val headerName = activity.resources.getString(vn.lordarel.cashiers.R.string.hoa_don_ban_hang)
                                val html = activity.getHtmlPrint(json,headerName,json.code ?: "")
                                getView().printServ.startActionPrintProvisional(context,html)
                            }

                        }
                )
        )
    }

    /**
     * Nothing is cleared first, so a running load continues alongside the delete. On success the
     * view updates; on failure the parent activity shows the error as a toast.
     */
    override fun deleteOrder(result: Result) {
        mDisposables.add(mDataManager.deleteOrder(result.id.toLong())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onComplete = {
                            getView().handlerUIDeleteData()
                            Timber.e("deleteOrder onComplete")
                        },
                        onError = {
                            getView().getParent().showToast(it.getMessageError(context), true, 1)
                            Timber.e("deleteOrder onError ${it.message}")
                        }
                ))

    }

}
