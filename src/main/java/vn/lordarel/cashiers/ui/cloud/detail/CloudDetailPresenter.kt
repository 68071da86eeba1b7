/*
 * Runs detail-screen work on the RxJava io scheduler and delivers results on the main thread.
 * getCloudDetail flattens a payment into the order's detail lines followed by the payment itself,
 * which the footer delegate renders. deleteItem passes the Boolean from the data manager's delete
 * straight to the view. Both subscriptions join one CompositeDisposable that detachView clears, so
 * results arriving after detach are dropped.
 */
package vn.lordarel.cashiers.ui.cloud.detail

import android.content.Context

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class CloudDetailPresenter @Inject constructor(private val mDataManager: DataManager,
                                               private val mPreferencesHelper: PreferencesHelper,
                                               @ApplicationContext private val mContext : Context
) : CloudDetailContract.Presenter() {

    /**
     * clear() rather than dispose() leaves the container usable, so calls made after the view
     * reattaches still subscribe.
     */
    private val mDisposables by lazy { CompositeDisposable() }

    override fun detachView() {
        super.detachView()
        mDisposables?.clear()
    }

    override fun deleteItem(code: String) {
        // Observable.fromCallable defers deletePayData until subscription, so subscribeOn(io)
        // runs the delete off the calling thread.
        val observable = Observable.fromCallable { mDataManager.deletePayData(code) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        // Errors are only logged, and the view gets no callback on failure.
        mDisposables.add(observable.subscribeBy(
                onError = {
                    it.printStackTrace()
                    Timber.e("deleteItem onError ${Unit}")
                },
                onComplete = {
                    Timber.e("deleteItem onComplete")
                },
                onNext = {
                    Timber.e("deleteItem onNext $it")
                    view.handlerUIAfterDelete(it)
                }
        ))
    }

    override fun getCloudDetail(paymentData: PaymentData) {
        // just captures the payment at once, so only the map step runs on io.
        val observable = Observable.just(paymentData)
                .map {
                    val listAny = ArrayList<Any>()

                    // A null order yields an empty list, yet the view is still called. An order
                    // with 3 detail lines gives 4 items, with the payment last so the footer sits
                    // below the lines.
                    if (it.order != null) {
                        listAny.addAll(it.order!!.orderDetails)

                        listAny.add(it)
                    }
                    return@map listAny
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        mDisposables.add(observable.subscribeBy(
                onError = {
                    Timber.e("getCloudDetail onError ${it.message}")
                },
                onComplete = {
                    Timber.e("getCloudDetail onComplete")
                },
                onNext = {
                    Timber.e("getCloudDetail onNext")

                    view.loadCloudDetail(it)
                }
        ))

    }

}
