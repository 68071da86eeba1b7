/*
 * No-argument callback that logs getListMenu completion at Timber's error level.
 */
package vn.lordarel.cashiers.ui.cashiersetting

import timber.log.Timber

internal object GetListMenuCompleteAction : () -> Unit {
	override fun invoke() {
		Timber.e("getListMenu onComplete")
	}
}
