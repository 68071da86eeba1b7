/*
 * Callback built around a ConfirmedEventsPrintSender. Each event it gets goes to that sender's
 * cashiers service with isPrint set to true; the other sendMessage parameters keep their defaults.
 */
package vn.lordarel.cashiers.ui.main

import kotlin.Unit

import vn.lordarel.cashiers.data.model.ServerEvents

/**
 * Sends a server event through the cashiers service with printing requested.
 */
class ServerEventPrintSender(private val sender :ConfirmedEventsPrintSender):Function1<ServerEvents,Unit>
{
    override fun invoke(it: ServerEvents)
    {
        sender.cashiersService.sendMessage(serverEvents = it, isPrint = true)
    }
}
