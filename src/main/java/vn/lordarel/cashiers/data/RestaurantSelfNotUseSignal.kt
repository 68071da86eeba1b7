/*
 * A stateless object: every call returns true, so callers that read it always take the same
 * branch.
 */
package vn.lordarel.cashiers.data

/**
 * Constant predicate that always answers true; it reads no state.
 */
internal object RestaurantSelfNotUseSignal : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
