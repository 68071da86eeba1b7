/*
 * Loads stock on hand and looks up a product by code for the return-product edit screen. Requests
 * run on the io scheduler, and results reach the caller's callback on the main thread. Each method
 * checks the network connection first; when offline, the view is asked to show an internet-check
 * message. Every subscription joins one shared CompositeDisposable, which detachView clears, so
 * pending requests stop delivering results once the view detaches.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit

import android.content.Context

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.CurrentOnHand
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import vn.lordarel.cashierspos365.util.extension.isNetworkConnected

@ConfigPersistent
class ReturnProductEditPresenter @Inject constructor(
    private val mDataManager: DataManager,
    private val mPreferencesHelper: PreferencesHelper,
    @ApplicationContext private val context: Context
) : ReturnProductEditContract.Presenter() {

    /**
     * Created lazily on first use; clear() rather than dispose() keeps the container usable if the
     * view attaches again.
     */
    private val mDisposable by lazy { CompositeDisposable() }

    override fun detachView() {
        super.detachView()
        mDisposable.clear()
    }

    override fun getCurrentOnHand(product: Product, action: (CurrentOnHand) -> Unit) {
        if (context.isNetworkConnected()) {
            mDataManager.getCurrentOnHand(product.safeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    Timber.e("getCurrentOnHand onError $it")
                }, onComplete = {
                    Timber.e("getCurrentOnHand onComplete")
                }, onNext = {
                    Timber.e("getCurrentOnHand onNext")
                    action(it)
                }).addTo(mDisposable)
        } else {
            // Offline, the callback still runs, with a default CurrentOnHand, so the caller can
            // carry on without stock data.
            view.showMessageCheckInternet()
            action(CurrentOnHand())
        }

    }

    override fun searchProductByCode(code: String, action: (Product) -> Unit) {
        if (context.isNetworkConnected()) {
            mDataManager.getOneProduct(code)
                .map {
                    // Products whose productType is not 1 have their id cleared, which onNext then
                    // treats as not found; a type-1 product starts at quantity 1.0. For example, a
                    // type-2 result gets id null and the view shows a toast. Only the first
                    // emission is used.
                    if (it.productType != 1) {
                        it.copy(id = null)
                    } else {
                        it.copy(quantity = 1.0)
                    }
                }.take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    Timber.e("searchProductByCode onError ${it.message}")
                }, onComplete = {
                    Timber.e("searchProductByCode onComplete")
                }, onNext = {
                    Timber.e("searchProductByCode onNext")
                    if (it.id == null) {
                        view.showToast(R.string.ma_vach_khong_ton_tai)
                    } else {
                        action(it)
                    }

                }).addTo(mDisposable)
        } else {
            // Unlike getCurrentOnHand, the offline path here never calls action.
            view.showMessageCheckInternet()
        }
    }
}
