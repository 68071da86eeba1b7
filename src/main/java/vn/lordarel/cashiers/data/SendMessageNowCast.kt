/*
 * Casts each item to ServerEvents; put it after SendMessageNowFilter, because any other type
 * throws ClassCastException.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.ServerEvents

object SendMessageNowCast : Function<Any, ServerEvents> {
    override fun apply(it: Any): ServerEvents {
        return it as ServerEvents
    }
}
