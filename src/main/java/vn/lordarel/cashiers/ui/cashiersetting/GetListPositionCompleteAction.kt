/*
 * No-argument callback that logs getListPosition completion at Timber's error level.
 */
package vn.lordarel.cashiers.ui.cashiersetting

import timber.log.Timber

internal object GetListPositionCompleteAction : () -> Unit {
	override fun invoke() {
		Timber.e("getListPosition onComplete")
	}
}
