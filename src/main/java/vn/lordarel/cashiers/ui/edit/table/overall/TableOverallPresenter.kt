/*
 * Loads room groups when a view attaches, puts an "all" entry at the front and gives the list to
 * the view. It also turns a SearchView's query text into lists: a blank query reloads the full
 * list, and any other text gives a single search entry that carries the query. Both paths
 * overwrite listRoomGroup and then call the view on the main thread.
 */
package vn.lordarel.cashiers.ui.edit.table.overall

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
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class TableOverallPresenter @Inject
constructor(private val mDataManager: DataManager, private val mPreferencesHelper: PreferencesHelper
            , @param:ApplicationContext private val mContext: Context)
    : TableOverallContract.Presenter() {

    // Holds the load subscription. Clearing it in detachView stops results from reaching a view
    // that has gone away.
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    // Holds the last list emitted by loading or searching. It stays empty until the first
    // emission.
    var listRoomGroup: List<RoomGroup> = emptyList()

    override fun attachView(view: TableOverallContract.View) {
        super.attachView(view)
        // Loading starts here because onNext calls view, which is set by super.attachView just
        // above.
        loadRoomGroups()
    }

    override fun detachView() {
        super.detachView()
        // clear disposes the added subscriptions but keeps the composite usable, so a later
        // attachView can add to it again.
        mDisposables.clear()
    }

    override fun loadRoomGroups() {
        // The groups are copied to a mutable list so the entry can go at index 0: for example, [A,
        // B] becomes [all, A, B].
        mDisposables.add(mDataManager.getRoomGroups().map { it.toMutableList() }
                .map { roomGroups ->
                    // Leading "all" entry, selected by default
                    roomGroups.add(0, RoomGroup(0, mContext.getString(R.string.tat_ca), isChooseState = true))
                    roomGroups
                }
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            Timber.e("loadRoomGroups: onError $it")
                        },
                        onComplete = { Timber.e("loadRoomGroups: onComplete") },
                        onNext = {
                            Timber.e("loadRoomGroups: onNext $it")
                            listRoomGroup = it
                            view.initViewPager(PAGE_LIMIT)
                            view.showRoomGroup(it)
                        }
                )
        )
    }

    // The debounce sends text only after 100 ms with no new input, and distinctUntilChanged skips
    // repeated text. switchMap drops the previous inner stream when new text arrives.
    override fun searchRoom(searchView: SearchView) {
        val obSearch = RxSearchObservable.fromView(searchView)
                .debounce(100, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap { text ->
                    if (text.isBlank()) {
                        // This rebuilds the same list as loadRoomGroups, but sets keySearch to
                        // empty.
                        mDataManager.getRoomGroups().map { it.toMutableList() }.map { roomGroups ->
                            roomGroups.add(0, RoomGroup(0, mContext.getString(R.string.tat_ca), isChooseState = true, keySearch = ""))
                            roomGroups
                        }
                    } else
                        // Single search entry carrying the query text
                        Observable.fromArray(mutableListOf(RoomGroup(0, mContext.getString(R.string.tim_kiem), isChooseState = true, keySearch = text)))
                }
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())

        // onNext calls showRoomGroupSearch instead of initViewPager, so the pager setup from
        // loading is not repeated.
        obSearch.subscribeBy(
                onError = { Timber.e("searchRoom onError ${it.message}") },
                onComplete = { Timber.e("searchRoom onComplete") },
                onNext = {
                    Timber.e("searchRoom onNext $it")
                    listRoomGroup = it
                    view.showRoomGroupSearch(it)
                }
        )
    }

    companion object {
        private const val PAGE_LIMIT = 1
    }

}
