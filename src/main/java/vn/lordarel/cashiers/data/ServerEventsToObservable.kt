/*
 * Maps each ServerEvents item to an Observable through UpdateRealTimeObservable, reusing the
 * realTime, server event and version fixed at construction.
 */
package vn.lordarel.cashiers.data

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.RealTime
import vn.lordarel.cashiers.data.model.ServerEvents

internal class ServerEventsToObservable(
        private val observableFactory: UpdateRealTimeObservable,
        private val realTime: RealTime,
        private val serverEventServer: ServerEvents,
        private val serverVersion: Int
) : Function<ServerEvents, ObservableSource<out ServerEvents>> {
    override fun apply(it: ServerEvents): ObservableSource<out ServerEvents>? {
        // The -101 placeholder means nothing is stored, so an empty list steers the factory into
        // its insert branch.
        return if (it.roomId == -101) {
            observableFactory.invoke(realTime, ArrayList<ServerEvents>(), serverEventServer, serverVersion)
        } else {
            // A skipped update makes the factory return null, so a -101 placeholder is emitted
            // instead.
            observableFactory.invoke(realTime, mutableListOf(it), serverEventServer, serverVersion) ?: Observable.just(ServerEvents(-101))
        }
    }
}
