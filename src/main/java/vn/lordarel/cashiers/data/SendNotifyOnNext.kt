/*
 * Logs each notify-stream emission; the Boolean result is ignored.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

object SendNotifyOnNext : Function1<Boolean, Unit> {
    override fun invoke(b: Boolean) {
        Timber.e("sendMessage now: onNext")
    }
}
