/*
 * Callback used by WaitForConfirmationPrintMapper. It passes a server event to that mapper's
 * cashiers service with isSend set to true; the other sendMessage parameters keep their defaults.
 */
package vn.lordarel.cashiers.ui.main

import vn.lordarel.cashiers.data.model.ServerEvents

/**
 * Called with the stored server event when it is newer than the one the mapper tried to store:
 * the stored one is sent to the other devices.
 */
internal class ServerEventInsertCallback(private val mapper: WaitForConfirmationPrintMapper) : (ServerEvents) -> Unit {
    override fun invoke(stored: ServerEvents) {
        mapper.cashiersService.sendMessage(stored, isSend = true)
    }
}
