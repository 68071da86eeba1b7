/*
 * Error callback that logs the throwable's message through Timber; a null message is concatenated
 * as the text "null".
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.jvm.internal.Lambda

import timber.log.Timber

internal object SearchProductFollowOnError : Lambda<Unit>(1), (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        Timber.e("searchProductFollow onError " + it.message)

    }
}
