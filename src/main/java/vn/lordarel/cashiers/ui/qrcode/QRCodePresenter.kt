/*
 * Holds the injected data manager, preferences and application context for the QR-code screen.
 * Attaching and detaching defer to the base presenter, and detaching also clears the subscriptions
 * collected so far.
 */
package vn.lordarel.cashiers.ui.qrcode

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class QRCodePresenter
@Inject constructor(private val mDataManager: DataManager, private val mPreferencesHelper: PreferencesHelper,
                    @ApplicationContext
                    private val mContext: Context) : QRCodeContract.Presenter() {

    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun attachView(view: QRCodeContract.View) {
        super.attachView(view)
    }

    override fun detachView() {
        super.detachView()
        // Because mDisposables is lazy, a first detach creates an empty set just to clear it.
        // clear disposes the current subscriptions but keeps the set usable for a later attach.
        mDisposables?.clear()
    }
}
