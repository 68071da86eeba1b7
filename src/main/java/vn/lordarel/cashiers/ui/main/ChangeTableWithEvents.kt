/*
 * Pairs a fixed change table with an incoming server-event list into a two-element list: index 0
 * holds the table and index 1 holds the list.
 */
package vn.lordarel.cashiers.ui.main

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.ChangeTable
import vn.lordarel.cashiers.data.model.ServerEvents

class ChangeTableWithEvents(private val changeTable: ChangeTable) : Function<List<ServerEvents>, List<Any>> {
    override fun apply(serverEvents: List<ServerEvents>): List<Any> = listOf(changeTable, serverEvents)
}
