/*
 * Presenter for the booking activity, built by injection with a DataManager and the application
 * context; it forwards detachView to the base class and uses neither dependency.
 */
package vn.lordarel.cashiers.ui.booking

import android.content.Context
import javax.inject.Inject
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class BookingPresenter @Inject constructor(private val mDatamanager: DataManager,
                                           @ApplicationContext private val mContext: Context) : BookingContract.Presenter() {

    override fun detachView() {
        super.detachView()
    }

}
