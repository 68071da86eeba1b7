/*
 * Maps a batch of server events to the positions of those events whose JSON content mentions
 * ProductId, keeping the input order.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.ServerEvents

object LoadUsingPositionsMapper : Function<List<ServerEvents>, List<String>> {
    /**
     * For example, if events A, B and C arrive and only A and C contain "ProductId", the result is
     * [A's position, C's position]. The match is case-sensitive, and an empty batch gives an empty
     * list.
     */
    override fun apply(it: List<ServerEvents>): List<String> =
        it.map { event -> (if (event.jsonContentString.contains("ProductId")) event.position else null) }
            .filterNotNull()


}
