/*
 * Presenter for the order-waiting screen, kept across configuration changes. It holds data,
 * database and application-context dependencies and owns a disposable container that is cleared
 * when the view detaches.
 */
package vn.lordarel.cashiers.ui.orderwaite

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class OrderWaitePresenter @Inject constructor(val dataManager: DataManager, val databaseHelper: DatabaseHelper, @ApplicationContext val context: Context) : OrderWaiteContract.Presenter(){

    /**
     * Built on first access, so a detach with no prior use creates it just to clear it.
     */
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun attachView(view: OrderWaiteContract.View) {
        super.attachView(view)
    }

    override fun detachView() {
        super.detachView()
        // clear() disposes tracked subscriptions but keeps the container usable for a later
        // attach.
        mDisposables.clear()
    }

}
