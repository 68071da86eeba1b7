/*
 * Drives a group-table detail screen: it loads the rooms of a room group into the view, and
 * updates or deletes a group on the server before mirroring the change locally. Every request
 * subscribes on the io scheduler, delivers on the main thread, and is added to one shared
 * CompositeDisposable, which detachView clears. Update and delete first check connectivity through
 * the application context and show a check-internet message instead when offline. Their errors are
 * logged and shown as a toast through the view's parent.
 */
package vn.lordarel.cashiers.ui.grouptable.detail

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.data.model.RoomGroupMember
import vn.lordarel.cashiers.data.model.RoomGroupUpdate
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext

class GroupTableDetailPresenter @Inject
constructor(private val mDataManager: DataManager,
            @ApplicationContext private val context: Context) : GroupTableDetailContract.Presenter() {

    // Created on first use; detachView only clears it, so it stays usable if the presenter is
    // attached again.
    private val mDisposables by lazy { CompositeDisposable() }

    override fun getListMemberOfRoom(roomGroupId : Int) {
        // Each onNext emission is passed to showDetailRoom, so the view can be called more than
        // once. Errors are only logged, and the view is not told.
        mDisposables.add(mDataManager.getRooms(roomGroupId, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = { Timber.e("getListMemberOfRoom onError ${it.message}") },
                        onComplete = { Timber.e("getListMemberOfRoom onComplete") },
                        onNext = {
                            Timber.e("getListMemberOfRoom onNext $it")
                            view.showDetailRoom(it)
                        }
                )
        )
    }
    override fun updateRoomGroup(roomGroup: RoomGroup, action: (it: RoomGroup) -> Unit) {
        // The injected application context must be a CashierApplication, or this cast throws.
        if ((context as CashierApplication).isOnline()) {
            // Only these six fields of the group are copied into the member wrapped by
            // RoomGroupUpdate; no other RoomGroup field is sent.
            val member = RoomGroupMember(
                    branchId = roomGroup.branchId,
                    createdBy = roomGroup.createdBy,
                    createdDate = roomGroup.createdDate,
                    id = roomGroup.id,
                    name = roomGroup.name,
                    retailerId = roomGroup.retailerId
            )
            // flatMap saves the server's response locally before the callback runs, and action
            // receives what insertRoomGroup emits. A failure in either step goes to onError, and
            // action is skipped.
            mDisposables.add(
                    mDataManager.updateRoomGroup(RoomGroupUpdate(member))
                            .flatMap { mDataManager.insertRoomGroup(it) }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                    onError = {
                                        Timber.e("updateRoomGroup onError $it")
                                        view.parent.showToast(getMessageError(it, view.parent), false, 1)
                                    },
                                    onComplete = { Timber.e("updateRoomGroup onComplete") },
                                    onNext = {
                                        Timber.e("updateRoomGroup onNext $it")
                                        action(it)
                                    })

            )
        } else {
            view.parent.showMessageCheckInternet()
        }
    }

    override fun deleteRoomGroup(roomGroup: RoomGroup, action: () -> Unit) {
        if ((context as CashierApplication).isOnline()) {
            // andThen starts the local delete only after the server delete completes. If the
            // server call fails, the local group stays and action is not called.
            mDisposables.add(
                    mDataManager.deleteGroupTable(roomGroup.id)
                            .andThen(mDataManager.deleteGroupTableLocal(roomGroup))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeBy(
                                    onError = {
                                        Timber.e("deleteRoomGroup onError $it")
                                        view.parent.showToast(getMessageError(it, view.parent), false, 1)
                                    },
                                    onComplete = {
                                        Timber.e("deleteRoomGroup onComplete")
                                        action()
                                    })
            )
        } else {
            view.parent.showMessageCheckInternet()
        }

    }
    override fun detachView() {
        super.detachView()
        // Disposes pending requests so their callbacks no longer reach a detached view.
        mDisposables.clear()
    }


}
