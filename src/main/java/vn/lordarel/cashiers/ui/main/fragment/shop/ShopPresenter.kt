/*
 * Runs the shop screen's server events (orders) through RxJava, creating, storing, listing and
 * deleting them via DataManager and DatabaseHelper. Work is subscribed on the io scheduler and its
 * results are observed on the main thread, where they reach the attached view. attachView starts
 * the event list loading, and detachView clears every subscription held in the shared
 * CompositeDisposable, so no callbacks reach the view after detach. currentRoomId holds the
 * selected room and falls back to -1 when that room's invoice is deleted.
 */
package vn.lordarel.cashiers.ui.main.fragment.shop

import android.content.Context

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.Shop
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class ShopPresenter @Inject constructor(
    val dataManager: DataManager,
    val databaseHelper: DatabaseHelper,
    @ApplicationContext val context: Context,
) : ShopContract.Presenter() {

    /**
     * Created on first use; clear() empties it without disposing the container, so a later attach
     * can add new streams.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    var currentCount: Int = 0
    /**
     * Starts at the sentinel -1, meaning no room is selected.
     */
    var currentRoomId: Int = VALUE_CURRENT_ROOM_ID

    override fun attachView(view: ShopContract.View) {
        super.attachView(view)
        // Loading starts as soon as a view is attached, so results have a view to land on.
        loadServerEvent()
    }

    override fun detachView() {
        super.detachView()
        mDisposables?.clear()
    }

    /**
     * Builds an event keyed by the current time, inserts it, then hands the built event, not the
     * insert result, to doSomeThing once the stream completes.
     */
    override fun addServerEventNumber(doSomeThing: (ServerEvents) -> Unit) {
        var resultServerEvent: ServerEvents? = null
        mDisposables.addAll(
            Observable.just(System.currentTimeMillis().toInt())
                .map {
                    // toInt keeps only the low 32 bits of the millisecond count, so the key can be
                    // negative.
                    Shop.createServerEvent(
                        dataManager,
                        it,
                        context.getString(R.string.don_hang)
                    )
                }
                .flatMap {
                    // Captured here because onNext only sees the insert result; onComplete reads
                    // it afterwards. If creation or insert throws, onError runs and doSomeThing is
                    // never called.
                    resultServerEvent = it
                    Observable.just(databaseHelper.insertShopServerEvent(it))
                }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                        Timber.e("addServerEvent onError $Unit")
                    },
                    onComplete = {
                        Timber.e("addServerEvent onComplete")
                        resultServerEvent?.let(doSomeThing)
                    },
                    onNext = {
                        Timber.e("addServerEvent onNext $it")
                    }
                )
        )
    }

    /**
     * Observable.just evaluates createServerEventDefault eagerly on the calling thread; only the
     * insert runs on the io scheduler.
     */
    override fun addServerEventDefault(doSomeThing: (ServerEvents) -> Unit) {
        var resultServerEvent: ServerEvents? = null
        mDisposables.addAll(
            Observable.just(Shop.createServerEventDefault(context, dataManager))
                .flatMap {
                    // Saved for onComplete, as in addServerEventNumber.
                    resultServerEvent = it
                    Observable.just(databaseHelper.insertShopServerEvent(it))
                }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                        Timber.e("addServerEvent onError $Unit")
                    },
                    onComplete = {
                        Timber.e("addServerEvent onComplete")
                        resultServerEvent?.let(doSomeThing)
                    },
                    onNext = {
                        Timber.e("addServerEvent onNext $it")
                    }
                )
        )
    }

    /**
     * Each emission replaces the whole list shown by the view.
     */
    override fun loadServerEvent() {
        mDisposables.addAll(
            dataManager.getServerEvent()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                        Timber.e("loadServerEvent onError $Unit")
                        try {
                            // On failure the view gets an empty list rather than keeping stale
                            // events; any exception thrown by the view here is swallowed.
                            view.showServerEvents(emptyList())
                        } catch (e: Exception) {
                        }
                    },
                    onComplete = {
                        Timber.e("loadServerEvent onComplete")
                    },
                    onNext = {
                        Timber.e("loadServerEvent onNext $it")
                        try {
                            view.showServerEvents(it)
                        } catch (e: Exception) {
                        }
                    }
                )
        )
    }

    override fun deleteInvoice(serverEvents: ServerEvents) {
        // The progress dialog is hidden again in both onError and onComplete.
        view.showDialogProgress(true)
        mDisposables.addAll(
            dataManager.deleteRoomLocal(Room(serverEvents.roomId))
                .map {
                    // Emits true when the deleted room is the currently selected one; for example,
                    // currentRoomId 5 and roomId 5 yields true.
                    currentRoomId == serverEvents.roomId
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                        Timber.e("deleteRoom onError $Unit")
                        view.showDialogProgress(false)
                    },
                    onComplete = {
                        Timber.e("deleteRoom onComplete")
                        view.showDialogProgress(false)
                    },
                    onNext = {
                        Timber.e("deleteRoom onNext")
                        if (it) {
                            // Clears the selection so it no longer points at a deleted room.
                            currentRoomId = VALUE_CURRENT_ROOM_ID
                        }
                    }
                )
        )
    }

    companion object {
        /**
         * Sentinel for no current room.
         */
        const val VALUE_CURRENT_ROOM_ID = -1
    }

}
