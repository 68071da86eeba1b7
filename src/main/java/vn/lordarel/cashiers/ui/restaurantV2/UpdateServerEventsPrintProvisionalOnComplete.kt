/*
 * Completion callback with no arguments whose only effect is writing one error-level Timber line
 * for the provisional print update.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.jvm.internal.Lambda

import timber.log.Timber

internal object UpdateServerEventsPrintProvisionalOnComplete : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        Timber.e("updateServerEventsPrintProvisional onComplete")
    }
}
