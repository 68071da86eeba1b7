/*
 * Keeps the SelfDefaultEventAction it was built with. When invoked, it writes one Timber line at
 * error level, then calls goSelf on that action's presenter view.
 */
package vn.lordarel.cashiers.ui.main

import kotlin.Unit

import timber.log.Timber

/**
 * Completion callback; it runs on the main thread because of observeOn, so it may touch the view.
 */
class GoSelfOnComplete(private val action: SelfDefaultEventAction) :
    Function0<Unit>
{
    override fun invoke()
    {
        Timber.e("addServerEvent onComplete")
        // Navigation happens only on completion, never on error.
        action.presenter.view.goSelf()
    }
}
