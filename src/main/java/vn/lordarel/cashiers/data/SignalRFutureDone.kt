/*
 * Action run when a SignalR future finishes: it logs, then completes the given emitter, which ends
 * that observable stream.
 */
package vn.lordarel.cashiers.data

import io.reactivex.ObservableEmitter
import com.github.signalr4j.client.Action
import timber.log.Timber

class SignalRFutureDone<E>(private val emitter: ObservableEmitter<*>) : Action<Void> {
    override fun run(v: Void?) {
        Timber.i("DONE CONNECTING ...")
        emitter.onComplete()
    }
}
