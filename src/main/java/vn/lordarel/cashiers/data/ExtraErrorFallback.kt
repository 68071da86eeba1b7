/*
 * Maps any error to a fresh default Extra, discarding the throwable itself.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Extra

object ExtraErrorFallback : Function<Throwable, Extra> {
    override fun apply(t: Throwable): Extra {
        return Extra()
    }
}
