/*
 * Fetches the detail lines of one inventory from DataManager on the io scheduler and hands them to
 * the view on the main thread. The last list shown is kept so that a reload can show it again
 * without a new request. Each load that finishes, whether it succeeds or fails, goes through
 * onCompleteLoad. That method hides the progress and refresh indicators, sets the empty or error
 * state and decides whether to show the delete button. Subscriptions are cleared when the view
 * detaches.
 */
package vn.lordarel.cashiers.ui.inventory.fragment.InventoryDetail

import android.content.Context

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.InventoryDetail
import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.ui.inventory.fragment.InventoryList.InventoryDetailContract
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class InventoryDetailPresenter @Inject constructor(
  private val mDatamanager: DataManager,
  @ApplicationContext private val mContext: Context
) : InventoryDetailContract.Presenter() {

  private val mDisposables: CompositeDisposable by lazy {
    CompositeDisposable()
  }
  /**
   * Replaced only when a load returns a non-empty list; reloadInventoryDetail shows this same list
   * again.
   */
  var listInventoryDetailResult: MutableList<InventoryDetailResult> = mutableListOf()
  /**
   * onCompleteLoad reads the status from here, so loadInventoryDetail stores the inventory before
   * it subscribes.
   */
  var inventoryResult = InventoryResult()

  override fun detachView() {
    super.detachView()
    mDisposables?.clear()
  }

  override fun loadInventoryDetail(inventoryResult: InventoryResult) {
    // Ids of zero or below are ignored: no progress is shown and no request is made.
    if (inventoryResult.id <= 0) return
    this.inventoryResult = inventoryResult
    view.displayProgress(true)

    // The second argument passed to getListDetailInventory is fixed at 20.
    val observable =
      mDatamanager.getListDetailInventory(inventoryResult.id, 20)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    mDisposables?.add(observable.subscribeBy(
      onError = {
        onCompleteLoad(false)
        view.showErrorLoad()
        Timber.e("loadInventoryDetail error: $it")
      },
      onComplete = {
        onCompleteLoad(true)
        Timber.e("loadInventoryDetail complete")
      },
      onNext = { it ->
        if (it?.results != null && it?.results?.size ?: 0 > 0) {
          // The first entry of the result list is dropped before display
          it?.results?.removeAt(0)
          // A null or empty result leaves the view and the cached list unchanged, but a one-item
          // result becomes empty after the removal and is still shown. For example, three results
          // display as two.
          onNextLoad(it.results ?: mutableListOf())
          listInventoryDetailResult = it.results
        }

      }
    ))
  }

  override fun reloadInventoryDetail() {
    // just emits the current list once and then completes, so onCompleteLoad(true) always follows.
    val observable =
      Observable.just(listInventoryDetailResult)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    mDisposables?.add(observable.subscribeBy(
      onError = {
        onCompleteLoad(false)
        view.showErrorLoad()
        Timber.e("loadInventoryDetail error: $it")
      },
      onComplete = {
        onCompleteLoad(true)
        Timber.e("loadInventoryDetail complete")
      },
      onNext = { it ->
        onNextLoad(it)
      }
    ))
  }

  private fun onNextLoad(list: MutableList<InventoryDetailResult>) {
    view.showInventoryDetail(list)
  }

  private fun onCompleteLoad(complete: Boolean) {
    view.displayProgress(false)
    view.displayRefreshing(false)
    // Passed as the inverse: true after an error and false after a successful load.
    view.updateUiByResult(!complete)
    // The delete button is only shown for inventories with status 3
    val showDelete = inventoryResult.status == 3
    view.showDeleteButton(showDelete)
  }
}
