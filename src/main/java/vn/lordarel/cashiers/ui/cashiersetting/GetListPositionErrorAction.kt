/*
 * Error callback that logs the getListPosition failure message at error level, with Timber.
 */
package vn.lordarel.cashiers.ui.cashiersetting

import timber.log.Timber

internal object GetListPositionErrorAction : (Throwable) -> Unit {
	override fun invoke(it: Throwable) {
		Timber.e("getListPosition onError: ${it.message}")
	}
}
