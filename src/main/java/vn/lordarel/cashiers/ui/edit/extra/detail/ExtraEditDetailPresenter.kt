/*
 * Sends an extra's creation, update or deletion to the server and then mirrors the change in local
 * storage, but only when the application reports itself online; otherwise the view is told to
 * check the connection. Each request shows a progress dialog, subscribes on the io scheduler,
 * delivers results on the main thread and hides the dialog when it finishes or fails. Every
 * subscription goes into one composite that detachView clears, so results arriving after the view
 * leaves are dropped.
 */
package vn.lordarel.cashiers.ui.edit.extra.detail

import android.content.Context

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class ExtraEditDetailPresenter @Inject constructor(private val mDataManager: DataManager
, @ApplicationContext private val mContext: Context) : ExtraEditDetailContract.Presenter() {

    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    var listProduct: List<Product> = mutableListOf()
    var indexDefaultProduct = 0

    /**
     * Clearing rather than disposing the composite keeps it usable if a view attaches again later.
     */
    override fun detachView() {
        super.detachView()
        mDisposables?.clear()
    }

    override fun addOrUpdateExtra(extra: Extra, doAction: (extra: Extra) -> Unit) {
        // The injected context must be the CashierApplication instance, or this cast throws.
        if((mContext as CashierApplication).isOnline()){
            view.showDialogProgress(true)
            val post = extra.convertToPost()
            // The local save runs inside doOnComplete, upstream of observeOn, so it blocks an io
            // thread until the local stream emits its first item; if that save throws, RxJava
            // routes the error to onError and doAction is not called.
            mDisposables.add(mDataManager
                .addOrUpdateExtraServer(post)
                .doOnComplete {
                    // Once the server accepts it, save the extra locally before completing
                    mDataManager.addOrUpdateExtra(extra)
                            .subscribeOn(Schedulers.newThread())
                            .blockingFirst()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy (
                    onError = {
                        Timber.e("addOrUpdateExtra onError "+it.message)
                        view.showDialogProgress(false)
                        view.showMessageHandlerDataError()
                    },
                    onComplete = {
                        Timber.e("addOrUpdateExtra onComplete ")
                        view.showDialogProgress(false)
                        doAction(extra)
                    }
                )
            )
        }else{
            // Offline, no request is made, no progress dialog appears and doAction is not called.
            view.showMessageCheckInternet()
        }
    }

    override fun deleteExtra(extra: Extra, doAction: (success : Boolean) -> Unit) {
        if((mContext as CashierApplication).isOnline()){
            view.showDialogProgress(true)
            // andThen starts the local delete only after the server delete completes, so a server
            // failure skips the local delete and goes straight to onError; doAction receives each
            // Boolean the local delete emits, or false on any error.
            mDisposables.add(mDataManager.deleteExtraServer(extra)
                    .andThen(mDataManager.deleteExtraLocal(extra))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(
                            onComplete = {
                                Timber.e("deleteExtra onComplete")
                                view.showDialogProgress(false)
                            },
                            onError = {
                                it.printStackTrace()
                                Timber.e("deleteExtra onError ${Unit}")
                                doAction(false)
                                view.showDialogProgress(false)
                                view.showMessageHandlerDeleteDataError(extra.name)
                            },
                            onNext = {
                                Timber.e("deleteExtra onNext")
                                doAction(it)
                            }
                    )
            )
        }else{
            // Offline, neither the server nor the local copy is touched and doAction is not
            // called.
            view.showMessageCheckInternet()
        }
    }
}
