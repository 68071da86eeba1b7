/*
 * Next handler for the ping-session stream. It logs, then calls doSomething once per emitted
 * value, null included.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

/**
 * Each tick runs the callback; the emitted value itself is ignored.
 */
internal class PingSessionTickCallback(private val doSomething: () -> Unit) :
    Function1<Long?, Unit> {
    override fun invoke(p1: Long?) {
        Timber.e("pingSession onNext")
        doSomething()
    }
}
