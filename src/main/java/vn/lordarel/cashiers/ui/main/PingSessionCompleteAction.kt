/*
 * Completion callback for the ping session stream, which only logs.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber

val PingSessionCompleteAction: () -> Unit = {
    Timber.e("pingSession onComplete")
}
