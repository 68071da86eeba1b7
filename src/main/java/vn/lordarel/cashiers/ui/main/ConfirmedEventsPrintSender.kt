/*
 * Works as a function over a list of ServerEvents: it builds one ServerEventPrintSender around
 * itself and invokes it on each event in list order. An empty list sends nothing.
 */
package vn.lordarel.cashiers.ui.main

import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.model.ServerEvents

/**
 * Hands each server event of a confirmed batch to the cashiers service, with printing requested.
 */
class ConfirmedEventsPrintSender(val cashiersService: CashiersService) : (List<ServerEvents>) -> Unit {
    override fun invoke(serverEvents: List<ServerEvents>) {
        val send = ServerEventPrintSender(this)
        serverEvents.forEach { send.invoke(it) }
    }
}
