/*
 * Error callback that logs the saveListPosition failure, then calls the supplied actionDone with
 * false.
 */
package vn.lordarel.cashiers.ui.cashiersetting

import timber.log.Timber

internal class SaveListPositionErrorAction(private val actionDone: (isChangeData: Boolean) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.e("saveListPosition onError ${it.message}")
        actionDone.invoke(false)
    }
}
