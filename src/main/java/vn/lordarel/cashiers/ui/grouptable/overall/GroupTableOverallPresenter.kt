/*
 * Loads room groups from the data manager, optionally filters them by name, fills in each group's
 * room count and hands the reversed list to the view on the main thread. Text typed into a search
 * view is debounced and fed back into the same load with isFirst set to true. Adding a group
 * happens only when the application reports being online, chaining addNewRoomGroup into
 * insertRoomGroup before running the caller's callback. Every subscription goes into one shared
 * CompositeDisposable, which detachView clears.
 */
package vn.lordarel.cashiers.ui.grouptable.overall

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
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext

class GroupTableOverallPresenter
@Inject
constructor(private val mDataManager: DataManager,
            @ApplicationContext private val context: Context) : GroupTableOverallContract.Presenter() {


    // Created on first use. Clearing it disposes the current subscriptions, but the container
    // stays usable, so later calls can still add to it.
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun loadTableGroup(isFirst: Boolean, keySearch: String) {
        // An empty keySearch passes the list through unchanged. Otherwise a group is kept when its
        // lowercased name contains the lowercased key, so key "vip" keeps "VIP 2" and drops
        // "Hall".
        val disposable: Observable<List<RoomGroup>> = mDataManager.getRoomGroups()
                .map { inputList ->
                    if (keySearch.isNotEmpty()) {
                        return@map inputList.filter {
                            var cleanInputText = keySearch.toLowerCase()
                            val fieldText = it.name.toLowerCase()
                            val isTrue = fieldText.contains(cleanInputText)
                            isTrue
                        }
                    }
                    return@map inputList
                }
                .map {
                    // Blocks on the first emission of getRooms for each group and stores its size
                    // in countRoom, changing the emitted objects in place. This runs on the io
                    // scheduler chosen by subscribeOn.
                    it.forEach { roomGroup ->
                        val rooms = mDataManager.getRooms(roomGroup.id, "").blockingFirst()
                        roomGroup.countRoom = rooms.size
                    }
                    // Returns a new list in reverse order, so [A, B, C] reaches the view as [C, B,
                    // A].
                    it.reversed()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        // Each emission updates the list and stops the refresh indicator. Both completion and
        // error stop the progress and refresh indicators, so they are cleared even when loading
        // fails, though the error is only logged.
        mDisposables.add(
                disposable
                        .subscribeBy(
                                onError = {
                                    Timber.e("loadTableGroup onError ${it.message}");
                                    onCompleteLoad()
                                },
                                onComplete = {
                                    Timber.e("loadTableGroup onComplete");
                                    onCompleteLoad()
                                },
                                onNext = {
                                    Timber.e("loadTableGroup onNext $it")
                                    onNextLoad(it, isFirst)
                                    view.displayRefreshing(false)
                                }
                        )
        )
    }

    override fun addNewTableGroup(roomGroup: RoomGroup, action: () -> Unit) {
        // The injected context must be a CashierApplication instance or this cast throws. When
        // offline, only the check-internet message is shown and nothing is sent.
        if ((context as CashierApplication).isOnline()) {
            // The group emitted by addNewRoomGroup is passed to insertRoomGroup. The action runs
            // on the main thread once per group that insert emits, and any error from either step
            // shows a toast.
            val disposable: Observable<RoomGroup> = mDataManager.addNewRoomGroup(roomGroup)
                    .flatMap {
                        mDataManager.insertRoomGroup(it)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
            mDisposables.add(
                    disposable
                            .subscribeBy(
                                    onError = {
                                        it.printStackTrace()
                                        Timber.e("addNewRoomGroup onError ${Unit}")
                                        view.parent.showToast(it.getMessageError(view.parent), false, 1)
                                    },
                                    onComplete = {
                                        Timber.e("addNewRoomGroup onComplete")
                                    },
                                    onNext = {
                                        Timber.e("addNewRoomGroup onNext $it");
                                        action.invoke()
                                    }
                            )
            )
        } else {
            view.parent.showMessageCheckInternet()
        }
    }

    override fun searchTableGroup(searchView: SearchView) {
        // debounce waits for 600 ms without new text before emitting, and distinctUntilChanged
        // drops a query equal to the previous one. Each query that gets through starts a fresh
        // load.
        val disposable: Observable<String> = RxSearchObservable.fromView(searchView)
                .debounce(600, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(
                disposable
                        .subscribeBy(
                                onError = {
                                    Timber.e("searchTableGroup onError ${it.message}")
                                },
                                onComplete = {
                                    Timber.e("searchTableGroup onComplete")
                                },
                                onNext = {
                                    Timber.e("searchTableGroup onNext");
                                    loadTableGroup(true, it)
                                }
                        )
        )
    }

    // isFirst is passed through to both view calls, and the emptiness of items drives
    // updateUiByResult.
    private fun onNextLoad(items: List<RoomGroup>, isFirst: Boolean) {
        val isEmpty = items.isEmpty()
        view.showGroupTableList(isFirst, items)
        view.updateUiByResult(isEmpty, isFirst)
    }

    private fun onCompleteLoad() {
        view.displayProgress(false)
        view.displayRefreshing(false)
    }

    override fun detachView() {
        super.detachView()
        // Runs after the parent's detach, disposing loads, searches and adds that are still
        // running.
        mDisposables.clear()
    }

}
