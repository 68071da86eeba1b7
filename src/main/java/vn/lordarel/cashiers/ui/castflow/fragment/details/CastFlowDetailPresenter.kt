/*
 * Drives the CastFlow detail screen with RxJava chains that do their work on the io scheduler and
 * deliver callbacks on the Android main thread, all held in one CompositeDisposable that
 * detachView clears. loadCastFlowDetail fetches a record, attaches its account group from the host
 * activity's presenter and resets the indicators. postOnServer and postOnServerTransfer send a
 * save or a transfer behind the host's process dialog and report the result through
 * showUpdateData. loadPartnerList feeds stored partners to the view's autocomplete.
 */
package vn.lordarel.cashiers.ui.castflow.fragment.details

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.AccountingTransaction
import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.UpdateCastFlowDetail
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

@ConfigPersistent
class CastFlowDetailPresenter @Inject constructor(
    private val mDataManager: DataManager,
    private val mDatabaseHelper: DatabaseHelper,
    @param:ApplicationContext private val mContext: Context
) : CastFlowDetailContract.Presenter() {

    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper
    /**
     * Created on first use and cleared rather than disposed in detachView, so it stays usable and
     * later calls can keep adding subscriptions.
     */
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Holds a placeholder with id -1 until loadCastFlowDetail replaces it; parameters of the same
     * name shadow it inside that method and postOnServer.
     */
    var castFlowResult = CastFlowResult(id = -1)
    var jsonContent: JsonContent? = null

    /**
     * Clearing disposes every pending request, so none of their callbacks reach the view once it
     * is detached.
     */
    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    override fun loadCastFlowDetail(castFlowResult: CastFlowResult) {
        // An id of zero or below marks an unsaved record; the new-record form is shown, but the
        // method does not return, so the fetch below still runs with that id.
        if (castFlowResult.id <= 0) {
            getView().showNewCastFlowDetail(castFlowResult)
        }
        this.castFlowResult = castFlowResult
        getView().displayProgress(true)
        // The map sits before observeOn, so it runs on the io scheduler; it ignores the fetched
        // value and emits the argument itself.
        val observable =
            mDataManager.getCastFlowDetailByID(castFlowResult.id)
                .map {
                    // Attach the matching account group to the requested item; fails if none matches
                    val listAccountGroup = getView().getParent().presenter.listAccountGroup
                    // Example: groupId 5 with groups of ids 3 and 5 attaches the second group and
                    // stops; with groups 3 and 7 the loop ends and the exception below is thrown.
                    for (accountGroup in listAccountGroup) {
                        if (castFlowResult.groupId == accountGroup.id) {
                            castFlowResult.accountingTransactionGroup = accountGroup
                            return@map castFlowResult
                        }
                    }
                    // The thrown exception ends the stream in onError, which only hides the
                    // progress and refresh indicators and logs the message.
                    throw NoSuchElementException("Collection contains no element matching the predicate.")
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // A normal run shows the record in onNext, then onComplete hides progress and calls
        // onCompleteLoad, which hides it again along with the refresh indicator.
        mDisposables.add(observable.subscribeBy(
            onError = {
                onCompleteLoad(false)
                Timber.e("loadCastFlowDetail onError: ${it.message}")
            },
            onNext = {
                getView().showCastFlowDetail(it)
                Timber.e("loadCastFlowDetail onNext $it")
            },
            onComplete = {
                getView().displayProgress(false)
                onCompleteLoad(true)
                Timber.e("loadCastFlowDetail onComplete")
            }
        ))
    }

    /**
     * Called on both error and completion, so either ending hides the progress and refresh
     * indicators.
     */
    private fun onCompleteLoad(isLoadComplete: Boolean) {
        getView().displayProgress(false)
        getView().displayRefreshing(false)
    }

    override fun loadDataPrinter(baseActivity: BaseActivity, castFlowResult: CastFlowResult) {

    }

    override fun postOnServer(castFlowResult: CastFlowResult) {
        getView().getParent().showProcessDialog(true)
        // Copies the shared fields from the record into the request body; account and partner are
        // added afterwards, as strings.
        val accountingTransaction = castFlowResult.run {
            AccountingTransaction(
                id = id,
                code = code,
                amount = amount,
                createdDate = createdDate,
                modifiedBy = modifiedBy,
                createdBy = createdBy,
                retailerId = retailerId,
                branchId = branchId,
                description = description,
                transDate = transDate,
                userId = userId,
                status = status,
                accountingTransactionType = accountingTransactionType,
                groupId = groupId
            )
        }
        // A positive id is sent as its decimal text, e.g. accountId 12 becomes "12"; zero or a
        // negative id leaves the field at its constructor default.
        if (castFlowResult.accountId > 0) accountingTransaction.accountId =
            castFlowResult.accountId.toString()
        if (castFlowResult.partnerId > 0) accountingTransaction.partnerId =
            castFlowResult.partnerId.toString()
        val updateCastFlowDetail =
            UpdateCastFlowDetail(accountingTransaction)
        // subscribeOn takes effect wherever it sits in the chain, so the request runs on io while
        // callbacks arrive on the main thread.
        val completable = mDataManager.updateCastFlowDetail(updateCastFlowDetail)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        // On success the dialog closes, showUpdateData gets isSuccess and isTooFast both true, and
        // the host navigates to the overall list fragment.
        mDisposables.add(
            completable.subscribeBy(
                onError = {
                    Timber.e("postOnServer onError $it")
                    getView().getParent().showProcessDialog(false)
                    when {
                        // Failures are split by message text: "HTTP 400 Bad Request" contains
                        // "400" and reports isTooFast true; a message without it, or a null or
                        // empty one, reports false.
                        !it.message.isNullOrEmpty() -> {
                            when {
                                it.message!!.contains("400") -> {
                                    getView().showUpdateData(
                                        isSuccess = false,
                                        isTooFast = true
                                    )
                                }
                                else -> {
                                    getView().showUpdateData(
                                        isSuccess = false,
                                        isTooFast = false
                                    )
                                }
                            }
                        }
                        else -> {
                            getView().showUpdateData(
                                isSuccess = false,
                                isTooFast = false
                            )
                        }
                    }
                },
                onComplete = {
                    Timber.e("postOnServer done $accountingTransaction")
                    getView().getParent().showProcessDialog(false)
                    getView().showUpdateData(
                        isSuccess = true,
                        isTooFast = true
                    )
                    getView().getParent().goToCastFlowListOverAllFragment()
                }
            )
        )
    }

    /**
     * Passes the nullable ids and the amount to the DataManager unchanged; the dialog and error
     * handling match postOnServer, but success does not navigate away from the screen.
     */
    override fun postOnServerTransfer(
        fromAccountId: Int?,
        toAccountId: Int?,
        amount: Double,
        description: String,
        toBranchId: Int?
    ) {
        getView().getParent().showProcessDialog(true)
        val completable = mDataManager.updateTransferDetail(
            fromAccountId,
            toAccountId,
            amount,
            description,
            toBranchId
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        mDisposables.add(
            completable.subscribeBy(
                onError = {
                    Timber.e("postOnServer onError $it")
                    getView().getParent().showProcessDialog(false)
                    when {
                        !it.message.isNullOrEmpty() -> {
                            when {
                                it.message!!.contains("400") -> {
                                    getView().showUpdateData(
                                        isSuccess = false,
                                        isTooFast = true
                                    )
                                }
                                else -> {
                                    getView().showUpdateData(
                                        isSuccess = false,
                                        isTooFast = false
                                    )
                                }
                            }
                        }
                        else -> {
                            getView().showUpdateData(
                                isSuccess = false,
                                isTooFast = false
                            )
                        }
                    }
                },
                onComplete = {
                    getView().getParent().showProcessDialog(false)
                    getView().showUpdateData(
                        isSuccess = true,
                        isTooFast = true
                    )
                }
            )
        )
    }

    /**
     * Reads stored partners through DatabaseHelper.selectPartner and hands each emitted list to
     * the view's autocomplete adapter.
     */
    override fun loadPartnerList() {
        val observable =
            mDatabaseHelper.selectPartner("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        // Errors are only logged, so the view gets no call when the read fails.
        mDisposables.add(observable.subscribeBy(
            onError = {
                Timber.e("loadPartnerGroup onError ${it.message}")
            },
            onNext = {
                getView().setAdapterAutoFillEditText(it)
                Timber.e("loadPartnerGroup onNext $it")
            },
            onComplete = {
                Timber.e("loadPartnerGroup onComplete")
            }
        ))
    }

}
