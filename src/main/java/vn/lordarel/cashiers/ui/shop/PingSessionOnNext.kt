/*
 * Next-item callback for the session ping: on each emitted Long tick it logs, then runs the
 * injected action.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal class PingSessionOnNext(private val doSomething: () -> Unit) : (Long) -> Unit {
    override fun invoke(tick: Long) {
        Timber.e("pingSession onNext")
        doSomething.invoke()
    }
}
