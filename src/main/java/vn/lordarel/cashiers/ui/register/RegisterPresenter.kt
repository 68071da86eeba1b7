/*
 * Register presenter with no logic beyond its subscription container, which it empties each time
 * the view detaches.
 */
package vn.lordarel.cashiers.ui.register

import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class RegisterPresenter @Inject constructor(private val mDataManager: DataManager) :
    RegisterContract.Presenter() {

    /**
     * Created lazily, on first use.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }
}
