/*
 * Loads Payoo pay results and their count from the local database for the overview screen. Both
 * queries run on the IO scheduler and report on the main thread. They filter by the same single
 * code list and push results into the attached view. Every subscription goes into one
 * CompositeDisposable, which is cleared when the view detaches.
 */
package vn.lordarel.cashiers.ui.payoo.overall

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.data.local.DatabaseHelper

class PayooOverallPresenter @Inject constructor(private val databaseHelper: DatabaseHelper) : PayooOverallContract.Presenter() {

    private val disposable: CompositeDisposable by lazy { CompositeDisposable() }

    override fun getListPayResultPayoo(offset: Int) {
        if(offset == 0)
        // The spinner is shown only for a first-page load. Later pages rely on the adapter's
        // LoadMore row.
        view.showProgressLoading(true)

        // On each emission, offset 0 replaces the list and other offsets append. The empty image
        // shows only when a first page comes back empty. Errors and results both hide the spinner.
        disposable.add(databaseHelper.selectPayResult(offset, listOf(7021))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy (
                        onError = {
                            Timber.e("getListPayResultPayoo onError ${it.message}")
                            view.showProgressLoading(false)
                        },
                        onComplete = {
                            Timber.e("getListPayResultPayoo onComplete")
                        },
                        onNext = {list ->
                            Timber.e("getListPayResultPayoo onNext")
                            if (offset == 0) view.showListPayoo(list)
                            else view.showListMorePayoo(list)
                            view.showStateEmpty(offset == 0 && list.isEmpty())
                            view.showProgressLoading(false)
                        }
                ))
    }

    override fun getTotalPayoo() {
        // Each emitted count goes straight to `showTotal`. Errors are only logged, so the shown
        // total stays as it was.
        disposable.add(databaseHelper.countPayResult(listOf(7021))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy (
                        onError = {
                            Timber.e("getTotalPayoo onError ${it.message}")
                        },
                        onComplete = {
                            Timber.e("getTotalPayoo onComplete")
                        },
                        onNext = {total ->
                            Timber.e("getTotalPayoo onNext")
                            view.showTotal(total)
                        }
                ))
    }

    override fun detachView() {
        super.detachView()
        // `clear` disposes pending queries so their callbacks do not reach a detached view. The
        // composite can still accept new subscriptions after a later attach.
        disposable.clear()
    }
}
