/*
 * Loads the cash flow list in two steps: it fetches the accounting groups, then the list page, and
 * fills each result's group name from those groups before anything reaches the screen. On the main
 * thread it pushes the overview totals and the list to the view and keeps the result in mCashFlow.
 * reloadCashFlow can then replay the stored result without any network call. Every subscription
 * goes into one CompositeDisposable, which detachView clears.
 */
package vn.lordarel.cashiers.ui.cashflowV2.overall

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.model.AccountingTransactionGroup
import vn.lordarel.cashiers.data.model.CastFlow
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class CashFlowListPresenterV2  @Inject constructor(private val mDataManager: DataManager,
                                                   private  val  mDatabaseHelper: DatabaseHelper,
                                                             @ApplicationContext private val mContext: Context) : CashFlowListContractV2.Presenter() {

        /**
         * Starts as an empty CastFlow, so reloadCashFlow before any successful load shows that
         * empty object.
         */
        private var mCashFlow: CastFlow = CastFlow()
        /**
         * clear(), not dispose(), is used in detachView, so this container still accepts new
         * subscriptions after the view attaches again.
         */
        private val mDisposable: CompositeDisposable by lazy {
                CompositeDisposable()
        }
        /**
         * Filled by the first step of loadCashFlowList and read by the second, so it must be set
         * before names are matched.
         */
        var accountingGroup: List<AccountingTransactionGroup> = emptyList()


        override fun loadCashFlowList(offset: Int, isFirst: Boolean, filter: String, accountId: String) {

                // Assumes the application context is a CashierApplication; any other context
                // throws ClassCastException here.
                if ((mContext as CashierApplication).isOnline()) {
                        // The spinner shows only on the first page; for later pages this call
                        // passes false.
                        view.showProgress(isFirst)
                         mDisposable.add(mDataManager.getAccountingTransactionGroup().map {accountingGroup=it}
                                 .flatMap {
                                         // SearchPage gets 0 as its first argument on every call;
                                         // only offset and filter change.
                                         mDataManager.getListCastFlow(SearchPage(0, offset, filter), accountId) }
                                 .map {
                                         for (resultItem in it.castflowResults){
                                                 // The first group whose id equals groupId wins; if
                                                 // none matches, the name is an empty string rather
                                                 // than null.
                                                 resultItem.accountGroupName = accountingGroup.firstOrNull { group ->
                                                         group.id==resultItem.groupId
                                                 }?.name ?:""
                                         }
                                         return@map it
                                 }
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribeOn(Schedulers.io())

                                 .subscribeBy(onError = {
                                         Timber.e("loadCashFlow onError: ${it.message}")
                                         onCompleteLoad()
                                         view.parent.showToast(it.getMessageError(view.parent), false, 1)
                                 }, onComplete = {
                                         Timber.e("loadCashFlow onComplete")
                                         onCompleteLoad()
                                 }, onNext = {
                                         Timber.e("loadCashFlow onNext: $it")
                                         view.showOverView(beginningFun = it.customVaule3, totalRevenue = it.customVaule1, totalExpenditure = it.customVaule2, fundBalance = it.customVaule1- it.customVaule2+it.customVaule3)
                                         onNextLoad(it, isFirst)
                                         mCashFlow = it
                                 }))
                } else {
                        // Offline, no request starts and the progress and refresh indicators are
                        // left as they are.
                        view.getParent().showMessageCheckInternet()
                }
        }


        override fun reloadCashFlow() {
                // Observable.just emits the stored result once and then completes, so onNext
                // redraws and onComplete hides the indicators.
                mDisposable.add(Observable.just(mCashFlow).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(onError = {
                                Timber.e("reloadCashflow onError: ${it.message}")
                                view.parent.showToast(it.getMessageError(mContext), true, 1)
                        }, onComplete = {
                                Timber.e("reloadCashflow onComplete")
                                onCompleteLoad()
                        }, onNext = {
                                Timber.e("reloadCashflow onNext $it")
                                onNextLoad(it, true)
                                view.showOverView(beginningFun = it.customVaule3, totalRevenue = it.customVaule1, totalExpenditure = it.customVaule2, fundBalance = it.customVaule1- it.customVaule2+it.customVaule3)
                        }))
        }



        /**
         * The list is handed to the view before updateUiByResult, so the empty-state decision
         * comes after the new data is shown.
         */
        private fun onNextLoad(item: CastFlow, isFirst: Boolean ) {
                var isEmpty = true
                // Example: zero results gives isEmpty = true; three results give false.
                item.castflowResults.isNotEmpty().let {
                        isEmpty = !it
                }
                view.showCashFlowList(item)
                view.updateUiByResult(isEmpty, isFirst)
        }

        /**
         * Runs on both completion and error, so the spinner and refresh indicator never stay on
         * after a request ends.
         */
        private fun onCompleteLoad() {
                view.showProgress(false)
                view.displayRefresh(false)
        }

        override fun detachView() {
                super.detachView()
                // Clearing after super.detachView also cancels any in-flight load, so no callback
                // reaches a detached view.
                mDisposable.clear()
        }
}
