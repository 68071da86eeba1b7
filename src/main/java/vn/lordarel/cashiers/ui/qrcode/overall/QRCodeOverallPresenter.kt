/*
 * Presents stored PayResult records to a view: it loads them page by page, shows how many there
 * are and deletes those whose status is set. Each query uses the same fixed pair of integer codes.
 * Every query runs on the io scheduler and delivers on the Android main thread. All subscriptions
 * sit in one CompositeDisposable that detachView clears, so results stop reaching a detached view.
 * loadDataPayResult and getCountPayResults dereference the view with !!, so the view must be
 * attached before either is called.
 */
package vn.lordarel.cashiers.ui.qrcode.overall

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class QRCodeOverallPresenter
@Inject constructor(private val databaseHelper: DatabaseHelper) : QRCodeOverallContract.Presenter() {
    // Created on first use; clear() rather than dispose() keeps it usable for later subscriptions
    // after a detach.
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    override fun loadDataPayResult(offset: Int, doAction: (List<PayResult>) -> Unit) {
        // Only the first page (offset 0) shows the progress dialog, so later pages load without
        // it; every callback below hides it, and onNext hides it after the first emission.
        if (offset == 0)
            view!!.displayProgressDialog(true)
        mDisposables.add(
                databaseHelper.selectPayResult(offset, listOf(978, 6468)).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeBy(
                                onError = {
                                    it.printStackTrace()
                                    Timber.e("loadAllDataPayResult onError ${Unit}")
                                    view!!.displayProgressDialog(false)
                                },
                                onComplete = {
                                    Timber.e("loadAllDataPayResult onComplete")
                                    view!!.displayProgressDialog(false)
                                },
                                onNext = {
                                    Timber.e("loadAllDataPayResult onNext $it")
                                    doAction(it)
                                    view!!.displayProgressDialog(false)
                                }
                        )
        )
    }

    // Each emitted count is passed to the view; errors are only logged, so the view shows nothing
    // on failure.
    override fun getCountPayResults() {
        mDisposables.add(databaseHelper.countPayResult(listOf(978, 6468)).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribeBy(
                        onError = { Timber.e("getCountPayResults onError ${it.message}") },
                        onComplete = { Timber.e("getCountPayResults onComplete") },
                        onNext = { Timber.e("getCountPayResults onNext $it")
                            view!!.showTotalPayResult(it)
                        }
                ))
    }

    // Queries with a null offset, unlike the paging call. actionDone runs only on onNext, never on
    // error.
    override fun syncPayResult(actionDone: (Boolean) -> Unit) {
        // Deletes the stored pay results whose status is set
        mDisposables.add(databaseHelper.selectPayResult(null,listOf(978, 6468))
                .map { it.filter { it.status } }
                .flatMap {
                    // With nothing to delete, true is emitted so actionDone still runs.
                    if (it.isNotEmpty()) {
                        // Whatever the delete emits is passed on unchanged to actionDone.
                        databaseHelper.deletePayResult(it)
                    } else Observable.just(true)
                }
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = { Timber.e("syncPayResult onError") },
                        onComplete = { Timber.e("syncPayResult onComplete") },
                        onNext = {
                            Timber.e("syncPayResult onNext")
                            actionDone(it)
                        }
                ))
    }
}
