/*
 * Saves, deletes and reloads cash-flow records and accounting groups through the DataManager, and
 * looks up partners in the local DatabaseHelper or on the server. Each method builds an Rx stream
 * that does its work on the io scheduler and delivers results on the Android main thread. Every
 * subscription goes into one shared CompositeDisposable. The three server writes and the server
 * partner search check connectivity first, and show the parent's internet message instead when
 * offline. Results reach the caller through the view or the action callbacks passed in, and
 * detachView cancels all pending streams.
 */
package vn.lordarel.cashiers.ui.cashflowV2.detail

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.model.AccountingTransactionGroup
import vn.lordarel.cashiers.data.model.AccountingTransactionGroupPost
import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.UpdateCastFlowDetail
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.util.extension.isNetworkConnected

class CashflowDetailPresenter @Inject constructor(
    private val mDataManager: DataManager,
    private val mDatabaseHelper: DatabaseHelper,
    @ApplicationContext private val mContext: Context
) : CashflowDetailContract.Presenter() {
    /**
     * Holds every subscription this presenter starts, so detachView can cancel them all at once.
     */
    private val mDisposable: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Groups from the latest getAccountingGroup emission, already narrowed to one transaction
     * type. The field is replaced on each emission, and it is assigned inside map on the io
     * thread.
     */
    var listAccountGroup = listOf<AccountingTransactionGroup>()

    override fun addOrUpdateCashFlow(cashFlowResult: CastFlowResult, action: () -> Unit) {
        // Requires the injected application context to be a CashierApplication, because the cast
        // fails for any other Context.
        if ((mContext as CashierApplication).isOnline()) {
            val updateCashFlow = UpdateCastFlowDetail(cashFlowResult.convertToAccountingTransaction())
            // The action runs only on completion, so a failed save skips the caller's follow-up
            // step. On error, the message from getMessageError is shown as toast type 1 with isErr
            // false.
            mDataManager.updateCastFlowDetail(updateCashFlow)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        Timber.e("postOnServer onError $it")
                        view.parent.showToast(it.getMessageError(mContext),
                            isErr = false,
                            toastType = 1)
                    },
                    onComplete = {
                        Timber.e("postOnServer done $updateCashFlow")
                        action.invoke()
                    }
                ).run(mDisposable::add)
        } else {
            view.parent.showMessageCheckInternet()
        }
    }

    /**
     * Keeps only groups whose accountingTransactionType equals the cash flow's. For example,
     * groups typed 1, 2, 1 with a cash flow of type 1 leave two. onNext hands the view the stored
     * field, which is the same list just emitted. Errors are only logged, so the view keeps
     * whatever it showed before.
     */
    override fun getAccountingGroup(cashFlowResult: CastFlowResult) {
        mDataManager.getAccountingTransactionGroup()
            .map { result ->
                return@map result.filter { it.accountingTransactionType == cashFlowResult.accountingTransactionType }
                    .also {
                        listAccountGroup = it
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    Timber.e("getAccountingGroup onError ${it.message}")
                },
                onNext = {
                    Timber.e("getAccountingGroup onNext $it")
                    view.showAccountingGroup(listAccountGroup)
                },
                onComplete = { Timber.e("getAccountingGroup onComplete") }
            ).run(mDisposable::add)
    }


    /**
     * On completion it reloads groups for the same cash flow, so the view receives the list that
     * includes the new group, and then shows the success toast as type 2. Failure shows toast type
     * 1 with isErr true.
     */
    override fun addAccountingGroup(accountingGroup: AccountingTransactionGroupPost, cashFlowResult: CastFlowResult) {
        if ((mContext as CashierApplication).isOnline()) {
            mDataManager.addAccountingGroup(accountingGroup).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribeBy(
                    onError = {
                        it.printStackTrace()
                        Timber.e("addAccountGroup onError $Unit")
                        view.parent.showToast(it.getMessageError(mContext),
                            isErr = true,
                            toastType = 1)
                    },
                    onComplete = {
                        Timber.e("addAccountGroup onComplete")
                        getAccountingGroup(cashFlowResult)
                        view.parent.showToast(
                            message = mContext.getString(R.string.them_moi_thanh_cong),
                            isErr = false,
                            toastType = 2)
                    }
                ).run(mDisposable::add)
        } else {
            view.parent.showMessageCheckInternet()
        }

    }

    /**
     * Reads partners matching keySearch from the local database starting at offset, with no
     * connectivity check. Errors are only logged and the action is not called, so the caller
     * receives no list on failure.
     */
    override fun getPartnerList(keySearch: String, offset: Int, action: (List<Partner>) -> Unit) {
        mDatabaseHelper.selectPartner(keySearch, offset, false).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    Timber.e("loadPartnerList onError $Unit")

                },
                onNext = {
                    Timber.e("loadPartnerList onNext")
                    action.invoke(it)
                },
                onComplete = {
                    Timber.e("loadPartnerList onComplete")
                }
            ).run(mDisposable::add)
    }

    override fun deleteCashFlow(cashFlowResult: CastFlowResult, action: () -> Unit) {
        if ((mContext as CashierApplication).isOnline()) {
            // subscribeOn sits before observeOn here, but its position in the chain does not
            // matter, so the threading matches the other methods.
            mDataManager.deleteCastFlowById(cashFlowResult.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                        Timber.e("deleteCashFlow onError $Unit")
                        view.parent.showToast(it.getMessageError(mContext),
                            isErr = false,
                            toastType = 1)
                    },
                    onComplete = {
                        Timber.e("deleteCashFlow onComplete")
                        action.invoke()
                    }
                ).run(mDisposable::add)
        } else {
            view.parent.showMessageCheckInternet()
        }


    }

    override fun searchPartner(keySearch: String, action: (listPartner: List<Partner>) -> Unit) {
        // Checks connectivity with the isNetworkConnected extension rather than
        // CashierApplication.isOnline. The action runs once per emitted list, and errors are only
        // logged.
        if (mContext.isNetworkConnected()) {
            mDataManager.getAutoCompletePartner(keySearch)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        Timber.e("searchPartner onError ${it.message}")

                    },
                    onNext = {
                        Timber.e("searchPartner onNext")
                        action.invoke(it)
                    },
                    onComplete = {
                        Timber.e("searchPartner onComplete")
                    }
                ).run(mDisposable::add)
        } else {
            view.parent.showMessageCheckInternet()
        }

    }

    override fun detachView() {
        super.detachView()
        // clear disposes every pending stream but leaves the container usable, so a later attach
        // can start new subscriptions.
        mDisposable.clear()
    }

}
