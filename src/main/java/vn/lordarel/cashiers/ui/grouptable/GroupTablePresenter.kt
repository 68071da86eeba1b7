/*
 * Presenter for the room-group screen that holds a lazily created CompositeDisposable and clears
 * it when the view detaches, which leaves it reusable.
 */
package vn.lordarel.cashiers.ui.grouptable

import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class GroupTablePresenter @Inject constructor(): GroupTableContract.Presenter() {

    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }



    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

}
