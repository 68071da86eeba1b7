/*
 * Presenter that loads employee pages from DataManager on an IO thread, optionally narrows them to
 * user names containing a search key, and hands the results to the view on the main thread.
 * searchEmployee turns typing in editText into debounced, deduplicated keys, and each key restarts
 * loading from offset 0 as a first load. The last emitted response is kept in listEmployee for
 * reloadListEmployee. Both load paths share onCompleteLoad to hide the progress and refresh
 * indicators. Every view call uses view!!, so a view must be attached while any subscription can
 * still emit.
 */
package vn.lordarel.cashiers.ui.employee.fragment.overall

import android.widget.EditText
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Employee
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class EmployeeListPresenter @Inject constructor(private val mDataManager: DataManager
) : EmployeeListContract.Presenter() {

    /**
     * Collects every load and reload subscription so they can be disposed together.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Last response received by loadEmployeeList, replaced on each onNext; starts as an empty
     * Employee() until the first load succeeds.
     */
    var listEmployee:Employee = Employee()

    override fun loadEmployeeList(offset: Int, isFirst: Boolean,keySearch:String) {
        // The progress indicator is turned off in onComplete and in onError.
        view!!.displayProgress(isFirst)
        // The second argument is true exactly when a search key was given.
        mDisposables.add(mDataManager.getListEmployee(offset, keySearch.isNotEmpty())
                .map {
                    // Filtering is done here, on the client, with case-sensitive String.contains:
                    // for key "an", "Dan" is kept but "Anna" is dropped.
                    if(keySearch.isNotEmpty()){
                        val finalResult = it.results.filter {  it.userName.contains(keySearch) }
                        // Overwrites results on the emitted object itself, so listEmployee stores
                        // the filtered list.
                        it.results = finalResult
                    }
                    it
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            Timber.e("loadListEmployee onError: $it")
                            onCompleteLoad()
                            view!!.getParent().showMessageCheckInternet()
                        },
                        onNext = {
                            this.listEmployee = it
                            Timber.e("loadListEmployee onNext $it")
                            onNextLoad(it,isFirst)
                        },
                        onComplete =  {
                            onCompleteLoad()
                            Timber.e("loadListEmployee onComplete")
                        }
                ))
    }

    override fun reloadListEmployee() {
        // Replays the cached listEmployee without a network call.
        mDisposables.add(Observable.just(listEmployee)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            if(!it.localizedMessage.contains("HTTP 404")){
                                // Errors whose message contains "HTTP 404" are silent; any other
                                // error shows the connectivity message.
                                view!!.getParent().showMessageCheckInternet(
                                )
                            }
                        },
                        onNext = {
                            Timber.e("loadPriceList onNext")
                        },
                        onComplete =  {
                            onCompleteLoad()
                        }
                ))
    }


    override fun searchEmployee() {
        // Drops the previous text subscription so repeated calls don't stack several listeners on
        // the same field.
        searchDisposable?.dispose()
        // A key is emitted only after 600 ms without typing and only when it differs from the
        // previous one. Each key calls loadEmployeeList(0, true, key), and an empty key loads the
        // list unfiltered.
        searchDisposable = RxSearchObservable.fromEditText(editText)
                .debounce(600, TimeUnit.MILLISECONDS) // Нужно чтобы вам не приходилось плодить запросы на каждый введенный символ.
                .distinctUntilChanged() // Нужно чтобы вам не приходилось повторять одинаковые запросы.
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Timber.e("SearchEmployee onError ${Unit}")
                        },
                        onComplete =  {
                            Timber.e("SearchEmployee onComplete")
                        },
                        onNext = {
                            Timber.e("SearchEmployee onNext $it")
                            loadEmployeeList(0,true,it)
                        }
                )
    }

    /**
     * Must be assigned before searchEmployee is called, or reading it throws.
     */
    lateinit var editText: EditText

    /**
     * Held apart from mDisposables, so replacing the search stream leaves running loads untouched.
     */
    private var searchDisposable: Disposable? = null

    private fun onNextLoad(item: Employee, isFirst: Boolean) {
        // Emptiness is computed from the same results list that is sent to the view.
        val isEmptyData = item.results.isEmpty()
        view!!.showListEmployee(item.results,isFirst)
        view!!.updateUiByResult(isEmptyData, isFirst)
    }

    /**
     * Clears both indicators whichever one was shown. It runs on completion and on load errors.
     */
    private fun onCompleteLoad(){
        view!!.displayProgress(false)
        view!!.displayRefreshing(false)
    }
}
