/*
 * Runnable for the connected event: it logs, then emits true on the given emitter without
 * completing it.
 */
package vn.lordarel.cashiers.data

import io.reactivex.ObservableEmitter
import timber.log.Timber

class StartSignalRConnected(private val emitter: ObservableEmitter<Boolean>) : Runnable {
    override fun run() {
        Timber.i("CONNECTED")
        emitter.onNext(true)
    }
}
