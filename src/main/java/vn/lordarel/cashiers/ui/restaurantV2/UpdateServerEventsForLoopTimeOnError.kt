/*
 * Error callback that prints the throwable's stack trace to standard error, then writes one
 * error-level Timber log line.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.jvm.internal.Lambda

import timber.log.Timber

internal object UpdateServerEventsForLoopTimeOnError : Lambda<Unit>(1), (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        it.printStackTrace()
        Timber.e("updateServerEvents onError: " + Unit)

    }
}
