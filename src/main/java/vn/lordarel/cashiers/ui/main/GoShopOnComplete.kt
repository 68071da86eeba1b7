/*
 * Holds the ShopDefaultEventAction it was built with. Invoking it writes a Timber error-level
 * line, then calls goShop on the view reached through that action's presenter.
 */
package vn.lordarel.cashiers.ui.main

import kotlin.Unit

import timber.log.Timber

/**
 * Completion callback run on the main thread; it opens the shop screen after the insert stream
 * ends.
 */
class GoShopOnComplete(private val action: ShopDefaultEventAction) :
    Function0<Unit>
{
    override fun invoke()
    {
        Timber.e("addServerEvent onComplete")
        // Reached only on normal completion; an error leaves the user on the current screen.
        action.presenter.view.goShop()
    }
}
