/*
 * Logs completion of the notify-sending stream through Timber.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

object SendNotifyOnComplete : Function0<Unit> {
    override fun invoke() {
        Timber.e("sendMessage now: onComplete")
    }
}
