/*
 * Predicate that passes only ServerEvents instances, so a cast placed after it cannot fail.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Predicate
import vn.lordarel.cashiers.data.model.ServerEvents

object SendMessageNowFilter : Predicate<Any> {
    override fun test(it: Any): Boolean {
        return it is ServerEvents
    }
}
