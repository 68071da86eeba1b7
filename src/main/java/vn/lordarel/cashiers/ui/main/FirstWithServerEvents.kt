/*
 * Builds a two-element list from item 0 of the held list and the incoming server event.
 */
package vn.lordarel.cashiers.ui.main

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.ServerEvents

class FirstWithServerEvents(private val list: List<Any>) : Function<ServerEvents, List<Any>> {
    override fun apply(serverEvents: ServerEvents): List<Any> = listOf(list[0], serverEvents)
}
