/*
 * Drives the screen that creates a price list: it fetches partner groups into a public field and
 * submits a new price book, saving the server's reply locally before signalling the caller. Both
 * requests first ask the application whether it is online; when offline, the parent activity shows
 * its connectivity message and nothing is subscribed. Work runs on the io scheduler with results
 * delivered on the main thread, and failures become long toasts on the parent activity.
 */
package vn.lordarel.cashiers.ui.pricebookV2.fragment.addnewpricelist

import android.content.Context
import android.widget.Toast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.data.model.PriceBook
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import javax.inject.Inject

@ConfigPersistent
class AddNewPriceListPresenter @Inject constructor(
        private val mDataManager: DataManager,
        @ApplicationContext private val mContext: Context
) : AddNewPriceListContact.Presenter() {

    /**
     * Created on first use; every subscription from both methods is added here.
     */
    private val mDisposables by lazy { CompositeDisposable() }
    /**
     * Replaced by each onNext of getPartnerGroup and left unchanged on error, so it stays empty
     * until a load succeeds. Loading is asynchronous, so the list is not yet filled when
     * getPartnerGroup returns.
     */
    var partnerGroup: List<PartnerGroup> = emptyList()

    override fun getPartnerGroup() {
        // The injected application context is cast to CashierApplication only to read its online
        // flag.
        if ((mContext as CashierApplication).isOnline()) {
            mDisposables.add(
                    mDataManager.getPartnerGroup(1)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                    onComplete = {
                                        Timber.e("getPartnerGroup onComplete")
                                    },
                                    onError = {
                                        Timber.e("getPartnerGroup onError $it")
                                        (view.parent as ActivityView).showToast(
                                                it.getMessageError(view.parent), false, Toast.LENGTH_LONG)
                                    },
                                    onNext = {
                                        Timber.e("getPartnerGroup onNext")
                                        partnerGroup = it
                                    }

                            )
            )
        } else {
            view.parent.showMessageCheckInternet()
        }
    }


    /**
     * actionDone runs on the main thread for each value the local save emits. If either step
     * fails, actionDone is skipped and a generic processing-error toast is shown instead of the
     * server's own message.
     */
    override fun addPriceBook(priceBook: PriceBook, actionDone: () -> Unit) {
        if ((mContext as CashierApplication).isOnline()) {
            mDisposables.add(
                    mDataManager.addPriceBook(priceBook)
                            .flatMap {
                                // The local copy is built from the server's response rather than
                                // from the priceBook argument, and it is written only after the
                                // remote call succeeds, so a remote failure skips this step
                                // entirely.
                                return@flatMap mDataManager.addPriceBookLocal(it.toTreeView())
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                    onComplete = {
                                        Timber.e("addPriceBook onComplete")
                                    },
                                    onError = {
                                        Timber.e("addPriceBook onError " + it.message)
                                        (view.parent as ActivityView).showToast(
                                                mContext.getString(R.string.thong_bao_loi_xu_ly_du_lieu), false, Toast.LENGTH_LONG)
                                    },
                                    onNext = {
                                        Timber.e("addPriceBook onNext $it")
                                        actionDone()
                                    }

                            )
            )
        } else {
            view.parent.showMessageCheckInternet()
        }
    }

}
