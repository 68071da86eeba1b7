/*
 * Error callback that logs the throwable through Timber by string interpolation, which inserts its
 * toString rather than a stack trace.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.jvm.internal.Lambda

import timber.log.Timber

internal object UpdateServerEventsPrintProvisionalOnError : Lambda<Unit>(1), (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        Timber.e("updateServerEventsPrintProvisional onError: $it")

    }
}
