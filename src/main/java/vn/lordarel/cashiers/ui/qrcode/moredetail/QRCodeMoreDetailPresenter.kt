/*
 * Drives the QR code detail screen from a locally stored pay result. loadAllDataPayResult
 * subscribes to the database on the io scheduler and passes each emission to the view on the main
 * thread. sendChangePayment and deleteOrder first call the remote service and only then remove the
 * local record. The isLoadFirst flag separates the first emission, which fills the screen, from
 * later ones, which refresh the web view. Query subscriptions end on detach, while request
 * subscriptions are held in a separate container.
 */
package vn.lordarel.cashiers.ui.qrcode.moredetail

import android.content.Context

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.SendChangePayment
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.util.extension.isNetworkConnected

class QRCodeMoreDetailPresenter @Inject constructor(
    private val mDataManager: DataManager,
    private val mDatabaseHelper: DatabaseHelper,
    @ApplicationContext private val context: Context
) : QRCodeMoreDetailContract.Presenter() {
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    // The live pay result query, dropped with the view; a pending change or cancel still finishes
    // its local step.
    private val mDisposablesQuery: CompositeDisposable by lazy { CompositeDisposable() }

    override fun detachView() {
        super.detachView()
        // This clears rather than disposes, so the same container can take a new query if a view
        // attaches again.
        mDisposablesQuery.clear()
    }

    /**
     * This stays true until the first database emission is handled, and the shown code only ever
     * sets it to false.
     */
    var isLoadFirst: Boolean = true

    override fun loadAllDataPayResult(payResult: PayResult) {
        mDisposablesQuery.add(mDatabaseHelper.selectPayResult(payResult.id).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {Timber.e("loadAllDataPayResult onError ${it.message}")},
                        onComplete = { Timber.e("loadAllDataPayResult onComplete") },
                        onNext = {payResultResponse->
                            Timber.e("loadAllDataPayResult onNext")
                            view.let {mView->
                                mView.updateUIFollowState(payResultResponse)
                                // For example, the first emission calls updateUIFollowState,
                                // showAllDataPayResult and prepareListProduct, while a second
                                // emission calls updateUIFollowState and then showDataInWebView.
                                if (isLoadFirst){
                                    mView.showAllDataPayResult(payResultResponse)
                                }
                                if(isLoadFirst) {
                                    prepareListProduct(payResultResponse)
                                }
                                if (!isLoadFirst){
                                    mView.showDataInWebView()
                                }
                                isLoadFirst = false
                            }
                        }
                ))
    }

    override fun sendChangePayment(payResult: PayResult, sendChangePayment: SendChangePayment) {
        if (context.isNetworkConnected()) {
            // defer keeps deletePayResult from running while the chain is built, so the local row
            // is removed only after the server call completes; an error from either step is only
            // logged.
            mDisposables.add(mDataManager.sendChangePayment(sendChangePayment).andThen(
                Observable.defer { Observable.just(mDatabaseHelper.deletePayResult(payResult.id)) }
            ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeBy(
                    onError = {Timber.e("sendChangePayment onError ${it.message}")},
                    onComplete = { Timber.e("sendChangePayment onComplete") },
                    onNext = {
                        view.let {
                            it.showDataInWebView()
                            it.handlerUIDeleteData()
                        }
                    }
            ))
        } else {
            // When offline, no request is made and the host activity shows its connectivity
            // message.
            view.getParent().showMessageCheckInternet()
        }
    }

    override fun deleteOrder(payResult: PayResult) {
        if (context.isNetworkConnected()) {
            // The remote cancel is keyed by the pay result id, and local removal follows it in the
            // chain; failures are only logged, so the view hears back only on success.
            mDisposables.add(mDataManager.deleteOrder(payResult.id).andThen(
                    mDatabaseHelper.deletePayResult(listOf(payResult))
            ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeBy(
                    onError = {Timber.e("deleteOrder onError ${it.message}")},
                    onComplete = { Timber.e("deleteOrder onComplete") },
                    onNext = {
                        Timber.e("deleteOrder onNext")
                        view.handlerUIDeleteData()
                    }
            ))
        } else {
            view.getParent().showMessageCheckInternet()
        }
    }

    // Order lines first, then the pay result itself
    private fun prepareListProduct(payResult: PayResult){
        val list : ArrayList<Any> = arrayListOf()
        // A missing jsonContent gives an empty order list; for example, three order details give
        // four items, with the PayResult last.
        val orderList: List<Product> = payResult.jsonContent?.orderDetails ?: emptyList()
        list.addAll(orderList)
        list.add(payResult)
        view.showProductList(list)
    }
}
