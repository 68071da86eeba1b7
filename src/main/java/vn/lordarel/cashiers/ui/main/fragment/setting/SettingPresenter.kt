/*
 * Presenter for the settings screen whose only behaviour beyond its base contract is a lazily
 * created disposable set, emptied when the view detaches.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class SettingPresenter @Inject constructor() : SettingContract.Presenter() {
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun detachView() {
        super.detachView()
        // clear disposes every held subscription but leaves the set reusable for later additions.
        if (mDisposables != null) mDisposables.clear()
    }
}
