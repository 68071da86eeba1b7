/*
 * Presenter for the self-order page that runs two background tasks and reports their results on
 * the main thread. One task builds a server event, stores it in the local database and then hands
 * it to a callback. The other sends a voucher code to the remote service while a progress dialog
 * is shown. Both subscriptions are kept in a shared disposable container that is cleared when the
 * view detaches.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import android.content.Context

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.Shop
import vn.lordarel.cashiers.data.model.Voucher
import vn.lordarel.cashiers.data.remote.Pos365Service
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class PageSelfPresenter @Inject constructor(
    val dataManager: DataManager,
    val databaseHelper: DatabaseHelper,
    @ApplicationContext val context: Context,
    private val pos365Service: Pos365Service
) : PageSelfContract.Presenter() {
    /**
     * Created on first use and holds every running subscription, so detaching the view can cancel
     * all of them at once.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun attachView(view: PageSelfContract.View) {
        super.attachView(view)
    }

    override fun detachView() {
        super.detachView()
        // clear() disposes pending work but leaves the container usable, so a later attachView can
        // start new requests.
        mDisposables.clear()
    }

    override fun addServerEventNumber(doSomeThing: (ServerEvents) -> Unit) {
        // Set inside flatMap on the io thread and read in onComplete, because the stream's item is
        // the insert result, not the event.
        var resultServerEvent: ServerEvents? = null
        // toInt() keeps only the low 32 bits of the millisecond clock, so this value can be
        // negative.
        mDisposables.addAll(Observable.just<Int>(System.currentTimeMillis().toInt())
            .map { Shop.createServerEvent(dataManager, it, context.getString(R.string.don_hang)) }
            .flatMap {
                resultServerEvent = it
                Observable.just(databaseHelper.insertShopServerEvent(it))
            }
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = {
                it.printStackTrace()
                Timber.e("addServerEvent onError $Unit")
            }, onComplete = {
                Timber.e("addServerEvent onComplete")
                resultServerEvent?.run {
                    // Runs only after completion and only if an event was built; on error the
                    // callback is never called.
                    doSomeThing(this)
                }
            }, onNext = {
                Timber.e("addServerEvent onNext $it")

            })
        )
    }

    override fun confirmVoucherCode(code: String, doAction: (Voucher) -> Unit) {
        // An empty code returns silently, with no request and no message.
        if (code.isEmpty()) return
        // Requires the injected application context to be a CashierApplication, or the cast
        // throws.
        if ((context as CashierApplication).isOnline()) {
            view.showDialogProgress(true)
            // The dialog is hidden on error or on completion, and each emitted voucher reaches
            // doAction before completion.
            mDisposables.addAll(pos365Service.confirmVoucherCode(code)
                .map { it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    it.printStackTrace()
                    Timber.e("confirmVoucherCode onError $Unit")
                    view.showDialogProgress(false)
                    view.messageVoucherFail()
                }, onComplete = {
                    Timber.e("confirmVoucherCode onComplete")
                    view.showDialogProgress(false)

                }, onNext = {
                    Timber.e("confirmVoucherCode onNext $it")
                    doAction(it)
                })
            )
        } else {
            // Offline, no request is sent and the progress dialog is never shown.
            view.showMessageCheckInternet()
        }
    }
}
