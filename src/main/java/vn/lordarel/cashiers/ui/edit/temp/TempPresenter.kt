/*
 * Presenter for the template activity. It adds only a disposable container, which is cleared
 * whenever the view detaches.
 */
package vn.lordarel.cashiers.ui.edit.temp

import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class TempPresenter @Inject constructor() : TempContract.Presenter() {

    /**
     * The container is created on first access, so clearing it in detachView may be the first
     * thing that creates it.
     */
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }
}
