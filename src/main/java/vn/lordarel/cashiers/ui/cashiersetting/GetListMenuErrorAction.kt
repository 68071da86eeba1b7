/*
 * Error callback that logs the getListMenu failure message at error level.
 */
package vn.lordarel.cashiers.ui.cashiersetting

import timber.log.Timber

internal object GetListMenuErrorAction : (Throwable) -> Unit {
	override fun invoke(it: Throwable) {
		Timber.e("getListMenu onError: ${it.message}")
	}
}
