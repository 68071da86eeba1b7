/*
 * Drives the partner-group list screen. It loads groups from the data manager, adds each group's
 * partner count from the local database, sorts them by id in descending order and keeps the result
 * in listPartnerGroup. Searching does not fetch again. Keys typed into a SearchView are debounced
 * and used to filter that cached list by name, ignoring case. Adding a group sends a request only
 * while the application reports it is online, and a successful add reloads the whole list.
 */
package vn.lordarel.cashiers.ui.grouppartner.overall

import android.content.Context

import androidx.appcompat.widget.SearchView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.model.PartnerAddNewGroup
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext

class GroupPartnerListPresenter @Inject
constructor(private val mDataManager: DataManager, private val mDatabaseHelper: DatabaseHelper,@ApplicationContext  private val mContext: Context) : GroupPartnerListContract.Presenter() {

    // Holds the last sorted list. reloadListPartnerGroup filters this list, so a search finds
    // nothing until loadPartnerGroup has delivered at least once.
    var listPartnerGroup: List<PartnerGroup> = listOf()


    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun loadPartnerGroup(type: Int?) {

        // The request is built with the constant 1, whatever type is passed in.
        val withLocal = mDataManager.getPartnerGroup(1).map {
            for (tableGroup in it) {
                // blockingFirst waits for each group's local count inside map, which runs on the
                // io scheduler set by subscribeOn. A null id is counted as id 0.
                tableGroup.countPartner =   mDatabaseHelper.countPartner(tableGroup.id ?: 0).blockingFirst()
            }

            // For example, ids 3, 7 and 5 come out as 7, 5, 3. Groups with a null id sort last.
            it.sortedByDescending {
                it -> it.id
            }
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())

        // The error path also stops the progress and refresh indicators before showing the toast.
        val mSubscribe = withLocal.subscribeBy(
                onError = {
                    Timber.e("loadPartnerGroup onError " + it.message)
                    onCompleteLoad()
                    view.parent.showToast(getMessageError(it, view.parent), false, 1)
                },
                onComplete = {
                    onCompleteLoad()
                    Timber.e("loadPartnerGroup onComplete")

                },
                onNext = {
                    Timber.e("loadPartnerGroup onNext $it")
                    onNextLoad(it, true)
                    listPartnerGroup = it


                }
        )


        mDisposables.add(mSubscribe)

    }

    override fun addNewPartnerGroup(partnerGroup: PartnerGroup, actionDone: () -> Unit) {
        // The application context is cast to CashierApplication to check connectivity. When
        // offline, only the internet message is shown and no request is made.
        if ((mContext as CashierApplication).isOnline()) {
            val addNewGroup = PartnerAddNewGroup(partnerGroup)
            val withLocal = mDataManager.addNewPartnerGroup(
                    addNewGroup).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            // On completion the process dialog is hidden and the list is reloaded, so the new
            // group appears with its count. actionDone runs after that reload has been started.
            val mSubscribe = withLocal.subscribeBy(
                    onError = {
                        Timber.e("addNewPartnerGroup onError $it")
                        view.parent.showToast(getMessageError(it, view.parent), false, 1)
                    },
                    onComplete = {
                        Timber.e("addNewPartnerGroup onComplete")
                        (view.parent).showProcessDialog(false)
                        loadPartnerGroup(1)
                        actionDone()
                        onCompleteLoad()
                    }
            )
            mDisposables.add(mSubscribe)
        } else {
            (view.parent).showMessageCheckInternet()
        }
    }

    override fun reloadListPartnerGroup(keySearch: String) {

        // An empty key returns the cached list unchanged. For example, the key "Vip" matches the
        // name "vip club", and a group with a null name never matches.
        val listLocal = Observable.just(listPartnerGroup).map {
            var result = it

            if (keySearch.isNotEmpty()) {
                result = it.filter { item ->
                    item.name?.toLowerCase()?.contains(keySearch.toLowerCase()) == true
                }
            }
            result
        }

        // An error whose message contains "HTTP 404" is only logged. Any other error shows the
        // internet message.
        val mSubscribe = listLocal.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onError = {
                    Timber.e("reloadListPartnerGroup onError $it")
                    if (!it.localizedMessage.contains("HTTP 404"))
                        (view.parent).showMessageCheckInternet()
                },
                onComplete = {
                    Timber.e("reloadListPartnerGroup onComplete")
                    onCompleteLoad()
                },
                onNext = {
                    Timber.e("reloadListPartnerGroup onNext $it")
                    onNextLoad(it, true)
                }
        )
        mDisposables.add(mSubscribe)
    }

    override fun searchGroup(searchView: SearchView) {
        // The key is emitted only after 600 ms without typing. distinctUntilChanged then drops a
        // key equal to the one before, for example "ab" retyped after a quick backspace.
        val keyObservable = RxSearchObservable.fromView(searchView).debounce(600, TimeUnit.MILLISECONDS).distinctUntilChanged().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        keyObservable.subscribeBy(
                onError = {
                    Timber.e("searchTableGroup onError $it")
                },
                onComplete = {
                    Timber.e("searchTableGroup onComplete")

                },
                onNext = {
                    Timber.e("searchTableGroup onNext $it")

                    reloadListPartnerGroup(it)
                }
        )

    }

    /// display view
    private fun onNextLoad(item: List<PartnerGroup>, isFirst: Boolean) {
        // Every shown caller passes isFirst as true.
        val fullDataIsEmpty = item.isEmpty()
        view.showGroupPartnerList(item)
        view.updateUiByResult(fullDataIsEmpty, isFirst)
    }

    private fun onCompleteLoad() {
        view.displayProgress(false)
        view.displayRefreshing(false)
    }

    override fun detachView() {
        super.detachView()
        // clear disposes the tracked load, add and reload subscriptions, and the container can
        // still be reused.
        mDisposables.clear()

    }


}
