/*
 * Loads the items of one notebook, identified by noteBookId, from DataManager and sends them to
 * the view. It then shows the total price through the same view. Each request is held in a shared
 * disposable container, and that container is cleared when the view detaches. The request takes a
 * flag that tells the view which progress indicator to show and hide.
 */
package vn.lordarel.cashiers.ui.notebookV2.detail

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.NoteBookResultFollowId
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class NoteBookDetailPresenter @Inject constructor(private val dataManager: DataManager) : NoteBookDetailContract.Presenter() {

    /**
     * Created on first use; clear(), unlike dispose(), lets the container accept new requests if a
     * view attaches again.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    var noteBookName: String = ""
    /**
     * Must be set before loadNoteBookDetail runs, since it is the only input to the request.
     */
    var noteBookId: Int = 0

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    override fun loadNoteBookDetail(isLoadFirst: Boolean) {
        // The same isLoadFirst value is passed when hiding, on both error and completion, so the
        // view hides the matching indicator.
        view.displayProgress(isLoadFirst, true)
        // The fetch runs on the io scheduler and results arrive on the main thread. An empty list
        // shows the empty state and passes true to updateUIBySearch.
        mDisposables.add(dataManager.getNoteBookDetail(noteBookId)
                .map { it.results }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = { Timber.e("onError: $it"); view.displayProgress(isLoadFirst, false) }, onComplete = { view.displayProgress(isLoadFirst, false) }, onNext = { it ->
                    val isNotChosen = it.isEmpty()
                    if (isNotChosen) {
                        view.showNoteBookDetailEmpty()
                    } else {
                        view.showNoteBookDetail(it)
                    }
                    view.updateUIBySearch(isNotChosen)
                    sumPrice(it)
                }))
    }

    override fun sumPrice(list: List<NoteBookResultFollowId>) {
        var sum: Double = 0.0
        list.forEach {
            // For example, items with quantity 2 at price 15000 and quantity 1 at price 5000 give
            // 35000; an empty list gives 0.
            sum += (it.quantity * it.price)
        }
        view.updateSumPrice(numberFormat(sum))
    }
}
