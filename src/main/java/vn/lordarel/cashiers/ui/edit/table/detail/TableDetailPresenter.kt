package vn.lordarel.cashiers.ui.edit.table.detail

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.ErrorResponse
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import java.util.ArrayList
import javax.inject.Inject

@ConfigPersistent
class TableDetailPresenter @Inject constructor(
    private val mDataManager: DataManager,
    @ApplicationContext
    private val mContext: Context

) : TableDetailContract.Presenter() {

    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    var listRoomGroups: MutableList<RoomGroup> = ArrayList()
    var listProduct: MutableList<Product> = ArrayList()
    var indexDefaultRoomGroup = 0
    var indexDefaultProductTime = 0


    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }


    override fun getRoomGroupFollowId(room: Room, updateUI: () -> Unit) {
        /* reset defaut */
        indexDefaultRoomGroup = 0
        indexDefaultProductTime = 0
        /*end reset defaut */
        val `compose$` = Observables.zip(
            mDataManager.getRoomGroups().take(1),
            mDataManager.getProductTimer().take(1)
        )
            .map {
                listRoomGroups = it.first as MutableList<RoomGroup>
                listRoomGroups.add(0, RoomGroup(id = 0, name = mContext.getString(R.string.khong_xac_dinh)))

                listProduct = it.second as MutableList<Product>
                listProduct.add(0, Product(id = 0, name = mContext.getString(R.string.khong_xac_dinh)))


                /* keep the entries matching the room, remembering their positions */
                val listRoomGroupDefaut = listRoomGroups.filterIndexed { index, roomGroup ->
                    val condition = (roomGroup.id == room.roomGroupId)
                    if (condition)
                        indexDefaultRoomGroup = index
                    condition
                }

                val listProductDefaut = listProduct.filterIndexed { index, product ->
                    val condition = (product.id == room.productId)
                    if (condition)
                        indexDefaultProductTime = index
                    condition
                }


                Pair(listRoomGroupDefaut, listProductDefaut)
            }
            .map {
                Pair(
                    if (it.first.isEmpty()) {
                        RoomGroup(id = 0, name = mContext.getString(R.string.khong_xac_dinh))
                    } else {
                        it.first.first()
                    },
                    if (it.second.isEmpty()) {
                        Product(id = 0, name = mContext.getString(R.string.khong_xac_dinh))
                    } else {
                        it.second.first()
                    }
                )
            }
            .map {
                if (it.first.id > 0)
                    room.roomGroupName = it.first.name

                if (it.second.safeId > 0)
                    room.productName = it.second.name

            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())


        mDisposables.add(`compose$`.subscribeBy(
            onNext = {
                Timber.e("getRoomGroupFollowId onNext $it")
            },
            onError = {
                it.printStackTrace()
                Timber.e("getRoomGroupFollowId onError ${Unit}")
            },
            onComplete = {
                Timber.e("getRoomGroupFollowId onComplete")
                updateUI()
            }
        )
        )


    }


    override fun addRoomGroup(roomGroup: RoomGroup, action: (RoomGroup) -> Unit) {
        if ((mContext as CashierApplication).isOnline()) {
            view.showDialogProgress(true)
            val `addRoomGroupServer$` = mDataManager.addNewRoomGroup(roomGroup)
                .flatMap { mDataManager.insertRoomGroup(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())


            mDisposables.add(`addRoomGroupServer$`.subscribeBy(
                onNext = {
                    Timber.e("addRoomGroup onNext $it")
                    action(it)
                },
                onError = {
                    Timber.e("addRoomGroup onError ${it.message}")
                    view.showDialogProgress(false)
                    (view.parent as ActivityView).showToast(it.getMessageError(view.parent as Context), false, 1)
                },
                onComplete = {
                    Timber.e("addRoomGroup onComplete")
                    view.showDialogProgress(false)
                }
            )
            )
        } else {
            view.parent.showMessageCheckInternet()
        }
    }

    override fun addOrUpdateRoom(room: Any, doAction: (Room) -> Unit) {
        if ((mContext as CashierApplication).isOnline()) {
            view.showDialogProgress(true)
            val `addOrUpdateRoomServer$` = mDataManager.addNewRoomServer(room)
                .flatMap { roomServer ->
                    roomServer.transformConfig()
                    mDataManager.addOrUpdateRoom(roomServer) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())


            mDisposables.add(`addOrUpdateRoomServer$`.subscribeBy(
                onNext = {
                    Timber.e("addRoom onNext $it")
                    doAction(it)
                },
                onError = {
                    Timber.e("addRoom onError ${it.message}")
                    view.showDialogProgress(false)
                    (view.parent as ActivityView).showToast(it.getMessageError(view.parent as Context), false, 1)
                },
                onComplete = {
                    Timber.e("addRoom onComplete")
                    view.showDialogProgress(false)
                }
            )
            )
        } else {
            view.showMessageCheckInternet()
        }
    }


    override fun deleteRoom(room: Room, doAction: (Boolean) -> Unit) {
        if ((mContext as CashierApplication).isOnline()) {
            view.showDialogProgress(true)

            val `deleteRoom$` = mDataManager.deleteRoomServer(room)
                .andThen(mDataManager.deleteRoomLocal(room))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

            mDisposables.add(`deleteRoom$`.subscribeBy(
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
                    },
                    onNext = {
                        Timber.e("deleteRoom onNext")
                        doAction(it)
                    }
                )
            )

        } else {
            view.showMessageCheckInternet()
        }
    }

    private fun getDataOnHandError(throwable: Throwable): String {
        val response = (throwable as HttpException).response()

        var message = response?.errorBody()?.string() ?: ""
        return ErrorResponse.convertStringToObject(message).responseStatus.message
    }


}
