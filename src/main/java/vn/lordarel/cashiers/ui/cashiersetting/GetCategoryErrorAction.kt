/*
 * Error callback that logs the getCategory failure message at error level.
 */
package vn.lordarel.cashiers.ui.cashiersetting

import timber.log.Timber

internal object GetCategoryErrorAction : (Throwable) -> Unit {
	override fun invoke(it: Throwable) {
		Timber.e("getCategory onError: ${it.message}")
	}
}
