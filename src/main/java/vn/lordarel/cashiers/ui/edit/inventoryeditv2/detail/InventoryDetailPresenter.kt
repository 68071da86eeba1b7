/*
 * Loads an inventory count's lines from the data manager, refreshes on-hand quantities for chosen
 * products and sends the count back to the server. The load and the on-hand refresh run on the io
 * scheduler, the save is subscribed there too, and results are delivered on the main thread; all
 * three subscriptions sit in one container that is cleared on detach. inventoryDetail is the
 * shared state: a load replaces it, an on-hand refresh rebuilds it from products, and a save reads
 * its lines. The view must be attached before a load or refresh, since both touch it at once.
 */
package vn.lordarel.cashiers.ui.edit.inventoryeditv2.detail

import android.content.Context

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.CurrentOnHand
import vn.lordarel.cashiers.data.model.InsertOrUpdateInventory
import vn.lordarel.cashiers.data.model.InventoryCount
import vn.lordarel.cashiers.data.model.InventoryDetail
import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext

class InventoryDetailPresenter @Inject
constructor(
    private val mDataManager: DataManager,
    private val mPreferencesHelper: PreferencesHelper,
    @ApplicationContext private val mContext: Context
) : InventoryDetailContract.Presenter() {
    // Created on first add; it holds every running call so detachView can cancel them together.
    private val mDisposables : CompositeDisposable by lazy { CompositeDisposable() }

    // Replaced by a successful load or on-hand refresh, and read by postOnServer for the lines it
    // sends.
    var inventoryDetail = InventoryDetail()
    private var listCurrentOnHand : List<CurrentOnHand> = ArrayList()
    // Starts true; only isReadPermissionFlowGroup changes it.
    var canRead = true

    override fun detachView() {
        super.detachView()
        // Pending loads and saves are dropped with the view, so none calls into a closed screen;
        // clear() keeps the container usable for a later attach.
        mDisposables.clear()
    }

    override fun loadInventoryDetail(inventoryResult: InventoryResult) {
        // An id of zero or below means there is nothing to fetch, so the method returns before
        // showing progress; for example, id 0 leaves the screen unchanged.
        if(inventoryResult.id <=0){
            return
        }
        view.displayProgress(true)
        mDisposables.add(mDataManager.getListDetailInventory(inventoryResult.id, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onComplete = {
                    Timber.e("getListDetailInventory onComplete")
                    onCompleteLoad()
                },
                onNext = {
                    Timber.e("getListDetailInventory onNext")
                    if (it.results.isNotEmpty() && it.results.size > 0) {
                        // Only a non-empty page replaces the shown list, the stored detail and the
                        // count; an empty result keeps the previous state and only ends progress.
                        onNextLoad(it.results)
                        inventoryDetail = it
                        view.updateCount(it.count)
                    }
                },
                onError = {
                    Timber.e("getListDetailInventory onError: "+it)
                    onCompleteLoad()
                }
            )
        )
    }
    private fun onNextLoad(list: List<InventoryDetailResult>) {
        val isNotResult = list.isEmpty()
        view.showInventoryDetail(list)
        view.updateUiByResult(isNotResult)
    }
    override fun getOnHand(listProduct: List<Product>) {
        view.displayProgress(true)
        // Each product is updated in place by a blocking on-hand lookup on the io thread, one at a
        // time in list order, before the same list is emitted; a failing lookup ends the chain
        // through onError, which hides progress.
        mDisposables.add(Observable.just(listProduct).map {
            it.forEachIndexed { _, product ->
                product.onHand = mDataManager.getCurrentOnHand(product.safeId).blockingFirst().onHand
            }
            it
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onComplete = {
                Timber.e("getOnHand onComplete")
                view.displayProgress(false)
            },
            onNext = {
                Timber.e("getOnHand onNext")
                inventoryDetail = inventoryDetail.convertFromSearch(it)
                view.reloadInventoryDetail(inventoryDetail)
            },
            onError = {
                Timber.e("getOnHand onError " + it)
                view.displayProgress(false)
            }
        ))
    }
    private fun onCompleteLoad(){
        view.displayProgress(false)
    }
    override fun postOnServer(inventoryResult: InventoryResult, onFailure: () -> Unit, action: () -> Unit) {
        // Connectivity is read from the application object, so the injected context must be the
        // CashierApplication instance; when offline, no request reaches the data manager.
        if((mContext as CashierApplication).isOnline){
            // Non-positive ids are sent as 0, so -5 becomes 0 while 12 passes through.
            val id = if (inventoryResult.id > 0) inventoryResult.id else 0
            val results = inventoryDetail.results
            val status = inventoryResult.status
            val description = inventoryResult.description
            // A blank code, such as only spaces, is sent as an empty string.
            val code = if (inventoryResult.code.isNotBlank())
                inventoryResult.code else ""
            val adjustmentDate = inventoryResult.adjustmentDate
            val groupPartitionKey = mDataManager.getPartitionKey()
            // The lines come from the shared inventoryDetail rather than from inventoryResult, so
            // what is sent is whatever the last load or on-hand refresh stored.
            val counts = InventoryCount(id, results, false, status, description,code,groupPartitionKey,adjustmentDate)
            val request = InsertOrUpdateInventory(counts)
            mDisposables.add(mDataManager.insertOrUpdateInventory(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onComplete = {
                        Timber.e("postOnServer onComplete")
                        action()
                    },
                    onError = {
                        Timber.e("postOnServer onError " + it)
                        view.getParent().showToast(it.getMessageError(view.getParent()), false, 1)
                        onFailure()
                    }
                )
            )
        }else{
            // When offline, the parent shows its connectivity message and onFailure runs at once,
            // so callers get the same failure path as a server error.
            view.getParent().showMessageCheckInternet()
            onFailure()
        }
    }

    override fun isReadPermissionFlowGroup(permissionName: String) {
        // Admins skip the check and keep the current canRead; other users are denied unless the
        // data manager grants read access for the named permission.
        if (!mPreferencesHelper.currentUser.isAdmin) {
            canRead = false
            if (mDataManager.isReadPermissionFollowGroup(permissionName))
                canRead = true
        }
    }
}
