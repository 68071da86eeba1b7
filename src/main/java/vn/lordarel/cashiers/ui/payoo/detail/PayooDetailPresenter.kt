/*
 * Presenter for a payment-result detail screen: it reads a stored pay result from the local
 * database, sends payment-method changes and order deletions to the server, and prints a receipt
 * from the result's JSON content. Each Rx chain does its work on the io scheduler and reports to
 * the view on the main thread. Server calls go out only when the context reports a network
 * connection, and the local pay result is deleted only after the server call completes. All
 * subscriptions share one CompositeDisposable, which loadDataPrint and detachView clear.
 */
package vn.lordarel.cashiers.ui.payoo.detail

import android.content.Context

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.SendChangePayment
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.util.extension.isNetworkConnected

class PayooDetailPresenter @Inject constructor(@ApplicationContext private val context: Context, private val preferencesHelper: PreferencesHelper, private val dataManager: DataManager, private val databaseHelper: DatabaseHelper) : PayooDetailContract.Presenter() {

    /**
     * Created on first access; clear() is used rather than dispose(), so the container stays
     * usable for later subscriptions.
     */
    private val disposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun loadPayResultPayoo(payResult: PayResult) {
        disposable.add(databaseHelper
                .selectPayResult(payResult.id)
                .map {
                    // Order details come first and the PayResult itself is appended last, so two
                    // details give a three-item list with the PayResult at index 2; a null
                    // jsonContent or null orderDetails gives a one-item list.
                    var list = ArrayList<Any>()
                    list.addAll(it.jsonContent?.orderDetails ?: listOf())
                    list.add(it)
                    return@map list
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    Timber.e("loadPayResultPayoo onError ${it.message}")
                }, onComplete = {
                    Timber.e("loadPayResultPayoo onComplete")
                }, onNext = {
                    Timber.e("loadPayResultPayoo onNext")
                    getView().showDetail(it)
                    getView().showImageEmpty(it.filterIsInstance<Product>().isEmpty())
                }))

    }

    override fun sendChangePayment(payResultId: Long, accountId: Int) {
        var locationId: Int? = accountId
        val accounts = preferencesHelper.getSessionSetting().accounts
        // -1 when no account matches
        val indexAccount = accounts.indexOfFirst { it.id == accountId }

        // locationId is just the accountId passed in, while the third argument is the account's
        // position in the session settings, not its id.
        val sendPayment = SendChangePayment(locationId, payResultId, indexAccount)
        if (context.isNetworkConnected()) {
            // doOnComplete sits before observeOn, so the local delete runs on the io thread before
            // the view update and is skipped when the request fails.
            disposable.add(dataManager.sendChangePayment(sendPayment).doOnComplete {
                databaseHelper.deletePayResult(payResultId)
            }.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribeBy(onError = {
                        Timber.e("sendChangePayment onError ${it.message}")
                        getView().updateUIAfterChangePayment(false, it)
                    }, onComplete = {
                        Timber.e("sendChangePayment onComplete")
                        getView().updateUIAfterChangePayment(true, null)
                    }))
        } else {
            getView().getParent().showMessageCheckInternet()
        }
    }

    override fun deleteOrder(payResult: PayResult) {
        if (context.isNetworkConnected()) {
            // Same pattern as sendChangePayment: the local row is removed only once the server
            // deletion completes.
            disposable.add(dataManager.deleteOrder(payResult.id).doOnComplete {
                databaseHelper.deletePayResult(payResult.id)
            }.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribeBy(onError = {
                        Timber.e("deleteOrder onError ${it.message}")
                        getView().updateUIAfterDelete(false, it)
                    }, onComplete = {
                        Timber.e("deleteOrder onComplete")
                        getView().updateUIAfterDelete(true, null)
                    }))
        } else {
            getView().getParent().showMessageCheckInternet()
        }
    }

    override fun loadDataPrint(baseActivity: BaseActivity, payResult: PayResult) {
        // With a null jsonContent nothing happens, not even the progress dialog.
        payResult.jsonContent?.let { jsonContent ->
            getView().showDialogProgress(true)
            // Clearing here cancels any still-running load, change-payment or delete subscription
            // before the print job is added.
            disposable.clear()
            // The receipt HTML is built in onNext on the main thread, with an empty string passed
            // when the code is null; the progress dialog is hidden on both completion and error.
            disposable.add(Observable.just(jsonContent)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(onError = {
                        Timber.e("loadDataPrint onError ${it.message}")
                        getView().showDialogProgress(false)
                    }, onComplete = {
                        Timber.e("loadDataPrint onComplete")
                        getView().showDialogProgress(false)
                    }, onNext = {
                        Timber.e("loadDataPrint onNext")
                        val htmlPrint = baseActivity.getHtmlPrint(it, baseActivity.resources.getString(R.string.hoa_don_ban_hang), it.code ?: "")
                        getView().printServ.startActionPrintProvisional(context, htmlPrint)
                    }))
        }

    }

    override fun detachView() {
        super.detachView()
        // Cancels pending work so no callback reaches a detached view.
        disposable.clear()
    }
}
