/*
 * Prepares the ServerEvents in a (key, event) pair for sending: it clears product images, adds an
 * offline id if one is missing and rebuilds the string form, then returns the same pair, mutated
 * in place.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Function
import java.util.UUID
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.Product

object RxSendMessageMapper : Function<Pair<String, ServerEvents>, Pair<String, ServerEvents>> {
    override fun apply(it: Pair<String, ServerEvents>): Pair<String, ServerEvents> {
        val jsonContent = it.second.jsonContent
        jsonContent.orderDetails.map { product: Product ->
            product.apply {
                productImages = listOf()
            }
        }
        // An existing id is kept, so only null or empty ids get a new random UUID.
        if (jsonContent.offlineId.isNullOrEmpty()) {
            jsonContent.offlineId = UUID.randomUUID().toString()
        }
        it.second.jsonContentString = jsonContent.toString()
        return it
    }
}
