/*
 * Completion callback that logs the end of the JSON content load stream.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal object LoadJsonContentOnComplete : () -> Unit {
    override fun invoke() {
        Timber.e("loadJsonContent onComplete")
    }
}
