/*
 * Passes the list of names through unchanged, typed as an Iterable of its elements.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Function

object PrintChangtableFlatten : Function<List<String?>, Iterable<String?>> {
    override fun apply(t: List<String?>): Iterable<String?> {
        return t
    }
}
