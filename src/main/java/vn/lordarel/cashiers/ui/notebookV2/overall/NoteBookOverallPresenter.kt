/*
 * Loads notebook entries from DataManager and shows them on the view, either as a live search
 * driven by the SearchView or as a one-shot filtered load, and turns a chosen notebook's details
 * into products posted on an EventBus. searchView must be assigned before loadNoteBook(Boolean)
 * runs. The live search keeps its subscription in searchDisposable, while the one-shot load and
 * chooseAndSaveDb share mDisposables; detachView releases both. Name matching is a
 * case-insensitive substring test, and view callbacks run on the main thread.
 */
package vn.lordarel.cashiers.ui.notebookV2.overall

import androidx.appcompat.widget.SearchView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.NoteBookResultFollowId
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class NoteBookOverallPresenter @Inject constructor(private val dataManager: DataManager) :
        NoteBookOverallContract.Presenter() {

    /**
     * Being lateinit, it throws UninitializedPropertyAccessException if loadNoteBook(isLoadFirst)
     * reads it before it is assigned.
     */
    lateinit var searchView: SearchView

    /**
     * Shared by the one-shot load and chooseAndSaveDb. clear() rather than dispose() keeps it
     * usable for later subscriptions.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    private var searchDisposable: Disposable? = null

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
        // The search subscription is not in mDisposables, so clearing them does not stop it.
        searchDisposable?.dispose()
        searchDisposable = null
    }

    override fun loadNoteBook(isLoadFirst: Boolean) {
        // The 300 ms debounce waits for typing to pause, and distinctUntilChanged skips a repeated
        // query. switchMap drops the fetch for the old text when new text arrives, so results for
        // "ab" cannot overwrite those for "abc".
        val observer = RxSearchObservable.fromView(searchView)
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap { keySearch ->
                    if (keySearch.isEmpty()) {
                        // An empty query shows the whole list, unfiltered.
                        dataManager.getNoteBook().map { results ->
                            results.results
                        }

                    } else {
                        dataManager.getNoteBook().map { results ->
                            results.results
                        }.map {
                            it.filter {
                                // Example: "TEA" matches "Green tea", since both sides are
                                // lowercased in the default locale.
                                it.name.toLowerCase().contains(keySearch.toLowerCase())
                            }
                        }

                    }

                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        // This subscription is held apart from mDisposables and replaces any earlier one;
        // detachView disposes it. On error it starts a fresh search subscription with isLoadFirst
        // set to true.
        searchDisposable?.dispose()
        searchDisposable = observer.subscribeBy(
                onError = {
                    it.printStackTrace()
                    Timber.e("loadNoteBook onError: ${Unit}")
                    view.displayProgress(isLoadFirst, false)
                    loadNoteBook(true)
                },
                onComplete = {
                    Timber.e("loadNoteBook onComplete")
                    view.displayProgress(isLoadFirst, false)
                },
                onNext = {
                    Timber.e("loadNoteBook onNext:")
                    val isEmpty = it.isEmpty()
                    if (isEmpty)
                        view.showNoteBookEmpty()
                    else
                        view.showNoteBook(it)
                    view.updateUIBySearch(isEmpty)
                    view.displayProgress(isLoadFirst, false)

                }
        )
    }

    /**
     * Unlike the search overload, it turns the progress indicator on before fetching, and it runs
     * the query only once.
     */
    override fun loadNoteBook(keySearch: String, isLoadFirst: Boolean) {
        view.displayProgress(isLoadFirst, true)
        // This also cancels an earlier load and any chooseAndSaveDb still in flight, because they
        // share the same container.
        mDisposables.clear()
        val single = dataManager.getNoteBook()
                .map {
                    it.results
                }
                .flatMap { Observable.fromIterable(it) }
                .filter {
                    it.name.toLowerCase().contains(keySearch.toLowerCase())
                }
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        mDisposables.add(single.subscribeBy(
                onError = {
                    it.printStackTrace()
                    Timber.e("onError: ${Unit}")
                    view.displayProgress(isLoadFirst, false)

                },
                onSuccess = {
                    Timber.e("loadNoteBook onSuccess ")
                    view.displayProgress(isLoadFirst, false)
                    val isEmpty = it.isEmpty()
                    if (isEmpty)
                        view.showNoteBookEmpty()
                    else
                        view.showNoteBook(it)
                    view.updateUIBySearch(isEmpty)


                }
        ))
    }

    /**
     * take(1) keeps only the first detail emission, so the stream completes right after it and
     * onComplete calls onGoToParent, even when nothing was posted.
     */
    override fun chooseAndSaveDb(bus: EventBus, noteBookId: Int, roomId: Int, roomName: String, position: String) {
        view.displayProgressLoading(true)
        val single = dataManager.getNoteBookDetail(noteBookId)
                .take(1)
                .map { it.results }
                .map {
                    convertList(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        mDisposables.add(
                single.subscribeBy(
                        onError = {
                            Timber.e("onError: ${it}")
                            view.displayProgressLoading(false)
                        },
                        onNext = {
                            Timber.e("onNext")
                            if (it.isNotEmpty())
                                bus.post(BusEvent.TableProductUpdateNoteBook(position, it))
                        },
                        onComplete = {
                            Timber.e("onComplete")
                            view.onGoToParent()

                        }
                )
        )
    }


    /**
     * The output is in reverse order: entries [A, B, C] give products [C, B, A]. Empty input gives
     * an empty list.
     */
    private fun convertList(listResult: List<NoteBookResultFollowId>): List<Product> {
        val result = mutableListOf<Product>()
        if (listResult.isNotEmpty()) {
            listResult.forEach {
                // The price goes into a local because inside apply, price refers to the product's
                // own field.
                val price = it.price
                // apply changes the product object held by the entry and returns it. For example,
                // price 20000 sets price, basePrice, unitPrice, onlinePrice and priceLargeUnit all
                // to 20000, with quantity taken from the entry.
                val x = it.product.apply {
                    quantity = it.quantity
                    this.price = price
                    basePrice = price
                    unitPrice = price
                    onlinePrice = price
                    priceLargeUnit = price
                    isCheckPriceServer = false
                }

                result.add(x)

            }
        }

        return result.reversed()
    }
}
