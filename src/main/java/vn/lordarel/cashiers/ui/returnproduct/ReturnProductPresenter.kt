/*
 * Holds only a lazily created disposable container, which is cleared whenever the view detaches.
 */
package vn.lordarel.cashiers.ui.returnproduct

import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class ReturnProductPresenter @Inject constructor(): ReturnProductContract.Presenter() {

    private val mDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun detachView() {
        super.detachView()
        mDisposable.clear()
    }
}
