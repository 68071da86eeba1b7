/*
 * Loads an order's products and submits payments through the data manager, each only when the
 * application reports it is online; otherwise it asks the host activity to show its internet-check
 * message. Both requests run on the IO scheduler, deliver on the main thread, and are held in one
 * composite disposable that detachView clears, so results stop arriving once the view detaches.
 */
package vn.lordarel.cashiers.ui.invoice.invoicepayment

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashierspos365.injection.ApplicationContext

class InvoicePaymentPresenter @Inject constructor(private val mDataManager: DataManager, @ApplicationContext val context: Context) : InvoicePaymentContract.Presenter() {
    /**
     * Created on first use; clear() disposes current subscriptions but leaves the container
     * usable, so requests can be made again after reattaching.
     */
    private val mDisposable: CompositeDisposable by lazy { CompositeDisposable() }
    var jsonContent: JsonContent = JsonContent()
    /**
     * Replaced by each onNext of getOrderDetail; stays empty until the first result arrives, or if
     * the request fails.
     */
    var listProduct: List<Product> = listOf()

    override fun getOrderDetail(orderId: Int) {
        // The cast requires the injected application context to be a CashierApplication.
        if ((context as CashierApplication).isOnline()) {
            mDisposable.add(mDataManager.getDetailOrderEdit(orderId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(
                            onError = { Timber.e("getOrderDetailEdit onError ${it.message}") },
                            onComplete = { Timber.e("getOrderDetailEdit onComplete") },
                            onNext = {
                                Timber.e("getOrderDetailEdit onNext $it")
                                listProduct = it
                            }
                    ))
        } else {
            view.parent.showMessageCheckInternet()
        }
    }

    override fun updatePayment(paymentData: PaymentData, action: () -> Unit) {
        if ((context as CashierApplication).isOnline()) {
            // action runs before the success dialog and only on onNext; an error shows the failure
            // dialog and skips action.
            mDisposable.add(mDataManager.paymentAction(paymentData)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(
                            onError = {
                                Timber.e("updatePaymentInvoice onError : ${it.message}")
                                view.showDialogResult(false)
                            },
                            onComplete = { Timber.e("updatePaymentInvoice onComplete") },
                            onNext = {
                                Timber.e("updatePaymentInvoice onNext : $it")
                                action.invoke()
                                view.showDialogResult(true)
                            }
                    ))
        } else {
            view.parent.showMessageCheckInternet()
        }
    }


    override fun detachView() {
        super.detachView()
        mDisposable.clear()
    }
}
