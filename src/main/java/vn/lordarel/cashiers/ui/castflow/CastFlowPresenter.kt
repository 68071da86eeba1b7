/*
 * Presenter for the cash flow screen. It loads accounting transaction groups and partner lists
 * from the data layer on the io scheduler and hands results to caller callbacks on the main
 * thread. It caches a total and four values and pushes them to the view. It deletes a record by id
 * and reports the outcome through the view. Ordinary loads go into mDisposables, while the
 * search-driven partner query goes into mDisposablesSearch, so search can be stopped on its own;
 * both are cleared on detach.
 */
package vn.lordarel.cashiers.ui.castflow

import androidx.appcompat.widget.SearchView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.model.AccountingTransactionGroup
import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.data.model.TimeDate
import vn.lordarel.cashiers.ui.castflow.fragment.details.CastFlowDetailPresenter
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@ConfigPersistent
class CastFlowPresenter @Inject
constructor(private val mDataManager: DataManager,private val mDatabaseHelper: DatabaseHelper) : vn.lordarel.cashiers.ui.castflow.CastFlowContract.Presenter() {
    private var castFlowResult: CastFlowResult? = null
    @Inject
    public final lateinit var detatailCastFlowPresenter: CastFlowDetailPresenter



    public final var listAccountGroup: kotlin.collections.List<vn.lordarel.cashiers.data.model.AccountingTransactionGroup> = emptyList()
    public final var isDatePickerChoose: kotlin.Boolean = false

    // Last non-null total passed to setTotalCastFlow; a null call re-shows this stored value.
    private final var totalCastFlowForm: kotlin.Int = 0
    private final var value1: kotlin.Double = 0.0
    private final var value2: kotlin.Double = 0.0
    private final var value3: kotlin.Double = 0.0
    private final var value4: kotlin.Long = 0.toLong()
    public final var timeTransDate=TimeDate()

    //Search
    private final val mDisposablesSearch: io.reactivex.disposables.CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun detachView() {
        super.detachView()
        // CompositeDisposable.clear disposes what it holds but leaves the container usable, so
        // subscriptions added after a later attach still work.
        mDisposables.clear()
        mDisposablesSearch.clear()

    }
    @JvmName("clearDisposableSearch")
    fun clearDisposableSearch() {
        mDisposablesSearch.clear()
    }
    // Each emission replaces listAccountGroup before action runs, so the callback should read the
    // list from this field; errors are silently dropped.
    override fun loadAccountingItemGroup(action: () -> Unit) {
        val observable = mDataManager.getAccountingTransactionGroup()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        mDisposables.add(observable.subscribeBy(
                onError = { error ->
                },
                onComplete = {
                    Timber.e("onComplete")
                },
                onNext = {
                    listAccountGroup = it
                    Timber.e("onNext item " + listAccountGroup)
                    action.invoke()
                }
        ))

    }

    override fun setTotalCastFlow(total: Int?) {
        if (total != null) totalCastFlowForm = total
        view.showTotalCastFlow(totalCastFlowForm)
    }


    // Each null argument keeps the previously stored value: after (1.0, 2.0, 3.0, 4), calling
    // (5.0, null, null, null) shows 5.0, 2.0, 3.0, 4.
    override fun setValueCastFlow(value1: Double?, value2: Double?,
                                  value3: Double?, value4: Long?) {
        if (value1 != null) this.value1 = value1
        if (value2 != null) this.value2 = value2
        if (value3 != null) this.value3 = value3
        if (value4 != null) this.value4 = value4
        view.showCastFlowInformation(this.value1, this.value2, this.value3, this.value4)
    }

    override fun deleteCastFlow(castflowID: Int) {
        // Ids of zero or below are rejected without calling the data manager and reported as
        // showUpdateData(false, false).
        if(castflowID<=0){
            view.showUpdateData(false, false)
            return
        }
        // The loading dialog is hidden here on completion and on error.
        view.showDialogLoading(true)
        val single=mDataManager.deleteCastFlowById(castflowID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        single.subscribeBy(
                        onError = {
                            view.showDialogLoading(false)
                            if(!it.message.isNullOrEmpty() && it?.message?.contains("400")!!){
                                view.showUpdateData(false, true)
                            }else{
                                view.showUpdateData(false, false)
                            }

                        },
                        onComplete = {
                            view.updateFragmentAfterDelete(castFlowResult ?: CastFlowResult())
                            view.showDialogLoading(false)
                            view.showUpdateData(true, true)
                        }
                )
    }
    private final val mDisposables: io.reactivex.disposables.CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun loadPartnerListAll(action: (List<Any>) -> Unit) {
        // Loads a first page of partners using the literal clause "LIMIT 50" as the query
        // argument.
        val observable = mDatabaseHelper.selectPartner("LIMIT 50")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(observable.subscribeBy
        (
                onError = { error ->
                    Timber.e("loadPartnerGroup onError ${error.message}")
                },
                onComplete = {
                    Timber.e("loadPartnerGroup onComplete")
                },
                onNext = {
                    val _list=it.toMutableList()
                    _list.removeAt(0)
                    action.invoke(_list)
                    Timber.e("loadPartnerGroup onNext ${it}")
                }
        ))
    }
    override fun loadPartner(searchView: SearchView, action: (List<Any>) -> Unit) {
        // Debounce waits 100 ms after the last keystroke, and distinctUntilChanged skips repeated
        // queries. switchMap discards an older lookup once a newer query arrives, so quickly
        // typing "a" then "ab" yields results only for "ab".
        val observable = RxSearchObservable.fromView(searchView)
                .debounce(100L, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap { query ->
                    mDatabaseHelper.selectPartner(query, 0)
                }
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        mDisposablesSearch.add(observable.subscribeBy(
                onError = { error ->
                    Timber.e("loadPartner Error: ${error}")
                },
                onComplete = {
                    Timber.e("loadPartner Complete")
                },
                onNext = {
                    Timber.e("loadProducts OnNext")
                    val _list=it.toMutableList()
                    _list.removeAt(0)
                    action.invoke(_list)
                }
        ))
    }
}
