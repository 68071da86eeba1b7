/*
 * Fetches inventory detail pages and deletes inventories through the data manager, but only when
 * the application reports it is online. When offline, it asks the host activity to show its
 * connectivity message instead. Each request runs on the io scheduler and delivers its results to
 * the main thread. All requests share one disposable set, which detachView clears so that pending
 * work is cancelled when the screen goes away.
 */
package vn.lordarel.cashiers.ui.inventoryv2.fragment.detailview

import android.content.Context

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext

class InventoryDetailPresenter @Inject constructor(private val mDataManager: DataManager,
                                                   @ApplicationContext private val mContext: Context
) : InventoryDetailContract.Presenter() {
    /**
     * This set is created on the first request. Because detachView calls clear() rather than
     * dispose(), the set stays usable if a view attaches again.
     */
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * skip is passed to the data manager unchanged as the paging offset. isFirst marks the opening
     * page, which alone shows the spinner and can trigger the empty state.
     */
    override fun loadInventoryDetail(inventoryResult: InventoryResult, skip: Int, isFirst: Boolean) {
        if (isFirst) {
            view!!.displayProgress(true)
        }

        // The injected application context is cast to CashierApplication to reach its online
        // check.
        if ((mContext as CashierApplication).isOnline()) {

            // Each emitted page goes to the view along with isFirst. The empty flag is computed
            // only for a first page: a first load with 0 rows gives true, while a later page with
            // 0 rows gives false. Progress is hidden on both completion and error.
            mDisposables.add(mDataManager.getListDetailInventory(inventoryResult.id, skip).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribeBy(
                            onError = {
                                Timber.e("loadInventoryDetail onError " + it.message)

                                view!!.displayProgress(false)
                            },
                            onComplete = {
                                Timber.e("loadInventoryDetail onComplete")
                                view!!.displayProgress(false)
                            },
                            onNext = {
                                Timber.e("loadInventoryDetail onNext " + it)
                                view!!.showInventoryDetail(it.results, isFirst)
                                view.updateUiByResult((if (isFirst) it.results.isEmpty() else false));
                            }
                    )
            )

        } else {
            // When offline, no request is made and the progress shown for a first load is
            // hidden here.
            view!!.displayProgress(false)
            view!!.parent.showMessageCheckInternet()
        }


    }


    /**
     * This calls the data manager's deleteInventory, while deleteInventoryCompletely calls
     * deleteCompletelyInventory. Both report success through the same actionDeleteCompletely
     * callback.
     */
    override fun deleteInventory(inventoryResult: InventoryResult) {
        if ((mContext as CashierApplication).isOnline()) {
            // An error becomes a message built with the parent activity and is shown as a toast.
            // No progress indicator is shown while a delete runs.
            mDisposables.add(mDataManager.deleteInventory(inventoryResult.id).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribeBy(
                            onError = {
                                Timber.e("deleteInventory onError $it")
                                view!!.parent.showToast(it.getMessageError(view!!.parent), false, 1)

                            },
                            onComplete = {
                                Timber.e("deleteInventory onComplete")
                                view!!.actionDeleteCompletely()

                            }

                    )
            )

        } else {
            view!!.parent.showMessageCheckInternet()

        }

    }

    override fun deleteInventoryCompletely(inventoryResult: InventoryResult) {
        if ((mContext as CashierApplication).isOnline()) {
            // Success and failure are handled exactly as in deleteInventory.
            mDisposables.add(mDataManager.deleteCompletelyInventory(inventoryResult.id).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribeBy(
                            onError = {
                                Timber.e("deleteCompletelyInventory onError $it")
                                view!!.parent.showToast(it.getMessageError(view!!.parent), false, 1)

                            },
                            onComplete = {
                                Timber.e("deleteCompletelyInventory onComplete")
                                view!!.actionDeleteCompletely()

                            }

                    )
            )

        } else {
            view!!.parent.showMessageCheckInternet()

        }
    }


    /**
     * The view is detached first, and then the subscriptions are cleared, cancelling any in-flight
     * load or delete.
     */
    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }


}
