/*
 * Presenter for the room object detail screen. It holds a data manager, the application context
 * and a set of Rx subscriptions that is cleared when the view detaches.
 */
package vn.lordarel.cashiers.ui.mapsetting.detail

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.ui.mapsetting.roomObject.RoomObjectDetailContract
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import javax.inject.Inject

@ConfigPersistent
class RoomObjectDetailPresenter @Inject constructor(
        private val mDataManager: DataManager,
        @ApplicationContext private val mContext: Context) : RoomObjectDetailContract.Presenter() {
    /**
     * The disposable is created lazily, on first use.
     */
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

     /**
      * Clearing here cancels any subscriptions still running once the view is gone.
      */
     override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

 }
