/*
 * No-argument completion callback that writes one fixed error-level Timber line.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

/**
 * Completion handler that only logs; it triggers no follow-up work.
 */
internal object TreeViewCompleteLogger : Function0<Unit> {
    override fun invoke() {
        Timber.e("loadTreeViewFollowId onComplete")
    }
}
