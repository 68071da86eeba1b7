/*
 * Error callback for the JSON content load that prints the stack trace, then logs a fixed Timber
 * message.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.Unit
import timber.log.Timber

object LoadJsonContentErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
        Timber.e("loadJsonContent onError: ${Unit}")
    }
}
