/*
 * Loads print codes from DataManager on the io scheduler and delivers them on the main thread,
 * caching the list so search text can be filtered locally. Both the load and the search
 * subscriptions go into one CompositeDisposable, which detachView clears. getDataPrintCode has to
 * emit before filtering has anything to act on.
 */
package vn.lordarel.cashiers.ui.html.printcode

import android.annotation.SuppressLint

import androidx.appcompat.widget.SearchView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.PrintCode
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashiers.ui.html.HtmlActivity

class PrintCodePresenter @Inject constructor(private val dataManager: DataManager) :
    PrintCodeContract.Presenter() {

    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Set only by the first load's onNext; filtering before that is skipped because the property is
     * still uninitialized.
     */
    lateinit var listPrintCode: List<PrintCode>

    override fun detachView() {
        super.detachView()
        // Clearing disposes pending load and search streams, so their onNext no longer reaches the
        // detached view.
        mDisposables.clear()
    }

    @SuppressLint("CheckResult")
    override fun getDataPrintCode(activity: HtmlActivity) {
        val getDataSubscribe =
            dataManager.getDataPrintCode(activity).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        // Each emission replaces the cached list and is shown; errors are ignored, leaving any
        // earlier list in place.
        mDisposables.add(getDataSubscribe.subscribeBy(
            onNext = {
                listPrintCode = it
                view.showDataPrintCode(it)
            },
            onError = {

            },
            onComplete = {

            }
        ))
    }

    override fun filterDataPrintCode(
        searchView: SearchView,
        activity: HtmlActivity,
        action: (List<PrintCode>) -> Unit
    ) {

        // Emissions from RxSearchObservable are debounced by 100 ms and repeats are dropped, so
        // typing "ab" quickly gives one filter pass for "ab" rather than one each for "a" and
        // "ab".
        val filterSubscribe = RxSearchObservable.fromView(searchView)
            .debounce(100, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        mDisposables.add(filterSubscribe.subscribeBy(
            onNext = { key ->
                if (!::listPrintCode.isInitialized) return@subscribeBy
                // Case-insensitive match of the search text against each code
                val listFilter = listPrintCode.filter { printCode ->
                    printCode.code.lowercase(Locale.getDefault())
                        .contains(key.lowercase(Locale.getDefault()))
                }
                action(listFilter)
            },
            onError = {
            },
            onComplete = {
            }
        ))
    }
}
