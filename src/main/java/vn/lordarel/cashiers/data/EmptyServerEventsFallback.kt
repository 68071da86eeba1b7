package vn.lordarel.cashiers.data

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.ServerEvents

/**
 * Turns an empty list into one placeholder so the downstream flatMap still runs once.
 */
internal object EmptyServerEventsFallback : Function<List<ServerEvents>, Iterable<ServerEvents>> {
    override fun apply(list: List<ServerEvents>): Iterable<ServerEvents> {
        // Room id -101 marks a placeholder for "no stored event"
        return if (list.isEmpty()) mutableListOf(ServerEvents(-101)) else list
    }
}
