/*
 * Deletes an inventory count sheet through DataManager and reports the outcome to the attached
 * view, while keeping the last non-null total and InventoryResult it was given. setTime must run
 * before deteleInventory for the view to receive updateFragmentAfterDelete, because the delete
 * path reads only the stored result. The delete runs on the io scheduler and its results come back
 * on the main thread. Its subscription is held in a composite that detachView clears.
 */
package vn.lordarel.cashiers.ui.inventory

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class InventoryPresenter @Inject constructor(
    private val mDataManager: DataManager,
    private val mPreferencesHelper: PreferencesHelper,
    @ApplicationContext
    private val mContext: Context
) :
    InventoryContract.Presenter() {
    private var inventoryResult :InventoryResult? = null
    /**
     * Starts at zero and is replaced only by a non-null total, so setTotalItem(5) followed by
     * setTotalItem(null) shows 5 both times.
     */
    private var totalItem = 0
    private val mDisposables by lazy { CompositeDisposable() }
    override fun detachView() {
        super.detachView()
        // Disposing pending deletes here keeps their callbacks from reaching a view that is no
        // longer attached, and clear leaves the composite usable for the next attach.
        mDisposables.clear()
    }

    override fun setTotalItem(total: Int?) {
        total?.let {
            totalItem = total
        }
        view.showTotalItem(totalItem)
    }

    override fun setTime(inventoryResult: InventoryResult?) {
        inventoryResult?.let {
            this.inventoryResult = it
        }
        // Shows the stored result, which is still null if no non-null one has ever arrived.
        view.showTime(this.inventoryResult)
    }

    override fun deteleInventory(inventoryCountId: Int) {
        if(inventoryCountId <= 0){
            view.showUpdateData(false,false)
            return
        }
        // The loading dialog is closed in onComplete and onError; the invalid-id path never
        // shows it.
        view.showDialogLoading(true)
        val disposable = mDataManager.deleteInventory(inventoryCountId).subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeBy(
                onError = {
                    view.showDialogLoading(false)
                    // A "400" in the message means the request was rejected as too fast
                    if(it.message != null && it.message!!.isNotEmpty()){
                        if(it.message!!.contains("400")) {
                            view.showUpdateData(false,true)
                            return@subscribeBy
                        }
                    }
                    view.showUpdateData(false,false)
                },
                onComplete = {
                    this.inventoryResult?.let {
                        view.updateFragmentAfterDelete(it)
                    }
                    view.showDialogLoading(false)
                    view.showUpdateData(true,false)
                }
            )
        mDisposables.add(disposable)
    }

}
