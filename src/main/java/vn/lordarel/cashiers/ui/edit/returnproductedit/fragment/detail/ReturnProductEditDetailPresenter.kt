/*
 * Presenter for the return-product edit detail screen that loads partners, return invoices and an
 * invoice's products from DataManager and submits an edited return. Each request first checks
 * connectivity through the application context; when offline, it only asks the parent view to show
 * its internet message. Work runs on the io scheduler and results reach caller-supplied callbacks
 * on the main thread. All subscriptions share one CompositeDisposable, which detachView clears.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

import android.content.Context
import android.widget.Toast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ResultInvoice
import vn.lordarel.cashiers.data.model.ReturnInvoiceList
import vn.lordarel.cashiers.data.model.ReturnProductDetail
import vn.lordarel.cashiers.data.model.ReturnProductUpdate
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class ReturnProductEditDetailPresenter @Inject constructor(private val mDataManager: DataManager, @ApplicationContext private val mContext: Context) : ReturnProductEditDetailContract.Presenter() {
    /**
     * Created lazily on first use; clear() disposes pending requests but, unlike dispose(), leaves
     * the container usable for requests made after the view reattaches.
     */
    private val mDisposable by lazy { CompositeDisposable() }
    /**
     * Neither this field nor returnProductDetail is read or written by this presenter's own
     * methods.
     */
    var listProduct : MutableList<Product> = mutableListOf()
    var returnProductDetail : ReturnProductDetail = ReturnProductDetail()
    override fun detachView() {
        super.detachView()
        mDisposable.clear()
    }

    override fun getPartnerList(keySearch: String,offset: Int, action: (List<Partner>) -> Unit) {
        // The cast throws ClassCastException if the injected application context is not a
        // CashierApplication.
        if((mContext as CashierApplication).isOnline()){
            // take(1) delivers only the first emitted partner list and then completes, so later
            // emissions never reach the callback.
            mDisposable.add(mDataManager.getPartner(keySearch, offset, false).take(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                    onNext = {
                        action(it.toMutableList())
                    },
                    onComplete = {

                    },
                    onError = {
                        view.parent!!.showToast(it.getMessageError(view.parent!!),false,Toast.LENGTH_LONG)
                    }
            ))

        }else {
            view.parent!!.showMessageCheckInternet()
        }
    }

    override fun getInvoiceList(keySearch: String,productCode: String?, offset: Int, action: (ReturnInvoiceList) -> Unit) {
        if((mContext as CashierApplication).isOnline()){
            // A null productCode is sent as an empty string. subscribeOn still moves the request
            // to io even though it follows observeOn, and callbacks still run on the main thread.
            mDisposable.add(mDataManager.getReturnInvoiceList(SearchPage(offset = offset, filter = keySearch),productCode ?: "").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeBy(
                    onNext = {
                        action(it)
                    },
                    onError = {
                        view.parent!!.showToast(it.getMessageError(view.parent!!),false,Toast.LENGTH_LONG)
                    },
                    onComplete = {

                    }
            ))
        }else {
            view.parent!!.showMessageCheckInternet()
        }
    }

    override fun getProductInvoice(resultInvoice: ResultInvoice,action: (MutableList<Product>) -> Unit) {
        if((mContext as CashierApplication).isOnline()){
            // Only the invoice id is passed, so other fields of resultInvoice do not affect the
            // lookup.
            mDisposable.add(mDataManager.getProductOrder(resultInvoice.id).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeBy(
                    onNext = {
                        action(it.toMutableList())
                    },
                    onError = {
                        view.parent!!.showToast(it.getMessageError(view.parent!!),false,Toast.LENGTH_LONG)
                    },
                    onComplete = {

                    }
            ))
        }else {
            view.parent!!.showMessageCheckInternet()
        }
    }

    override fun updateReturnProduct(returnProductUpdate: ReturnProductUpdate, action: (Boolean) -> Unit) {
        if((mContext as CashierApplication).isOnline()){
            // Success is signalled by completion rather than by an emitted value. Errors report
            // false to the callback without showing a toast, unlike the other requests.
            mDisposable.add(mDataManager.updateReturnProduct(returnProductUpdate).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeBy(
                    onComplete = {
                        action(true)
                    },
                    onError = {
                        action(false)
                    }
            ))
        }else {
            view.parent!!.showMessageCheckInternet()
        }
    }
}
