/*
 * Implements the contract's two lookups on DataManager streams, subscribing on the IO scheduler
 * and delivering on the Android main thread. Both methods add their subscriptions to one shared
 * CompositeDisposable. The stock lookup falls back to zero when it fails or is offline. The
 * product search calls back only for a found product of type 1.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2

import android.content.Context

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.CurrentOnHand
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashierspos365.injection.ActivityContext
import vn.lordarel.cashierspos365.util.extension.isNetworkConnected

class OrderStockEditPresenter @Inject constructor(
    @ActivityContext private val context: Context,
    private val mDataManager: DataManager
) :
    OrderStockEditContract.Presenter() {


    /**
     * Lazy, so the container is created on the first lookup, whichever method makes it.
     */
    private val mDisposable by lazy { CompositeDisposable() }
    override fun getCurrentOnHand(product: Product, action: (CurrentOnHand) -> Unit) {
        // The connection is checked once before the request; when offline, no request is made.
        val network = context.isNetworkConnected()
        if (network) {
            // Errors are logged and turned into an on-hand value of 0.0, so the caller gets a
            // callback instead of an error.
            mDisposable.add(
                mDataManager.getCurrentOnHand(product.safeId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(
                        onError = { Timber.e("getCurrentOnHand onError $it"); action(CurrentOnHand(onHand = 0.0)) },
                        onComplete = { Timber.e("getCurrentOnHand onComplete") },
                        onNext = { Timber.e("getCurrentOnHand onNext"); action(it) }
                    )
            )
        } else {
            // When offline, the view is asked to prompt for a connection, and the callback still
            // runs with zero stock.
            view.showMessageCheckInternet()
            action(CurrentOnHand(onHand = 0.0))
        }
    }

    override fun searchProductByCode(code: String, action: (Product) -> Unit) {
        // take(1) keeps only the first product emitted. Errors are only logged, so neither the
        // callback nor the toast runs on failure.
        mDisposable.add(
            mDataManager.getOneProduct(code)
                // Products of any type other than 1 lose their id, so they are treated as not found
                .map {
                    if (it.productType != 1) {
                        it.copy(id = null)
                    } else {
                        // A found product is passed on with quantity 1.0, whatever its stored
                        // quantity is.
                        it.copy(quantity = 1.0)
                    }
                }
                .take(1).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = { Timber.e("searchProductByCode onError " + it.message) },
                    onComplete = { Timber.e("searchProductByCode onComplete") },
                    onNext = {
                        Timber.e("searchProductByCode onNext")
                        if (it?.id != null) {
                            action(it)
                        } else {
                            // Reached for products of any type other than 1, whose id was cleared
                            // above, and for products stored without an id.
                            view.showToast(R.string.ma_vach_khong_ton_tai)
                        }
                    }
                )
        )
    }
}
