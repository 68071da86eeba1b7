/*
 * Drives a map settings screen: it loads room groups, then the rooms of a chosen group and their
 * room objects, and saves edits through DataManager. Streams are subscribed on the IO scheduler
 * and deliver results on the main thread to the view or to callbacks. Edits change listRoomObject
 * in place, then post the whole list under currentGroup's id, or 0 when currentGroup is null. Room
 * loads use their own disposable container so a new loadRooms cancels only them, and detachView
 * clears both containers.
 */
package vn.lordarel.cashiers.ui.mapsetting

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.data.model.RoomObject
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class MapSettingPresenter @Inject constructor(
    @ApplicationContext private val mContext: Context,
    private val mDataManager: DataManager,
    private val mPreferencesHelper: PreferencesHelper
) :
    MapSettingContract.Presenter() {
    /**
     * Holds the group, save, delete and permission subscriptions, which live until detachView.
     */
    private val mDisposable by lazy { CompositeDisposable() }
    /**
     * Holds only the room and room-object loads, which loadRooms clears before each new query.
     */
    private val mRoomDisposable by lazy { CompositeDisposable() }
    var listGroup: MutableList<RoomGroup> = ArrayList()
    var listRoomObject: MutableList<RoomObject> = ArrayList()
    var currentGroup: RoomGroup? = null
    /**
     * The three flags start true, and initOrderPermission narrows them for non-admin users.
     */
    var canCreate = true;
    var canUpdate = true;
    var canDelete = true;

    override fun loadGroups(actionDone: (List<RoomGroup>) -> Unit) {
        // take(1) keeps only the first emitted group list. For example, an empty result becomes
        // one chosen group with id 0, and a result of [A, B] marks A as chosen.
        var streamGroup = mDataManager.getRoomGroups().map { it.toMutableList() }.map {
            // With no groups, show a single "all" group; otherwise select the first one
            if (it.isEmpty()) {
                it.add(0, RoomGroup(0, mContext.getString(R.string.tat_ca), isChooseState = true))
            } else {
                it[0].isChooseState = true
            }
            it
        }.take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        // On delivery, listGroup is replaced by the new list before actionDone runs on the main
        // thread.
        streamGroup.subscribeBy(
            onError = {
                Timber.e("loadGroups: onError " + "${it.printStackTrace()}")
            },
            onComplete = {
                Timber.e("loadGroups: onComplete")
            },
            onNext = {
                Timber.e("loadGroups: onNextt " + it)
                listGroup = it
                actionDone(it)
            }
        )
            .addTo(mDisposable)
    }

    /**
     * Each room list that arrives is shown, then loadRoomObjects runs for the same group, so room
     * objects are refreshed after every emission.
     */
    override fun loadRooms(idGroup: Int, isFirst: Boolean) {
        // Clearing here disposes only pending room and room-object loads, so switching groups
        // cancels them before the new room query starts; posts and permission loads continue.
        mRoomDisposable.clear()
        mDataManager.getRooms(idGroup, "").map {
            // Id 0 is the group that loadGroups builds when there are no groups, and every room it
            // returns has its roomGroupId set to null.
            if (idGroup == 0) {
                for (room in it) {
                    room.roomGroupId = null
                }
            }
            it
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Timber.e("loadRooms: onError " + it.message)
                },
                onComplete = {
                    Timber.e("loadRooms: onComplete")
                },
                onNext = {
                    Timber.e("loadRooms: onNext " + it)
                    view.showTable(it, isFirst)
                    loadRoomObjects(idGroup)
                }
            ).addTo(mRoomDisposable)
    }

    override fun loadRoomObjects(idGroup: Int) {
        // Observable.just takes a value that already exists, so getRoomObjects runs at once on the
        // calling thread, and only the map step and delivery go through the schedulers.
        Observable.just(mDataManager.getRoomObjects(idGroup))
            .map {
                // listRoomObject is replaced here, and the add, update and delete methods index
                // into this list.
                listRoomObject = it
                it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Timber.e("loadRooms: onError " + it.message)
                },
                onComplete = {
                    Timber.e("loadRooms: onComplete")
                },
                onNext = {
                    Timber.e("loadRooms: onNext " + it)
                    view.showRoomObject(it)
                }
            ).addTo(mRoomDisposable)
    }

    override fun addOrUpdateRoomObject(roomObject: RoomObject, doAction: () -> Unit) {
        if ((mContext as CashierApplication).isOnline()) {
            // An index inside the list replaces that entry. Any other index, such as -1 with three
            // items, is set to the list size (3) and the object is appended.
            if (roomObject.index >= 0 && roomObject.index < listRoomObject.size) {
                listRoomObject[roomObject.index] = roomObject
            } else {
                roomObject.index = listRoomObject.size
                this.listRoomObject.add(roomObject)
            }
            // The whole list is posted. doAction runs only on completion; on error the local list
            // keeps the change and the error is only logged.
            var stream = mDataManager.postRoomObjects(currentGroup?.id ?: 0, listRoomObject)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            stream.subscribeBy(
                onError = {
                    Timber.e("addRoom onError ${it.message}")
                },
                onComplete = {
                    Timber.e("addRoom onComplete")
                    doAction()
                }
            ).addTo(mDisposable)
        } else {
            view.showMessageCheckInternet()
        }
    }

    override fun deleteRoomObject(roomObject: RoomObject, doAction: (isDeleted: Boolean) -> Unit) {
        if ((mContext as CashierApplication).isOnline()) {
            // Removal happens only when the index is below the size, and a negative index would
            // make removeAt throw.
            if (listRoomObject.size > roomObject.index) {
                listRoomObject.removeAt(roomObject.index)
                // Indexes are renumbered to match positions. For example, removing index 1 from
                // three items leaves indexes 0 and 1.
                listRoomObject.forEachIndexed { i, item -> item.index = i }
            }
            mDataManager.postRoomObjects(currentGroup?.id ?: 0, listRoomObject)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        Timber.e("deleteRoomObject onError ${it.message}")
                        doAction(false)
                    },
                    onComplete = {
                        Timber.e("deleteRoomObject onComplete")
                        doAction(true)
                    }
                ).addTo(mDisposable)
        } else {
            view.showMessageCheckInternet()
            // When offline, the list is left unchanged and the callback reports no deletion.
            doAction(false)
        }
    }

    override fun updateRoom(room: Room, doAction: () -> Unit) {
        if ((mContext as CashierApplication).isOnline()) {
            // doAction is called from onNext, so it runs once for each emission of
            // addOrUpdateRoom, not on completion.
            mDataManager.addOrUpdateRoom(room)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        Timber.e("updateRoom onError ${it.message}")
                    },
                    onComplete = {
                        Timber.e("updateRoom onComplete")
                    },
                    onNext = {
                        Timber.e("updateRoom onNext ")
                        doAction()
                    }
                ).addTo(mDisposable)
        } else {
            view.showMessageCheckInternet()
        }

    }

    override fun initOrderPermission() {
        var currentUser = mPreferencesHelper.currentUser;
        // Admins return early and keep all three flags at their initial true.
        if (currentUser.isAdmin) return
        // Non-admins start with no rights, and each exact match among "_Create", "_Update" and
        // "_Delete" grants one of them. Like Observable.just, fromIterable gets the permission
        // list when it is called, and the flags are set inside map.
        canCreate = false;
        canUpdate = false;
        canDelete = false;
        Observable.fromIterable(mDataManager.getPermissionFollowGroup("Room"))
            .map {
                when (it) {
                    "_Create" -> {
                        canCreate = true;
                    }
                    "_Update" -> {
                        canUpdate = true;
                    }
                    "_Delete" -> {
                        canDelete = true;
                    }
                    else -> {
                    }
                }
                it
            }
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    Timber.e("initOrderPermission onError " + "${it.printStackTrace()}")
                },
                onComplete = {
                    Timber.e("initOrderPermission onComplete")
                },
                onNext = {
                    Timber.e("initOrderPermission onNext ")
                }

            ).addTo(mDisposable);
    }

    override fun detachView() {
        super.detachView()
        // Clearing both containers stops callbacks from reaching the detached view.
        mDisposable.clear()
        mRoomDisposable.clear()
    }
}
