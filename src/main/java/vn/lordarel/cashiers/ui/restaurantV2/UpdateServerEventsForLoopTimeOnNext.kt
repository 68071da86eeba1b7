/*
 * Next-item callback that takes a nullable Boolean, ignores its value and only writes a Timber log
 * line.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.jvm.internal.Lambda

import timber.log.Timber

internal object UpdateServerEventsForLoopTimeOnNext : Lambda<Unit>(1), (Boolean?) -> Unit {

    override fun invoke(p1: Boolean?) {
        Timber.e("updateServerEvents onNext")
    }
}
