/*
 * Looks up products and their current stock for the inventory edit screen, using streams from
 * DataManager that are subscribed on the io scheduler and observed on the main thread. Results
 * reach the caller only through the lambda it passes in. Every subscription is added to one lazily
 * created CompositeDisposable, and detachView clears it so that callbacks stop once the view
 * leaves.
 */
package vn.lordarel.cashiers.ui.edit.inventoryeditv2

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.CurrentOnHand
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.util.extension.isNetworkConnected

class InventoryEditPresenter @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mDataManager: DataManager,
) : InventoryEditContract.Presenter() {

    private val mDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun searchProductByCode(code: String, action: (Product) -> Unit) {
        // take(1) keeps only the first emitted product and then ends the stream. An error is only
        // logged, so action is never called when the lookup fails.
        val disposable: Disposable = mDataManager.getOneProduct(code)
            .map {
                // only the first property is cleared for non-lot products; lot products get an on-hand of 1
                if (it.productType != 1)
                    it.copy(null)
                else it.copy(onHand = 1.0)
            }
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    Timber.e("searchProductByCode onError " + it.message)
                }, onComplete = {
                    Timber.e("searchProductByCode onComplete")
                }, onNext = {
                    Timber.e("searchProductByCode onNext " + it)

                    if (it.id != null) {
                        // A product with a non-null id counts as found; a null id means the code
                        // matched nothing, so the user gets a toast instead of a callback.
                        action.invoke(it)
                    } else {
                        getView().showToast(R.string.ma_vach_khong_ton_tai)
                    }
                }


            )
        mDisposable.add(disposable)
    }

    override fun getCurrentOnHand(product: Product, action: (CurrentOnHand) -> Unit) {
        if (context.isNetworkConnected()) {
            // A failed request falls back to the locally stored product.onHand, the same value the
            // offline branch uses, so the caller still gets a number.
            val disposable: Disposable = mDataManager.getCurrentOnHand(product.safeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        Timber.e("getCurrentOnHand onError " + it)
                        action.invoke(CurrentOnHand(onHand = product.onHand))
                    }, onComplete = {
                        Timber.e("getCurrentOnHand onComplete")
                    }, onNext = {
                        Timber.e("getCurrentOnHand onNext " + it)
                        action.invoke(it)
                    }
                )
            mDisposable.add(disposable)
        } else {
            // When offline, no request is made: the user is warned and action runs at once with
            // the stored on-hand value.
            getView().showMessageCheckInternet()
            action.invoke(CurrentOnHand(onHand = product.onHand))
        }
    }

    override fun detachView() {
        super.detachView()
        // clear() rather than dispose() leaves the container usable, so subscriptions made after a
        // later attach are still tracked.
        mDisposable.clear()
    }
}
