/*
 * Drives a map screen of room groups and rooms, reading through DataManager on an io thread and
 * pushing results to the view on the main thread. Groups load first. Loading rooms counts bookings
 * and sums totals per room from the data manager's server-event map, and on a first load it goes
 * on to fetch room objects. A full sync sets isSyncAllData so room loads are skipped while it
 * runs, then reloads groups and rooms and starts a tree-view sync that closes the progress dialog.
 * Data loads share mDisposables, so clearing it in loadRooms or syncData cancels loads already
 * running; the tree-view sync has its own set.
 */
package vn.lordarel.cashiers.ui.main.fragment.map

import android.content.Context

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class MapPresenter @Inject constructor(
    internal val mDataManager: DataManager,
    @ApplicationContext private val mContext: Context
) :
    MapContract.Presenter() {
    /**
     * True from the start of syncData until its stream ends with completion or error; while true,
     * loadRooms does nothing.
     */
    var isSyncAllData = false
    /**
     * Sum of every server-event total across all rooms in the last room list, passed to the
     * header; reset to zero each time loadRooms runs past its flag check.
     */
    var totalAllRooms = 0.0
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    private val mTreeViewDisposables: CompositeDisposable by lazy { CompositeDisposable() }


    override fun attachView(view: MapContract.View) {
        super.attachView(view)
    }

    /**
     * clear() rather than dispose() cancels the running work but keeps both sets usable, so new
     * loads can be added after the view is attached again.
     */
    override fun detachView() {
        super.detachView()
        mDisposables.clear()
        mTreeViewDisposables.clear()
    }

    override fun loadGroups(actionDone: (List<RoomGroup>) -> Unit) {
        val vert = mDataManager.getRoomGroups()
                .map { groups ->
                    val list = groups.toMutableList()
                    // With no groups, a group with id 0 and the tat_ca label is added and marked
                    // chosen, so one group is always chosen; otherwise the first group is marked
                    // chosen.
                    if (list.isEmpty()) {
                        list.add(0, RoomGroup(0, mContext.getString(R.string.tat_ca), isChooseState = true))
                    } else {
                        list[0].isChooseState = true
                    }
                    list
                }.take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        // Because of take(1) above, only the first emitted list reaches actionDone, and the stream
        // then completes.
        mDisposables.add(vert.subscribeBy(
                onError = {
                    it.printStackTrace()
                    Timber.e("loadGroups: onError " + Unit)
                },
                onComplete = {
                    Timber.e("loadGroups: onComplete")
                },
                onNext = {
                    Timber.e("loadGroups: onNext " + it)
                    actionDone(it)
                }
        ))
    }

    override fun loadRooms(idGroup: Int, isLoadFirst: Boolean) {
        if (!isSyncAllData) {
            totalAllRooms = 0.0
            // Cancels any earlier room, group or room-object load still running, so its result
            // cannot reach the view after this group's request.
            mDisposables.clear()
            val vert = mDataManager.getRooms(idGroup, "")
                    .map { list ->
                        list.forEach { room ->
                            var countBooking = 0
                            var totalInRoom = 0.0
                            // A room with no entry in the map keeps a count of 0. Example: two
                            // events, one with order details and total 50 and one without and
                            // total 30, give state 1 and add 80 to totalAllRooms.
                            mDataManager.currentMapServerEvent[room.id]?.forEach { serverEvent ->
                                if (serverEvent.jsonContent.orderDetails.isNotEmpty()) {
                                    countBooking++
                                }
                                totalInRoom += serverEvent.jsonContent.total
                            }
                            room.state = countBooking
                            totalAllRooms += totalInRoom
                        }
                        list
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            mDisposables.add(vert.subscribeBy(
                    onError = {
                        Timber.e("loadRooms: onError " + it.message)
                    },
                    onComplete = {
                        Timber.e("loadRooms: onComplete")
                    },
                    onNext = {
                        Timber.e("loadRooms: onNext")
                        view.showTable(it, isLoadFirst)
                        view.updateTextHeader(it, totalAllRooms)
                        if (isLoadFirst) {
                            // Room objects are fetched only on a first load, after the room list
                            // has been shown.
                            loadRoomObjects(idGroup)
                        }
                    }
            ))
        }
    }


    override fun loadRoomObjects(idGroup: Int) {
        // Emits the single list once and completes; the map step passes it through unchanged.
        val vert = Observable.just(mDataManager.getRoomObjects(idGroup))
                .map { list ->
                    list
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        mDisposables.add(vert.subscribeBy(
                onError = {
                    Timber.e("loadRoomObjects: onError " + it.message)
                },
                onComplete = {
                    Timber.e("loadRoomObjects: onComplete")
                },
                onNext = {
                    Timber.e("loadRoomObjects: onNext")
                    view.showRoomObject(it)
                }
        ))
    }

    override fun syncData(
        isSyncAll: Boolean,
        service: CashiersService,
        idGroup: Int,
        isLoadFirst: Boolean
    ) {
        // Set before anything else so any loadRooms call arriving during the sync is ignored.
        isSyncAllData = true
        view.displayProgressDialog(true)
        // Cancels group, room and room-object loads still running before the sync starts.
        mDisposables.clear()
        val vert = service.syncAllData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        // On failure the flag is reset and the dialog closed with a failure message. On success,
        // getMapServerEvent(true) is called before groups reload, and the dialog stays open until
        // syncTreeView ends.
        mDisposables.add(vert.subscribeBy(
                onError = {
                    Timber.e("syncData: onError " + it.message)
                    isSyncAllData = false
                    view.displayProgressDialog(false)
                    view.syncMessage(false)
                },
                onComplete = {
                    Timber.e("syncData: onComplete")
                    isSyncAllData = false
                    mDataManager.getMapServerEvent(true)
                    loadGroups {
                        // The flag is already false here, so this loadRooms runs; it uses the
                        // idGroup passed to syncData and ignores the group list given to the
                        // callback.
                        loadRooms(idGroup, isLoadFirst)
                    }
                    syncTreeView()
                },
                onNext = {
                    Timber.e("syncData: onNext ")
                }
        ))
    }

    private fun syncTreeView() {
        val vert = mDataManager.syncPriceBookTreeView()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        // This subscription is kept apart from mDisposables, so a later loadRooms does not cancel
        // it; detachView cancels it so its callbacks do not run after the view is detached.
        mTreeViewDisposables.add(vert.subscribeBy(
                onError = {
                    it.printStackTrace()
                    Timber.e("syncTreeView: onError " + Unit)
                    view.displayProgressDialog(false)
                },
                onComplete = {
                    Timber.e("syncTreeView: onComplete")
                    view.displayProgressDialog(false)
                    view.syncMessage(true)
                },
                onNext = {
                    Timber.e("syncTreeView: onNext")
                }
        ))
    }
}
