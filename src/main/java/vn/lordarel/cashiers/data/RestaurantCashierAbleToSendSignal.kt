/*
 * A stateless object: every call returns true, so the answer never changes while the app runs.
 */
package vn.lordarel.cashiers.data

/**
 * Constant predicate that always answers true, whatever the caller's state.
 */
internal object RestaurantCashierAbleToSendSignal : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
