package vn.lordarel.cashiers.ui.groupsupplier

import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import vn.lordarel.cashierspos365.injection.ConfigPersistent

/**
 * Holds an Rx subscription container that is cleared whenever the view detaches.
 */
@ConfigPersistent
class SupplierGroupPresenter  @Inject constructor(): SupplierGroupContract.Presenter() {
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }
    override fun detachView() {
        super.detachView()
        // clear() disposes the current subscriptions but leaves the container usable, so a later
        // attach can add new ones.
        mDisposables.clear()
    }
}
