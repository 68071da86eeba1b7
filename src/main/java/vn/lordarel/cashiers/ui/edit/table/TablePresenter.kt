/*
 * Loads the rooms of one room group, or of every group, and turns them into a flat list of group
 * headers and rooms for the table editing screen. getData builds that list from getListRooms and,
 * when all groups are wanted, from DataManager's group list. It starts the query after a short
 * timer and hands the result to a callback on the main thread. All subscriptions share one
 * CompositeDisposable, which detachView clears.
 */
package vn.lordarel.cashiers.ui.edit.table

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.data.model.RoomGroupSplit
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class TablePresenter @Inject constructor(
        private val mDataManager: DataManager,
        private val mPreferencesHelper: PreferencesHelper,
        @param:ApplicationContext private val mContext: Context) : TableContract.Presenter() {

    private val mDisposables by lazy { CompositeDisposable() }

    /**
     * clear rather than dispose keeps the container usable, so getData still works after the view
     * is attached again.
     */
    override fun detachView() {
        super.detachView()
        mDisposables?.clear()

    }

    override fun getData(roomGroup: RoomGroup, showRoomData: (data: List<Any>) -> Unit) {
        // Group id 0 selects the combined list, and an extra group with id 0 is appended so its
        // rooms get a header last. Example: groups A(1) and B(2) with rooms r1 (group 1, position
        // 2), r2 (group 1, position 1), r3 (group 0) and r4 (group 7). These give [header A count
        // 2, r2, r1, header 0 count 1, r3, r4]. B has no rooms, so it gets no header.
        val observableAll = if (roomGroup.id == 0) {
            Observables.zip(mDataManager.getRoomGroups().map { it.toMutableList() },
                    getListRooms(roomGroup)
            ) { roomGroups, rooms ->
                roomGroups.add(RoomGroup(0, mContext.getString(R.string.khac)))
                val mapParent = rooms.groupBy {
                    it.roomGroupId
                }.toMutableMap()
                val dataResponse = mutableListOf<Any>()
                roomGroups.forEach {
                    mapParent[it.id]?.apply {
                        dataResponse.add(RoomGroupSplit(it.id, it.name, this.size))
                        dataResponse.addAll(this.sortedBy { it.position })
                    }
                }
                // Rooms whose group is not in the group list are appended without a header
                mapParent.forEach {
                    if (roomGroups.find { roomGroup -> roomGroup.id == it.key } == null) {
                        dataResponse.addAll(it.value)
                    }
                }
                dataResponse
            }
        } else {
            getListRooms(roomGroup).map { rooms ->
                val dataResponse = mutableListOf<Any>()
                // A header is always added here, with count 0 when the group has no rooms.
                dataResponse.add(0, RoomGroupSplit(roomGroup.id, roomGroup.name, rooms.size))
                dataResponse.addAll(rooms.sortedBy { it.position })
                dataResponse
            }
        }
        // Each call adds a new subscription without cancelling earlier ones. An error is only
        // logged, and showRoomData is not called.
        mDisposables?.add(Observable.timer(300, TimeUnit.MILLISECONDS)
                .flatMap { observableAll }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    Timber.e("initRoomGroups onError ${it.message}")
                },
                        onComplete = {
                            Timber.e("initRoomGroups onComplete")
                        }, onNext = {
                    Timber.e("initRoomGroups onNext $it")

                    showRoomData.invoke(it.toList())
                }))
    }

    override fun getListRooms(roomGroup: RoomGroup): Observable<MutableList<Room>> {
        return mDataManager.getRooms(roomGroup.id, roomGroup.keySearch).map { it.toMutableList() }
    }
}
