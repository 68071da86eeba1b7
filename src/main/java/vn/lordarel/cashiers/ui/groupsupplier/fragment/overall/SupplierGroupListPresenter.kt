/*
 * Loads supplier groups through DataManager, filters and orders them for the view, creates new
 * supplier groups, and turns search-box input into fresh loads. Requests run on the io scheduler
 * and deliver results on the main thread. Every subscription goes into one shared
 * CompositeDisposable that detachView clears. A load shows progress first, and onCompleteLoad
 * hides both the progress and the refresh indicator on completion, on error, or when offline.
 */
package vn.lordarel.cashiers.ui.groupsupplier.fragment.overall

import android.content.Context
import androidx.appcompat.widget.SearchView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.GroupMember
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashiers.data.model.SupplierGroupUpdate
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext

class SupplierGroupListPresenter @Inject constructor(private val mDataManager: DataManager, @ApplicationContext private val mContext: Context) : SupplierGroupListContract.Presenter() {
    /**
     * Shared by all three subscribing methods. CompositeDisposable.clear disposes what it holds
     * but still accepts later adds, so the presenter can subscribe again after detachView.
     */
    private val mDisposables by lazy { CompositeDisposable() }

    override fun loadSupplierGroup(type: Int?, keySearch: String, offset: Int, filter: String) {
        view.displayProgress(true)
        // Offline, neither path sends a request. In loadSupplierGroup the progress shown above
        // is then hidden again through onCompleteLoad.
        if ((mContext as CashierApplication).isOnline()) {
            // A null type falls back to 2, the same type addNewSupplierGroup creates. The key is
            // then matched case-sensitively against each item's text. Survivors are reversed and
            // any id of 0 or below is dropped. For example, with an empty key, [A id 0, B id 3, C
            // id 5] becomes [C, B].
            val subscription = mDataManager.getSupplierGroup(SearchPage(offset = offset, filter = filter),
                    type ?: 2, keySearch.isNotEmpty())
                    .map { list -> if (keySearch.isNotEmpty()) list.filter { function -> function.text.contains(keySearch) } else list }
                    .map { list -> list.reversed().filter { it.id > 0 } }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(onError = {
                        Timber.e("loadSupplierGroup onError ${it.message}")
                        onCompleteLoad()
                    }, onComplete = {
                        onCompleteLoad()
                        Timber.e("loadSupplierGroup onComplete")
                    }, onNext = {
                        Timber.e("loadSupplierGroup onNext $it")
                        onNextLoad(it, true)
                    })
            mDisposables.add(subscription)
        } else {
            view.parent.showMessageCheckInternet()
            onCompleteLoad()
        }
    }

    override fun addNewSupplierGroup(supplierGroup: GroupMember, actionDone: () -> Unit) {
        // The null id and type 2 make this a new supplier-type group rather than an edit of an
        // existing one.
        val group = PartnerGroup(null, supplierGroup.text, type = 2)
        val request = SupplierGroupUpdate(group)
        if ((mContext as CashierApplication).isOnline()) {
            // Only the completion path hides the process dialog and runs actionDone, so the
            // caller's follow-up happens only after the server accepts the group.
            val subscription = mDataManager.addNewSupplierGroup(request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(onError = {
                        Timber.e("addNewSupplierGroup onError $it")
                        view.parent.showToast(it.getMessageError(view.parent), false, 1)
                    }, onComplete = {
                        Timber.e("addNewSupplierGroup onComplete")
                        view.parent.showProcessDialog(false)
                        actionDone()
                    })
            mDisposables.add(subscription)
        } else {
            view.parent.showMessageCheckInternet()
        }
    }

    override fun searchGroup(searchView: SearchView) {
        // Typing is debounced by 600 ms and repeated queries are dropped. For example, quickly
        // typing "ab" yields a single load for "ab". The text then serves as both keySearch and
        // filter, with the offset reset to 0.
        val subscription = RxSearchObservable.fromView(searchView)
                .debounce(600L, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    Timber.e("SearchSupplier onError ${it.printStackTrace()}")
                }, onNext = {
                    loadSupplierGroup(2, it, 0, it)
                }, onComplete = {
                    Timber.e("SearchSupplier onComplete")
                })
        this.mDisposables.add(subscription)
    }

    /**
     * isFirst and the emptiness flag together let the view choose between the list and its empty
     * state.
     */
    private fun onNextLoad(item: List<GroupMember>, isFirst: Boolean) {
        val isEmpty = item.isEmpty()
        view.showGroupSupplierList(item)
        view.updateUiByResult(isEmpty, isFirst)
    }

    private fun onCompleteLoad() {
        view.displayProgress(false)
        view.displayRefreshing(false)
    }

    override fun detachView() {
        super.detachView()
        // Runs after super.detachView, dropping pending loads, creations and search listening so
        // no callback reaches a detached view.
        mDisposables.clear()
    }
}
