/*
 * Logs one fixed error-level line when the image-session load completes.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

/**
 * Completion handler that only logs; nothing runs after loading.
 */
internal object ImageSessionCompleteLogger : Function0<Unit> {
    override fun invoke() {
        Timber.e("loadImageSession onComplete")
    }
}
