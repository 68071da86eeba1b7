/*
 * Loads the print codes through DataManager and filters them as the user types in a SearchView.
 * getDataPrintCode keeps the latest emitted list in listPrintCode. filterDataPrintCode reads that
 * list for each query and hands the matches to the caller's callback. Both subscriptions go into
 * one CompositeDisposable, which detachView clears.
 */
package vn.lordarel.cashiers.ui.html

import androidx.appcompat.widget.SearchView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.PrintCode
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class HtmlPresenter @Inject constructor(
        private val dataManager: DataManager) : HtmlContract.Presenter() {

    /**
     * Assigned only from the onNext of getDataPrintCode; before the first emission it is empty, so
     * the picker and its filter show no codes until the data is loaded.
     */
    var listPrintCode: List<PrintCode> = emptyList()
    /**
     * Created on first use. clear() in detachView disposes the held subscriptions but keeps the
     * container usable, so a later attach can add new ones.
     */
    private val mDisposables by lazy {
        CompositeDisposable()
    }

    override fun attachView(view: HtmlContract.View) {
        super.attachView(view)
    }

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    override fun getDataPrintCode(activity: HtmlActivity) {
        // The fetch is subscribed on the io scheduler and onNext is delivered on the main thread,
        // so listPrintCode is only written on the main thread.
        val listPrintCodeObs = dataManager.getDataPrintCode(activity)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        mDisposables.add(listPrintCodeObs.subscribeBy(
                onError = {

                },
                onComplete = {

                },
                onNext = {
                    listPrintCode = it
                }
        ))
    }

    override fun filterDataPrintCode(searchView: SearchView, activity: HtmlActivity, action: (List<PrintCode>) -> Unit) {
        val rxSearchView = RxSearchObservable.fromView(searchView)
        // A query is passed on only after 100 ms with no newer one, and a query equal to the
        // previous one is dropped.
        val publishSubject = rxSearchView.debounce(100, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
        // Both sides are lowercased and tested as a substring, so query "ab" keeps code "XAB1". An
        // empty query keeps every code.
        mDisposables.add(publishSubject.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeBy(
                onError = {

                },
                onComplete = {

                },
                onNext = {
                    val listFilter = listPrintCode.filter { priceList -> priceList.code.toLowerCase().contains(it.toLowerCase()) }
                    action.invoke(listFilter)
                }
        ))
    }

}
