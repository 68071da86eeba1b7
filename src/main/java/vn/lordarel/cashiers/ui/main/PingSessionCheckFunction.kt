/*
 * Maps each ping tick to the next observable. If the activity reports its service initialized, it
 * returns the service's SignalR connection check.
 */
package vn.lordarel.cashiers.ui.main

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class PingSessionCheckFunction(val activity: BaseActivity) : Function<Long, ObservableSource<out Any>> {
    override fun apply(it: Long): ObservableSource<out Any> {
        return if (activity.checkServiceInit()) {
            activity.cashiersService.checkConnectSignalR()
        } else {
            // Otherwise it re-emits the Long tick itself, so the chain continues.
            Observable.just(it)
        }
    }

}
