/*
 * Presenter for the category screen that keeps a composite disposable and clears it whenever the
 * view detaches.
 */
package vn.lordarel.cashiers.ui.groupproduct

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class CategoryPresenter @Inject constructor() : CategoryContract.Presenter()
{

    private val mDisposable by lazy { CompositeDisposable() }

    override fun detachView() {
        super.detachView()
        mDisposable.clear()
    }
}
