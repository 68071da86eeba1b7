/*
 * Singleton no-argument callback that writes one fixed line through Timber at error level each
 * time it is invoked.
 */
package vn.lordarel.cashiers.ui.main

import kotlin.Unit

import timber.log.Timber

/**
 * Completion callback that only logs.
 */
object LogOfflineDataComplete : Function0<Unit>
{
    override fun invoke()
    {
        Timber.e("loadOfflineData onComplete")
    }
}
