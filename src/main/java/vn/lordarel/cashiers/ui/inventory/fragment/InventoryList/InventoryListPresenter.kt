/*
 * Fetches inventory pages from the DataManager on the io scheduler and delivers them to the view
 * on the main thread. It keeps the last Inventory, the total and the loaded count for later
 * display. loadInventory fetches a page at an offset, while reloadInventory re-emits the cached
 * mInventory. Both pass results through onNextLoad to show the list and through onCompleteLoad to
 * hide progress and update the count. Every subscription goes into mDisposables, which detachView
 * clears.
 */
package vn.lordarel.cashiers.ui.inventory.fragment.InventoryList

import android.content.Context

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Inventory
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class InventoryListPresenter @Inject constructor
(private val mdatamanager: DataManager,
 @param:ApplicationContext private val mContext: Context) : InventoryListContract.Presenter() {


    // Offset plus the size of the last page; for example, offset 20 with 15 results gives 35.
    var countLoaded: Int = 0
    var totalItem: Int = 0
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    // The last page received. reloadInventory replays only this page's results, not earlier pages.
    var mInventory = Inventory()

    override fun detachView() {
        super.detachView()
        mDisposables?.clear()
    }

    override fun loadInventory(offset: Int, isFirst: Boolean, filter: String) {

        // The full progress view is shown only for first-page loads.
        view.displayProgress(isFirst)
        // onNext updates the view before it stores totalItem and countLoaded, and onComplete then
        // writes the new values into the count title. On error, countLoaded keeps its previous
        // value.
        mDisposables.add(mdatamanager.getListInventory(SearchPage(offset = offset, filter = filter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            Timber.e("loadInventory onNext $it")
                            view.showTotalItem(it.count)
                            onNextLoad(it, isFirst)
                            mInventory = it
                            totalItem = it.count
                            countLoaded = it.results.size + offset
                        },
                        onError = {
                            view.showTotalItem(null)
                            onCompleteLoad(countLoaded)
                            view.showErrorLoad()
                            Timber.e("loadInventory error: $it")
                        },
                        onComplete = {
                            onCompleteLoad(countLoaded)
                            Timber.e("loadInventory complete")
                        })
        )
    }

    // Passes isFirst as true, so an empty cached result does not show the empty-result image.
    // onError reports a count of 0.
    override fun reloadInventory() {


        mDisposables.add(Observable.just(mInventory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            onNextLoad(it, true)
                        },
                        onError = {
                            onCompleteLoad(0)
                            view.showErrorLoad()
                        },
                        onComplete = {
                            onCompleteLoad(countLoaded)
                        })
        )
    }

    private fun onNextLoad(item: Inventory, isFirst: Boolean) {

        val isNoResult = item.results.isEmpty()

        view.showInventory(item.results)
        view.updateUiByResult(isNoResult, isFirst)
    }

    // The parameter shadows the countLoaded field, while the total always comes from the totalItem
    // field.
    private fun onCompleteLoad(countLoaded: Int) {
        view.displayProgress(false)
        view.displayRefreshing(false)
        view.updateCount(countLoaded, totalItem)
    }


}
