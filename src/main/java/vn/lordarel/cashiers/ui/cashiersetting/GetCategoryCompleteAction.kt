/*
 * No-argument callback that logs getCategory completion at Timber's error level.
 */
package vn.lordarel.cashiers.ui.cashiersetting

import timber.log.Timber

internal object GetCategoryCompleteAction : () -> Unit {
	override fun invoke() {
		Timber.e("getCategory onComplete")
	}
}
