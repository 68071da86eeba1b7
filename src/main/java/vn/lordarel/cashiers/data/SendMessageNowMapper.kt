/*
 * Readies a single ServerEvents for immediate sending: it clears every order product's images,
 * adds an offline id when none is set and refreshes jsonContentString, then returns the same
 * mutated object.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Function
import java.util.UUID
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ServerEvents

object SendMessageNowMapper : Function<ServerEvents, ServerEvents> {
    override fun apply(it: ServerEvents): ServerEvents {
        val jsonContent = it.jsonContent
        jsonContent.orderDetails.map { product: Product ->
            product.apply {
                productImages = listOf()
            }
        }
        // Runs before the string is rebuilt, so a newly generated id is included in
        // jsonContentString.
        if (jsonContent.offlineId.isNullOrEmpty()) {
            jsonContent.offlineId = UUID.randomUUID().toString()
        }
        it.jsonContentString = jsonContent.toString()
        return it
    }
}
