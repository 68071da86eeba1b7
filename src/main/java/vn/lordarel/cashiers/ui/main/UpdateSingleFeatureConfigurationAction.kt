/*
 * Completion action that logs, then reports success by calling the supplied actionDone callback
 * with true.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber

class UpdateSingleFeatureConfigurationAction(
        private val actionDone: (value: Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        Timber.e("updateSingleFeatureConfiguration = onComplete")
        actionDone.invoke(true)
    }
}
