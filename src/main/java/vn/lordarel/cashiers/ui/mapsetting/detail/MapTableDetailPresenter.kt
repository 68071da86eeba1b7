/*
 * Saves or deletes a single room, first on the server and then in local storage, but only while
 * the application reports that it is online. Each operation runs on the IO scheduler, and its
 * results are delivered on the Android main thread. While an operation runs, the view shows a
 * progress dialog, and the dialog is hidden on completion or error. Subscriptions are collected in
 * one CompositeDisposable, which is cleared when the view detaches.
 */
package vn.lordarel.cashiers.ui.mapsetting.detail

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.ErrorResponse
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import javax.inject.Inject

@ConfigPersistent
class MapTableDetailPresenter @Inject constructor(
        private val mDataManager: DataManager,
        @ApplicationContext private val mContext: Context) : MapTableDetailContract.Presenter() {
    /**
     * The disposable is created lazily, on the first add or clear.
     */
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    var listProduct: MutableList<Product> = mutableListOf()

    /**
     * Clearing the subscriptions stops pending server calls from calling back into a view that is
     * no longer attached.
     */
    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    /**
     * The context must be the CashierApplication instance, or this cast throws. The room is sent
     * to the server first, and only after each server emission is the local copy saved.
     */
    override fun addOrUpdateRoom(room: Room, doAction: () -> Unit) {
        when ((mContext as CashierApplication).isOnline()) {
            true -> {

                view.showDialogProgress(true)
                var observable = mDataManager.addNewRoomServer(room)
                        .flatMap {
                            // Null ids are stored as 0 before the local save. For example, a room
                            // without a product is saved with productId 0.
                            if (room.productId == null) {
                                room.productId = 0
                            }
                            if (room.roomGroupId == null) {
                                room.roomGroupId = 0
                            }
                            mDataManager.addOrUpdateRoom(room)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())

                // doAction runs for every local-save emission. The progress dialog is hidden only
                // in onError or onComplete, not in onNext.
                mDisposables.add(observable.subscribeBy(  // named arguments for lambda Subscribers
                        onNext = {
                            Timber.e("addRoom onNext ")
                            doAction()

                        },
                        onError = {

                            Timber.e("addRoom onError ${it.message}")
                            view.showDialogProgress(false)

                            view.parent.showToast(it.getMessageError(view.parent), false, 1)

                        },
                        onComplete = {

                            Timber.e("addRoom onComplete")
                            view.showDialogProgress(false)
                        }
                ))
            }
            else -> {
                // When offline, no request is made and doAction is never called.
                view.showMessageCheckInternet()
            }
        }
    }


    /**
     * The server delete must complete before the local delete starts, through andThen. If the
     * server call fails, the local copy is kept.
     */
    override fun deleteRoom(room: Room, doAction: (deleted : Boolean) ->Unit) {
        when ((mContext as CashierApplication).isOnline()) {
            true -> {
                view.showDialogProgress(true)
                var observable = mDataManager.deleteRoomServer(room)
                        .andThen(mDataManager.deleteRoomLocal(room))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())

                // onNext passes on the boolean emitted by the local delete. On any error, the
                // caller gets false and the view names the room that could not be deleted.
                mDisposables.add(observable.subscribeBy(  // named arguments for lambda Subscribers
                        onNext = {
                            Timber.e("deleteRoom onNext")
                            doAction(it)

                        },
                        onError = {
                            it.printStackTrace()
                            Timber.e("deleteRoom onError ${Unit}")
                            doAction(false)

                            view.showDialogProgress(false)
                            view.showMessageHandlerDeleteDataError(room.name)
                        },
                        onComplete = {

                            Timber.e("deleteRoom onComplete")
                            view.showDialogProgress(false)
                        }
                ))
            }
            else -> {
                // When offline, doAction is not called at all, so the caller gets neither true nor
                // false.
                view.showMessageCheckInternet()
            }
        }

    }

    /**
     * Turns an HTTP error body into its server message. The throwable must be an HttpException, or
     * the cast throws. A missing body is parsed as an empty string.
     */
    private fun getDataOnHandError(throwable: Throwable): String {

        val httpException: HttpException = throwable as HttpException
        var message = ""
        var response = httpException.response()?.errorBody()?.string()
        if (response == null) {
            response = ""
        }
        val errorObject = ErrorResponse.convertStringToObject(response)
        message = errorObject.responseStatus.message
        return message
    }
}
