/*
 * Completion callback with no arguments that records completion with a single error-level Timber
 * log line.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.jvm.internal.Lambda

import timber.log.Timber

internal object UpdateServerEventsForLoopTimeOnComplete : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        Timber.e("updateServerEvents onComplete")
    }
}
