package vn.lordarel.cashiers.ui.main

import kotlin.Unit

import vn.lordarel.cashiers.data.model.ServerEvents

/**
 * Sends a server event through the cashiers service with printing requested.
 */
class MainPresenterLoadWaitForConfirmationAll3Send(private val mPresenter :MainPresenterLoadWaitForConfirmationAll3):Function1<ServerEvents,Unit>
{
    override fun invoke(it: ServerEvents)
    {
        mPresenter.cashiersService.sendMessage(serverEvents = it, isPrint = true)
    }
}
