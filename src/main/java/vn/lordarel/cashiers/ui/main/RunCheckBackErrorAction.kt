/*
 * Error callback for runCheckBack that logs the throwable at error level.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber

val RunCheckBackErrorAction: (Throwable) -> Unit = {
        Timber.e("runCheckBack = onError: $it")
}
