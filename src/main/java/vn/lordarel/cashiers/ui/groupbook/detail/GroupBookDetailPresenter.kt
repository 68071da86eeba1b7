/*
 * Loads the inventory details of categoryId, drops items whose productType is 2, and reports the
 * list, the empty state and progress to the attached view. categoryId has to be set before
 * loadGroupBookDetail is called. Each load's subscription goes into a CompositeDisposable that
 * detachView clears.
 */
package vn.lordarel.cashiers.ui.groupbook.detail

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class GroupBookDetailPresenter @Inject
constructor(private val dataManager: DataManager)
    : GroupBookDetailContract.Presenter() {


    // clear() is used rather than dispose(), so the container still accepts subscriptions after
    // the view is attached again.
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }



    var categoryId: Int = -1
    var categoryName = ""


    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }



    override fun loadGroupBookDetail(isLoadFirst: Boolean) {
        // Progress is shown first, and every path below hides it again.
        view?.displayProgress(isLoadFirst, true)

        // With no category set, no request is made and the list is cleared.
        if(categoryId == -1) {
            view?.showGroupBookDetailEmpty()
            view?.displayProgress(isLoadFirst, false)
            return
        }

        // The work runs on the io scheduler and results arrive on the main thread. Items are
        // flattened and filtered, then collected into one list, so products of types 1, 2 and 3
        // give two items.
        val ma = dataManager.getInventoryResultDetailByCategory(categoryId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .flatMap { Observable.fromIterable(it) }
            .filter { it.productType != 2 }
            .toList()

        // On error only the progress is hidden, and the list and no-result image stay as they
        // were.
        mDisposables.add(ma.subscribeBy(
                onError = {
                    Timber.e("onError: $it")

                    view?.displayProgress(isLoadFirst, false)
                },
                onSuccess = {
                    Timber.e("$it")

                    val isNotResult = it.isNullOrEmpty()
                    if(isNotResult) {
                        view?.showGroupBookDetailEmpty()
                    }else {
                        view?.showGroupBookDetail(it)
                    }
                    view?.updateUIBySearch(isNotResult)

                    view?.displayProgress(isLoadFirst, false)
                }
        ))
    }


}
