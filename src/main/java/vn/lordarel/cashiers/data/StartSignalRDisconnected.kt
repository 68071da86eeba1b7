/*
 * Runnable for the disconnected event; it only logs and emits nothing.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

object StartSignalRDisconnected : Runnable {
    override fun run() {
        Timber.i("DISCONNECTED")
    }
}
