/*
 * Completion callback with no arguments that only writes one error-level Timber log line.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.jvm.internal.Lambda

import timber.log.Timber

internal object SearchProductFollowOnComplete : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        Timber.e("searchProductFollow onComplete")
    }
}
