/*
 * Presenter for a screen of tables grouped into room groups: it loads the groups and tables,
 * derives each table's start time, money and order count from the data manager's server events,
 * and passes the results to the view. A load or sync first clears mDisposables, which cancels
 * whatever load or sync was still running. listCurrent keeps the last unfiltered list, so the
 * green/white filters and the name search work from it without reloading. While syncData runs,
 * isSyncAllData makes loadGroups and loadRooms return at once. A one-minute timer started in
 * attachView refreshes the shown times, and detachView cancels it along with everything else.
 */
package vn.lordarel.cashiers.ui.main.fragment.order

import android.content.Context
import android.widget.EditText

import androidx.appcompat.widget.SearchView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class OrderPresenter @Inject constructor(
    private val mDataManager: DataManager,
    @param:ApplicationContext private val mContext: Context
) :
        OrderContract.Presenter() {

    /**
     * Must be assigned before filterWords is called, because that method builds its search stream
     * from this view.
     */
    lateinit var searchView: androidx.appcompat.widget.SearchView
    lateinit var editSearch: EditText
    /**
     * Holds the current load or sync. Both loadRooms and syncData clear it before adding their own
     * subscription, so at most one of them stays active.
     */
    private val mDisposables by lazy { CompositeDisposable() }
    /**
     * Kept apart from mDisposables so that clearing a load does not stop the minute timer. It is
     * only cleared in detachView.
     */
    private val mDisposablesRepeat by lazy { CompositeDisposable() }
    /**
     * Only one search subscription is kept: filterWords disposes the old one before it stores the
     * new one.
     */
    private var mSearchDisposable: Disposable? = null
    /**
     * Reset to 0 at the start of loadRooms and summed on the io thread as each table's money is
     * computed. It is read in onComplete, after the whole list has been mapped.
     */
    var totalAllRooms: Double = 0.0
    /**
     * Compared against the filter code in filterRoomsGreen and filterRoomsWhite to decide between
     * applying that filter and returning to all tables.
     */
    var currentFilter: Int = FILTER_NORMAL
    /**
     * Set only when loadRooms completes, so it holds the group of the last finished load, not the
     * last requested one.
     */
    var currentGroupId: Int = 0
    /**
     * Set true for the whole sync, so loads started meanwhile are ignored until the sync succeeds
     * or fails.
     */
    var isSyncAllData: Boolean = false
    /**
     * The list as loadRooms last produced it, with group headers and tables mixed and no filter
     * applied. It is the source for filterRooms and filterWords.
     */
    var listCurrent: List<Any> = listOf()

    override fun attachView(view: OrderContract.View) {
        super.attachView(view)
        // Starts the minute timer each time a view attaches. detachView clears it, so reattaching
        // does not stack timers.
        repeatLoadRoom()
    }

    override fun detachView() {
        super.detachView()
        // Cancels any load or sync still running so that no callback reaches a view that is gone.
        mDisposables.clear()
        mDisposablesRepeat.clear()
        mSearchDisposable?.dispose()
    }

    override fun loadGroups() {
        // While a sync is running, no group load is started.
        if (isSyncAllData) {
            return
        }
        view.displayProgress(true)
        val observable = mDataManager
                .getRoomGroups()
                .map {
                    // Inserts a synthetic group with id 0 at the head of the list, already marked
                    // as chosen. Id 0 is the value loadRooms treats as all groups, so picking this
                    // entry loads every group and table. Because of this entry the list is never
                    // empty, even when no groups are stored.
                    it.toMutableList().apply { add(0, RoomGroup(0, mContext.getString(R.string.tat_ca), isChooseState = true)) }
                }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        // This subscription is not added to mDisposables, so clearing that container does not
        // cancel it. take(1) above ends it after the first list.
        observable.subscribeBy(
                onError = { e ->
                    e.printStackTrace()
                    Timber.e("loadGroups: onError ${Unit}")
                    try {
                        view.displayProgress(false)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                },
                onComplete = {
                    Timber.e("loadGroups: onComplete")
                    try {
                        view.displayProgress(false)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                },
                onNext = { rooms ->
                    Timber.e("loadGroups: onNext")
                    if (rooms.isEmpty()) {
                        view.showGroupEmpty()
                    } else {
                        view.showGroup(rooms)
                    }
                }
        )

    }

    /**
     * The first tick comes 60 s after subscribing, not at once. Each tick only asks the view to
     * redraw its elapsed times; no data is reloaded.
     */
    override fun repeatLoadRoom() {
        // refresh the time shown on the tables once a minute
        val observable = Observable
                .interval(60 * 1000L, 60 * 1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposablesRepeat.add(
                observable.subscribeBy(
                        onError = { e ->
                            e.printStackTrace()
                            Timber.e("repeatLoadRoom: onError ${Unit}")
                        },
                        onComplete = {
                            Timber.e("repeatLoadRoom: onComplete")
                        },
                        onNext = { rooms ->
                            Timber.e("repeatLoadRoom: onNext")
                            view.updateUITimeData()
                        }
                )

        )

    }

    /**
     * Pass idGroup 0 to get every group with its tables, or a group id to get that group's tables
     * alone. typeClick picks FILTER_NORMAL, FILTER_GREEN or FILTER_WHITE for the result.
     */
    override fun loadRooms(idGroup: Int, isLoadFirst: Boolean, isShowProgress: Boolean, typeClick: Int) {
        if (isSyncAllData) {
            return
        }
        totalAllRooms = 0.0
        val flRoomGroup = idGroup == 0
        if (isShowProgress) {
            view.displayProgress(true)
        }
        // Cancels an earlier load that is still running, so its results cannot replace this one's.
        mDisposables.clear()
        // For id 0 the list mixes RoomGroup headers with their Room entries. Otherwise it comes
        // from getRooms for the one group.
        val observable = if (idGroup == 0) mDataManager.getRoomGroupAndRoom(mContext) else mDataManager.getRooms(idGroup, "")
        mDisposables.add(
                observable
                        .map { list ->
                            list.map { it ->
                                if (it is Room) {
                                    // Holds the earliest activeDate among this table's events that
                                    // have order details. It stays null if there are no such
                                    // events.
                                    var minTime: Date? = null
                                    var numberOfOrder = 0
                                    var total = 0.0
                                    // Events are looked up by table id. A table with no entry
                                    // keeps a null time, zero money and state 0.
                                    val events = mDataManager.currentMapServerEvent[it.id]
                                    events?.forEach { serverEvent ->


                                        try {


                                            // A date that fails to convert throws inside the try
                                            // and is skipped, so minTime stays as it was. The
                                            // event's total is still added below, because that
                                            // line is outside the try.
                                            if (!serverEvent.jsonContent.activeDate.isNullOrEmpty()) {
                                                val returnDate = convertTimeZoneToDateTime(serverEvent.jsonContent.activeDate.toString())
                                                if (!serverEvent.jsonContent.orderDetails.isNullOrEmpty() && (minTime == null || returnDate.before(minTime))) {
                                                    minTime = returnDate
                                                }
                                            }
                                        } catch (e: Exception) {

                                        }
                                        // Money counts every event, even ones without order
                                        // details, while numberOfOrder counts only events that
                                        // have details. Example: events with totals 50.0 (with
                                        // details) and 0.0 (without) give money 50.0 and state 1.
                                        total += serverEvent.jsonContent.total
                                        if (!serverEvent.jsonContent.orderDetails.isNullOrEmpty()) {
                                            ++numberOfOrder
                                        }
                                    }
                                    it.tableTime = minTime
                                    it.tableMoney = total
                                    totalAllRooms += total
                                    // state is the count of events with orders: 0 means the table
                                    // is free, above 0 means it is in use. The filters and the
                                    // group counts below rely on this.
                                    it.state = numberOfOrder

                                }
                                it
                            }
                            // Room entries are changed in place, so the list passed on is the same
                            // list with its tables updated.
                            list

                        }
                        .map { list ->
                            list.filterIsInstance<RoomGroup>().map { itGroup ->
                                val countRooms = list.filterIsInstance<Room>().filter { valueGroup -> valueGroup.roomGroupId == itGroup.id && valueGroup.state == 0 }
                                // countRoom counts only the group's tables in state 0. Example: a
                                // group with tables in states 0, 2 and 0 gets countRoom 2.
                                itGroup.countRoom = countRooms.size
                            }
                            list
                        }
                        .take(1)
                        .map { rooms ->

                            listCurrent = rooms


                            // listCurrent was saved just above, before filtering, so a later
                            // filter change can start again from the full list.
                            if (typeClick == FILTER_GREEN || typeClick == FILTER_WHITE) {
                                return@map rooms.filter { value ->
                                    if (value is Room)
                                        // Green keeps tables with at least one order, white keeps
                                        // free tables, and group headers always pass.
                                        if (typeClick == FILTER_GREEN) value.state > 0 else value.state == 0
                                    else if (value is RoomGroup) true else false
                                }
                            } else {
                                return@map rooms
                            }

                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

                        .subscribeBy(
                                onError = { e ->
                                    Timber.e("loadRooms: onError ${e.message}")
                                    view.displayProgress(false)
                                },
                                onComplete = {
                                    Timber.e("loadRooms: onComplete")
                                    view.displayProgress(false)
                                    view.updateStateServing(typeClick)
                                    view.updateAllRoomsTotalMoney(totalAllRooms.numberFormat())
                                    currentGroupId = idGroup
                                },
                                onNext = { rooms ->
                                    Timber.e("loadRooms: onNext")
                                    val check = rooms.isEmpty()
                                    if (check) {
                                        // flRoomGroup tells the view whether the empty result came
                                        // from the all-groups request.
                                        view.showTableEmpty(isLoadFirst, flRoomGroup)
                                    } else {
                                        // Only filtered lists are compacted, because filtering can
                                        // leave a group header with none of its tables under it.
                                        if (typeClick == FILTER_NORMAL) {
                                            view.showTable(rooms)
                                        } else {
                                            val listRooms = mutableListOf<Any>()
                                            rooms.forEachIndexed { index, any ->
                                                if (!(index + 1 < rooms.size && any is RoomGroup && rooms[index + 1] is RoomGroup))
                                                    listRooms.add(any)
                                            }
                                            view.showTable(listRooms)
                                        }

                                    }

                                    view.updateUiByResult(check)
                                    view.displayProgress(false)
                                }
                        ))
    }


    override fun filterRoomsGreen(typeClick: Int) {
        // Choosing the filter that is already current returns to all tables, so the same control
        // switches the filter on and off.
        if (currentFilter == typeClick) filterRoomsAll() else filterRooms(typeClick)
    }


    override fun filterRoomsWhite(typeClick: Int) {
        if (currentFilter == typeClick) filterRoomsAll() else filterRooms(typeClick)
    }

    override fun filterRoomsAll(typeClick: Int) {
        filterRooms(typeClick)
    }

    override fun filterRooms(typeClick: Int) {
        // Filters the cached listCurrent and does not reload or recompute money, times or states.
        val observable: Observable<List<Any>> = Observable.just(listCurrent).map { rooms ->
            if (typeClick == FILTER_GREEN || typeClick == FILTER_WHITE) {
                return@map rooms.filter { value ->
                    if (value is Room)
                        if (typeClick == FILTER_GREEN) value.state > 0 else value.state == 0
                    else if (value is RoomGroup) true else false
                }
            } else {
                return@map rooms
            }

        }

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = { e ->
                            e.printStackTrace()
                            Timber.e("filterRooms: onError ${Unit}")
                            view.displayProgress(false)
                        },
                        onComplete = {
                            Timber.e("filterRooms: onComplete")
                            view.displayProgress(false)
                            view.updateStateServing(typeClick)
                        },
                        onNext = { rooms ->
                            Timber.e("filterRooms: onNext")
                            val check = rooms.isEmpty()

                            val listRooms = mutableListOf<Any>()
                            rooms.forEachIndexed { index, any ->
                                if (!(index + 1 < rooms.size && any is RoomGroup && rooms[index + 1] is RoomGroup))
                                    // Applies the same header compaction as loadRooms, here even
                                    // for FILTER_NORMAL.
                                    listRooms.add(any)
                            }
                            view.showTable(listRooms)
                            view.updateUiByResult(check)
                            view.displayProgress(false)
                        }
                )
    }

    fun filterWords() {


        // Waits 100 ms after the last change and skips a repeat of the same query text. switchMap
        // drops the result for an older query when a newer one comes in.
        val observable = RxSearchObservable.fromView(searchView)
                .debounce(100, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap { value ->
                    if (value.isEmpty()) return@switchMap Observable.just(Pair((listCurrent), value))

                    // Matching ignores case and keeps every table whose name contains the query,
                    // along with all group headers. Then a header followed by another header is
                    // dropped. Example: [G1, "Ban 1", G2, "Vip 2"] with query "vip" filters to
                    // [G1, G2, "Vip 2"] and ends as [G2, "Vip 2"].
                    return@switchMap Observable.just(Pair((listCurrent.filter { rooms ->
                        if (rooms is Room)
                            // An empty query, handled just above, returns listCurrent unchanged
                            // with no compaction.
                            rooms.name.uppercase().contains(value.uppercase())
                        else
                            true
                    }.toMutableList().filterIndexed { index, item ->
                        !(index + 1 < listCurrent.filter { rooms ->
                            if (rooms is Room)
                                rooms.name.uppercase().contains(value.uppercase())
                            else
                                true
                        }.toMutableList().size && item is RoomGroup && listCurrent.filter { rooms ->
                            if (rooms is Room)
                                rooms.name.uppercase().contains(value.uppercase())
                            else
                                true

                        }.toMutableList()[index + 1] is RoomGroup)


                    }), value))
                }

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // Disposing the old subscription first means calling filterWords again does not leave two
        // searches sending results to the view.
        mSearchDisposable?.dispose()
        mSearchDisposable = observable.subscribeBy(
                onError = { e ->
                    e.printStackTrace()
                    Timber.e("filterWords: onError ${Unit}")
                    view.displayProgress(false)
                },
                onComplete = {
                    Timber.e("filterWords: onComplete")
                    view.displayProgress(false)
                    view.updateStateServing(FILTER_NORMAL, false)

                },
                onNext = { pair ->
                    Timber.e("filterWords: onNext")

                    val check = pair.first.isEmpty()
                    view.showTable(pair.first.toMutableList(), pair.second)
                    view.updateUiByResult(check)
                    view.displayProgress(false)
                    view.updateStateServing(FILTER_NORMAL, false)

                }
        )
    }

    /**
     * Raises isSyncAllData before any other step, so loads started during the sync return without
     * doing anything.
     */
    override fun syncData(isSyncAll: Boolean, service: CashiersService, idGroup: Int, isLoadFirst: Boolean) {
        isSyncAllData = true
        // The progress dialog stays open after a successful sync and is closed by syncTreeView
        // once the price book tree is also synced. On error it is closed here right away.
        view.displayProgressDialog(true)
        // Cancels any table load still running so that it cannot overlap the sync.
        mDisposables.clear()
        mDisposables.add(
                service.syncAllData()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeBy(
                                onError = { e ->
                                    Timber.e("syncData: onError ${e.message}")
                                    isSyncAllData = false
                                    view.displayProgressDialog(false)
                                    view.syncMessage(false)
                                },
                                onComplete = {
                                    Timber.e("syncData: onComplete")
                                    isSyncAllData = false
                                    mDataManager.getMapServerEvent(true)
                                    loadGroups()
                                    loadRooms(idGroup, isLoadFirst, false)
                                    syncTreeView()
                                },
                                onNext = {
                                    Timber.e("syncData: onNext ")
                                }
                        ))
    }

    /**
     * Runs last in a successful sync. Its onComplete closes the dialog opened by syncData and
     * reports success. On error it closes the dialog but shows no message.
     */
    private fun syncTreeView() {
        val observable = mDataManager
                .syncPriceBookTreeView()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        observable.subscribeBy(
                onError = { e ->
                    e.printStackTrace()
                    Timber.e("syncTreeView: onError ${Unit}")
                    view.displayProgressDialog(false)

                },
                onComplete = {
                    Timber.e("syncTreeView: onComplete")
                    view.displayProgressDialog(false)
                    view.syncMessage(true)
                },
                onNext = { rooms ->
                    Timber.e("syncTreeView: onNext")
                }
        )
    }

    /**
     * Filter codes passed as typeClick and kept in currentFilter.
     */
    companion object {
        const val FILTER_NORMAL = 10
        /**
         * Selects tables whose state is above 0, meaning they have at least one order.
         */
        const val FILTER_GREEN = 11
        /**
         * Selects tables whose state is 0.
         */
        const val FILTER_WHITE = 12
    }
}
