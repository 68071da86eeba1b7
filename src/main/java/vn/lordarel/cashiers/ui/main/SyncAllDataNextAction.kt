/*
 * Next callback for the sync-all stream, logging each Unit emission.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber

val SyncAllDataNextAction: (Unit) -> Unit = {
    Timber.e("syncAllData = onNext")
}
