/*
 * Drives the QR payment detail screen: it sends a change-payment request, removes the stored pay
 * result, loads a stored pay result with product images filled in, and deletes an order remotely
 * and then locally. Each operation subscribes on the IO scheduler, delivers its results on the
 * main thread to the view, and is added to one shared CompositeDisposable that detachView clears.
 * A completed sendChangePayment chains into deletePayment, so the local record is removed only
 * after the server call completes.
 */
package vn.lordarel.cashiers.ui.qrcode.detail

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
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.SendChangePayment
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class QRCodeDetailPresenter @Inject constructor(
        private val mDataManager: DataManager,
        private val mDatabaseHelper: DatabaseHelper,
        private val mPreferencesHelper: PreferencesHelper,
        @ApplicationContext private val mContext: Context)
    : QRCodeDetailContract.Presenter() {
    /**
     * clear() rather than dispose() is used on it, so the container stays usable and later add
     * calls after a re-attach still run.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }


    override fun detachView() {
        super.detachView()
        // Cancels pending work so no callback reaches the view after it is detached.
        mDisposables.clear()
    }


    /**
     * On completion the view is told the payment succeeded and shows the web data before the local
     * pay result is deleted; on error only the failed status is shown and nothing is deleted.
     */
    override fun sendChangePayment(payResult: PayResult, sendChangePayment: SendChangePayment) {
        mDisposables.add(
                mDataManager.sendChangePayment(sendChangePayment)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeBy(onError = {
                            view.updatePaymentStatus(false)
                            it.printStackTrace()
                            Timber.e("sendChangePayment onError ${Unit}")

                        }, onComplete = {
                            Timber.e("sendChangePayment onComplete")
                            view.updatePaymentStatus(true)
                            view.showDataInWebView()
                            deletePayment(payResult)

                        })
        )
    }

    override fun deletePayment(payResult: PayResult) {
        // deletePayResult runs when the argument to just is evaluated, on the calling thread; the
        // stream only carries its returned value.
        mDisposables.add(Observable.just(mDatabaseHelper.deletePayResult(payResult.id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    it.printStackTrace()
                    Timber.e("deletePayment onError ${Unit}")

                }, onComplete = {
                    Timber.e("deletePayment onComplete")
                }, onNext = {
                    Timber.e("deletePayment onNext")
                    if (it == true) {
                        // The view reacts only when the delete reports true; any other result
                        // leaves the screen unchanged.
                        view.handlerUIDeleteData()
                    }


                })
        )
    }

    override fun loadAllDataPayResult(payResult: PayResult, action: (PayResult) -> Unit) {
        // Each emission is enriched before it reaches the view.
        mDisposables.add(mDatabaseHelper.selectPayResult(payResult.id).map {
            it.jsonContent?.orderDetails?.forEach { product ->
                val mProduct = mDataManager.getProduct(product.safeId).blockingFirst().firstOrNull()
                // A missing product or missing images give an empty list, never null.
                product.productImages = mProduct?.productImages ?: emptyList()
            }
            // The same object is passed on, now holding the image lists.
            it
        }

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            Timber.e("loadAllDataPayResult onError ${it.message}")
                        },
                        onComplete = {
                            Timber.e("loadAllDataPayResult onComplete")

                        },
                        onNext = {
                            Timber.e("loadAllDataPayResult onNext")
                            view.updateUIFollowState(it)
                            action(it)
                        }
                ))
    }

    override fun deleteOrder(payResult: PayResult) {
        mDisposables.add(
                mDataManager.deleteOrder(payResult.id)
                        .doOnComplete {
                            // doOnComplete runs before the subscriber's onComplete, so the local
                            // record is gone before the view updates; a server error skips it and
                            // keeps the record.
                            Timber.e("deleteOrder doOnComplete ")
                            mDatabaseHelper.deletePayResult(payResult.id)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeBy(onError = {
                            view.showErrorDeleteOrder()
                            Timber.e("deleteOrder onError ${it.message}")

                        }, onComplete = {
                    view.handlerUIDeleteData()

                    Timber.e("deleteOrder onComplete")
                })
        )
    }


}
