/*
 * Passes the bind and unbind events of the cashier service on to the activity, which it reaches
 * through the factory that made it. It keeps no state of its own, so every change lands on the
 * activity's cashiersService and mBound fields. A disconnect leaves cashiersService set, so mBound
 * is the only field that says whether the binding is live.
 */
package vn.lordarel.cashierspos365.ui.basic

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import timber.log.Timber

import vn.lordarel.cashiers.data.CashiersService

class CashiersServiceConnection(private val outer: CashiersServiceConnectionFactory) : ServiceConnection {

    /**
     * The binder must be a CashiersService.LocalBinder; anything else throws a ClassCastException.
     */
    override fun onServiceConnected(name: ComponentName,
                                    service: IBinder) {
        Timber.e("on Service Connected")
        val binder = service as CashiersService.LocalBinder
        // The service and the mBound flag are set before actionStartCashierServiceDone runs, so
        // that callback can already use both.
        outer.activity.cashiersService = binder.service
        outer.activity.mBound = true
        outer.activity.actionStartCashierServiceDone()
    }

    /**
     * Only mBound is cleared; cashiersService keeps its last reference.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        Timber.e("on Service Disconnected")
        outer.activity.mBound = false
    }
}
