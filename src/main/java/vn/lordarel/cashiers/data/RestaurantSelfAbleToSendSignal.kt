/*
 * A stateless object: invoking it returns false every time, whoever calls it.
 */
package vn.lordarel.cashiers.data

/**
 * Constant predicate that always answers false; it reads no state.
 */
internal object RestaurantSelfAbleToSendSignal : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
