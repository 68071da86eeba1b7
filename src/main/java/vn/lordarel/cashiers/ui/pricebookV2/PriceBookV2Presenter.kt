/*
 * Presenter for a price book screen that loads a searchable, paged tree of price books, creates
 * new price books and fetches partner groups through the data manager. Each request runs on the io
 * scheduler, and its results reach the view on the main thread. Every subscription goes into one
 * shared container, which detachView clears. Creating a price book and fetching partner groups
 * both need a network connection; loading the tree does not.
 */
package vn.lordarel.cashiers.ui.pricebookV2

import android.content.Context

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.data.model.PriceBook
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class PriceBookV2Presenter @Inject constructor(
        private val mDataManager: DataManager,
        private val mDatabaseHelper: DatabaseHelper,
        private val mPreferencesHelper: PreferencesHelper,
        @ApplicationContext private val mContext: Context
) : PriceBookV2Contact.Presenter() {
    /**
     * Holds every subscription started here, so that detachView can drop them all at once.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Stays empty until getPartnerGroup emits, and each emission replaces it. It is left unchanged
     * when the device is offline or the request fails, so readers may see the old or empty list.
     */
    var partnerGroup: List<PartnerGroup> = emptyList()

    override fun detachView() {
        super.detachView()
        // The requests and live price book queries are dropped with the view, so none reaches a
        // closed screen; clear() keeps the container usable for a later attach.
        mDisposables.clear()
    }

    /**
     * Each emission is passed to action, and there is no connectivity check. Errors are only
     * logged, so on failure action is never called and the view shows nothing.
     */
    override fun loadTreeView(keySearch: String, offset: Int, action: (List<TreeView>) -> Unit) {
        mDisposables.add(mDataManager.getPriceBookTreeView(keySearch, offset)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            Timber.e("loadTreeView onError: ${it.message}")
                        },
                        onComplete = {

                            Timber.e("loadTreeView onComplete")
                        },
                        onNext = {
                            Timber.e("loadTreeView onNext")
                            action(it)
                        }
                ))
    }

    /**
     * The server add runs first; only its result is turned into a TreeView and saved locally, and
     * actionDone receives the TreeView from that local save. If either step fails, the view shows
     * the error as a toast and actionDone is not called.
     */
    override fun addNewPriceBook(priceBook: PriceBook, actionDone: (TreeView) -> Unit) {
        // The injected application context must be a CashierApplication, or this cast throws.
        if ((mContext as CashierApplication).isOnline())
            mDisposables.add(mDataManager.addPriceBook(priceBook)
                    .flatMap {
                        mDataManager.addPriceBookLocal(it.toTreeView())
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(
                            onError = {
                                Timber.e("addPriceBook onError ${it.message}")
                                view.showToast(it.getMessageError(), false, 1)
                            },
                            onComplete = {
                                Timber.e("addPriceBook onComplete")
                            },
                            onNext = {
                                Timber.e("addPriceBook onNext")
                                actionDone(it)
                            }
                    ))

        else view.showMessageCheckInternet()
    }

    /**
     * Results are stored in partnerGroup instead of being handed to a callback, so callers read
     * that field after the request finishes.
     */
    override fun getPartnerGroup() {
        if ((mContext as CashierApplication).isOnline())
            mDisposables.add(mDataManager.getPartnerGroup(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(
                            onError = {
                                Timber.e("getPartnerGroup onError ${it}")
                                view.showToast(it.getMessageError(), false, 1)
                            },
                            onComplete = {
                                Timber.e("getPartnerGroup onComplete")
                            },
                            onNext = {
                                Timber.e("getPartnerGroup onNext")
                                this.partnerGroup = it
                            }
                    ))

        else view.showMessageCheckInternet()
    }
}
