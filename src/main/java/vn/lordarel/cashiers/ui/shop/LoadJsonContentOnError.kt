/*
 * Error callback for the JSON content load that logs the failure through Timber at error level.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal object LoadJsonContentOnError : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e("loadJsonContent onError: ${throwable.printStackTrace()}")
    }
}
