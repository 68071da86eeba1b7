/*
 * Loads partner and accounting-transaction-group lists in the background and keeps the latest
 * emission of each in public fields. Both load methods do their work on the IO scheduler and
 * deliver results on the Android main thread. Each subscription is added to one shared composite
 * so that detachView can cancel whatever is still running. Errors are only logged, so the fields
 * keep their previous values, which start as empty lists.
 */
package vn.lordarel.cashiers.ui.cashflowV2

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.AccountingTransactionGroup
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class CashFlowPresenterV2 @Inject
constructor(private val mDataManager: DataManager, private val mPreferencesHelper: PreferencesHelper, private val mDatabaseHelper: DatabaseHelper) : CashFlowContractV2.Presenter() {
    // Created on first access. clear() in detachView disposes the current subscriptions but leaves
    // the composite usable, so a later load can still add to it.
    private val mDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    // Both lists are replaced wholesale on each onNext. Until the first emission arrives, a read
    // returns the empty initial list.
    var listPartner = listOf<Partner>()
    var listAccountingTransactionGroup = listOf<AccountingTransactionGroup>()

    override fun loadPartnerList() {
        // subscribeOn affects the source wherever it sits in the chain, so selectPartner runs on
        // IO even though observeOn comes first. Values reach onNext on the main thread.
        mDisposable.add(mDatabaseHelper.selectPartner("", 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            Timber.e("ListPartner onError ${it.message}")
                        },
                        onComplete = {
                            Timber.e("ListPartner onComplete")
                        },
                        onNext = {
                            Timber.e("ListPartner onNext")
                            listPartner = it
                        }
                ))

    }

    override fun loadAccountingGroup() {
        mDisposable.add(mDataManager.getAccountingTransactionGroup()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            Timber.e("accountingTransactionGroup onError ${it.message}")
                        },
                        onComplete = {
                            Timber.e("accountingTransactionGroup onComplete")
                        },
                        onNext = {
                            Timber.e("accountingTransactionGroup onNext $it")
                            listAccountingTransactionGroup = it
                        }
                )
        )
    }

    override fun detachView() {
        super.detachView()
        mDisposable.clear()
    }
}
