/*
 * Holds the data manager, preferences and application context, plus a lazily created disposable
 * container. Detaching the view clears that container.
 */
package vn.lordarel.cashiers.ui.retail

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class RetailPresenter @Inject constructor(
    private val mDataManager: DataManager,
    private val mPreferencesHelper: PreferencesHelper,
    @ApplicationContext private val context: Context
) : RetailContract.Presenter() {

    /**
     * The container is created on first access. If nothing used it before detachView, clearing it
     * creates it there.
     */
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun detachView() {
        super.detachView()
        // clear disposes the held subscriptions but keeps the container usable if a view is
        // attached again.
        mDisposables.clear()
    }
}
